package com.lorrolor.scg.adapter

import com.lorrolor.scg.recycler.FlexAdapter

/**
 * One self-check section tab; isIng marks the section in progress.
 */
@FlexAdapter.Item
class SelfCheckListItem(
    val name: String,
    var isIng: Boolean
)
