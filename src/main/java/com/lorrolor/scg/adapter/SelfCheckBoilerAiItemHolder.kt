/*
 * Binds a SelfCheckBoilerAiItem: the text is always shown, and the button row appears only when
 * part is not zero.
 */
package com.lorrolor.scg.adapter

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.lorrolor.scg.R
import com.lorrolor.scg.recycler.ItemRenderer

class SelfCheckBoilerAiItemHolder constructor(
    view: View
) : ItemRenderer<SelfCheckBoilerAiItem>(view) {

    private val txtLabel = view.findViewById<TextView>(R.id.txtLabel)
    private val text = view.findViewById<TextView>(R.id.text)
    private val btn = view.findViewById<LinearLayout>(R.id.btn)

    override fun onBind(item: SelfCheckBoilerAiItem) {
        // For part 0 the label is not rewritten, so a recycled row keeps its old label inside the
        // hidden button.
        if(item.part == 0) {
            btn.visibility = View.GONE
        } else {
            btn.visibility = View.VISIBLE
            val content = SpannableString(item.label)
            // The underline covers the whole label, from index 0 to its length.
            content.setSpan(UnderlineSpan(), 0, content.length, 0)
            txtLabel.text = content

            addChildViewClickListener(btn)
        }

        text.text = item.text
    }
}
