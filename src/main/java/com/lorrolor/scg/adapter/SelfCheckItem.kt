/*
 * List item for one check question; result stays null until the user answers.
 */
package com.lorrolor.scg.adapter

import com.lorrolor.scg.recycler.FlexAdapter

@FlexAdapter.Item
class SelfCheckItem constructor(
        @JvmField var checkText: String
) {
        @JvmField var result: String? = null
}
