/*
 * Shows one self-check question with two radio buttons. The user's choice is written back into the
 * bound SelfCheckItem as "N" for the first button and "Y" otherwise. onBind records the item
 * first, then restores the group from the stored result while the listener is detached.
 */
package com.lorrolor.scg.adapter

import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import com.lorrolor.scg.R
import com.lorrolor.scg.recycler.ItemRenderer

class SelfCheckItemHolder constructor(
        view: View
) : ItemRenderer<SelfCheckItem>(view) {

    private val checkText = view.findViewById<TextView>(R.id.checkText)
    private val radioBtn1 = view.findViewById<RadioButton>(R.id.radioBtn1)
    private val radioBtn2 = view.findViewById<RadioButton>(R.id.radioBtn2)
    private val radioGroup = view.findViewById<RadioGroup>(R.id.radioGroup)
    private var selfCheckItem: SelfCheckItem? = null

    private val radioGroupButtonChangeListener = RadioGroup.OnCheckedChangeListener { _, i ->
        if(i == R.id.radioBtn1) {
            selfCheckItem!!.result = "N"
        } else {
            selfCheckItem!!.result = "Y"
        }
    }

    /**
     * The listener is attached per holder and writes to whichever item was bound last.
     */
    init {
        view.findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(radioGroupButtonChangeListener)
    }

    override fun onBind(item: SelfCheckItem) {
        selfCheckItem = item

        checkText.text = item.checkText

        // Detaching matters because clearCheck reports id -1, which the listener's else branch
        // would save as "Y". Without it, an unanswered item with a null result would become a "Y"
        // just by being bound.
        radioGroup.setOnCheckedChangeListener(null)
        when (item.result) {
            "N" -> radioGroup.check(R.id.radioBtn1)
            "Y" -> radioGroup.check(R.id.radioBtn2)
            else -> radioGroup.clearCheck()
        }
        radioGroup.setOnCheckedChangeListener(radioGroupButtonChangeListener)

        addChildViewClickListener(radioBtn1)
        addChildViewClickListener(radioBtn2)
    }
}
