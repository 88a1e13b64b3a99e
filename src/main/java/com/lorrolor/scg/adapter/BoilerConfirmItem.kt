/*
 * Plain list item pairing an integer number with its display text.
 */
package com.lorrolor.scg.adapter

import com.lorrolor.scg.recycler.FlexAdapter

@FlexAdapter.Item
class BoilerConfirmItem constructor(
    var number: Int,
    var text: String

)
