/*
 * Pairs an integer icon with a title as a list row whose filter result ignores the query.
 */
package com.lorrolor.scg.adapter

import com.scglab.common.listadapter.ListItem

class AppIconItem(val icon: Int,val title: String):ListItem(){
    override fun getType(): Int {
        return 0
    }

    /**
     * Every query, even empty, gets the same result.
     */
    override fun onFiltering(query: String): Boolean {
        return false
    }
}
