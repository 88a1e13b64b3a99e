/*
 * Binds a BoilerConfirmItem to a row by showing its text and its number in two TextViews.
 */
package com.lorrolor.scg.adapter

import android.view.View
import android.widget.TextView

import com.lorrolor.scg.R
import com.lorrolor.scg.recycler.ItemRenderer

class BoilerConfirmItemHolder constructor(
        view: View
) : ItemRenderer<BoilerConfirmItem>(view) {

    private val context = itemView.context
    private val textView = view.findViewById<TextView>(R.id.textView)
    private val txtNumber = view.findViewById<TextView>(R.id.txtNumber)

    override fun onBind(item: BoilerConfirmItem) {
        textView.text = item.text
        // The Int is shown as its decimal string, so 3 appears as "3".
        txtNumber.text = item.number.toString()

    }
}
