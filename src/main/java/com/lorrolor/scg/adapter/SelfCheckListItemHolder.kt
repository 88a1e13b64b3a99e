/*
 * Draws one self-check category tab, styling its text and bottom line by whether this holder is
 * selected.
 */
package com.lorrolor.scg.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorrolor.scg.R
import com.lorrolor.scg.recycler.ItemRenderer

class SelfCheckListItemHolder constructor(
    view: View
) : ItemRenderer<SelfCheckListItem>(view) {

    private val text = view.findViewById<TextView>(R.id.text)
    private val bottomLine = view.findViewById<View>(R.id.bottomLine)
    private val context = itemView.context

    override fun onBind(item: SelfCheckListItem) {
        text.text = item.name

        if(isSelected) {
            text.setTextColor(ContextCompat.getColor(context, R.color.pColorBlue))
            bottomLine.visibility = View.VISIBLE
        } else {
            text.setTextColor(ContextCompat.getColor(context, R.color.bg_979797))
            bottomLine.visibility = View.GONE

        }

        // This runs after the selection styling, so an in-progress item always gets this text
        // colour, selected or not, while the bottom line still follows the selection.
        if(item.isIng) {
            text.setTextColor(ContextCompat.getColor(context, R.color.text_000))
        }
    }
}
