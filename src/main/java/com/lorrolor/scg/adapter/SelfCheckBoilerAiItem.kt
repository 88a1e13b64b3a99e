/*
 * List item carrying body text, a link label and a part number.
 */
package com.lorrolor.scg.adapter

import com.lorrolor.scg.recycler.FlexAdapter

@FlexAdapter.Item
class SelfCheckBoilerAiItem(
    @JvmField var text: String,
    @JvmField var label: String,
    @JvmField val part: Int
)
