package com.lorrolor.scg.adapter

import android.graphics.drawable.Drawable

import com.scglab.common.listadapter.ListItem

class BoilerSampleItem(
        var resource: Drawable)
    : ListItem() {
    override fun getType(): Int {
        return 0
    }

    override fun onFiltering(query: String?): Boolean {
        return false
    }
}
