/*
 * List item pairing a question text with its stored answer string.
 */
package com.lorrolor.scg.adapter

import com.lorrolor.scg.recycler.FlexAdapter

@FlexAdapter.Item
class SelfCheckResultItem constructor(
        @JvmField var text: String,
        @JvmField var result: String
)
