package com.lorrolor.scg.adapter

import com.scglab.common.listadapter.ListItem

/**
 * color is hex without "#".
 */
class BoilerLabelItem(
        var color: String,
        var text: String)
    : ListItem() {
    override fun getType(): Int {
        return 0
    }

    override fun onFiltering(query: String?): Boolean {
        return false
    }
}
