/*
 * Shows a result section header made of the item's title, a space and a fixed Korean suffix.
 */
package com.lorrolor.scg.adapter

import android.view.View
import android.widget.TextView

import com.lorrolor.scg.R
import com.lorrolor.scg.recycler.ItemRenderer

class SelfCheckResultTitleItemHolder constructor(
    view: View
) : ItemRenderer<SelfCheckResultTitleItem>(view) {


    private val titleTxt = view.findViewById<TextView>(R.id.titleTxt)

    override fun onBind(item: SelfCheckResultTitleItem) {
        titleTxt.text = item.title  + " 점검"
    }

}
