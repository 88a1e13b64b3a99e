package com.lorrolor.scg.adapter

import com.scglab.common.listadapter.ListItem

/**
 * Heading row data for SelfCheckResultTitleHolder (spelled as that holder spells it).
 */
class SelfCheckResultTitelItem(
        val title: String)
    : ListItem() {
    override fun getType(): Int {
        return 0
    }

    override fun onFiltering(query: String?): Boolean {
        return false
    }
}
