/*
 * List item holding the title of one result section.
 */
package com.lorrolor.scg.adapter

import com.lorrolor.scg.recycler.FlexAdapter

@FlexAdapter.Item
class SelfCheckResultTitleItem constructor(
    @JvmField val title: String
)
