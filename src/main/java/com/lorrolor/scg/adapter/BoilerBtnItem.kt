/*
 * List item holding a color and an id; it always reports view type 0 and never matches a filter
 * query.
 */
package com.lorrolor.scg.adapter

import com.scglab.common.listadapter.ListItem

class BoilerBtnItem(
        var color: Int,
        var id: Int)
    : ListItem() {
    override fun getType(): Int {
        return 0
    }

    override fun onFiltering(query: String?): Boolean {

        return false
    }
}
