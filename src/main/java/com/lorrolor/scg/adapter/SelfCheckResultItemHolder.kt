/*
 * Displays one answered question, with its result shown as a coloured Korean yes or no label.
 */
package com.lorrolor.scg.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorrolor.scg.R
import com.lorrolor.scg.recycler.ItemRenderer

class SelfCheckResultItemHolder constructor(
    view: View
) : ItemRenderer<SelfCheckResultItem>(view) {


    private val txtText = view.findViewById<TextView>(R.id.txtText)
    private val txtResult = view.findViewById<TextView>(R.id.txtResult)
    private val context = itemView.context

    override fun onBind(item: SelfCheckResultItem) {
        txtText.text = item.text

        // Only the exact string "Y" counts as yes; any other value, such as "N" or lowercase "y",
        // falls to the red no branch.
        if("Y" == item.result) {
            txtResult.setTextColor(ContextCompat.getColor(context, R.color.pColorNormal))
            txtResult.text = "예"
        } else {
            txtResult.setTextColor(ContextCompat.getColor(context, R.color.pColorRed))
            txtResult.text = "아니오"
        }
    }
}
