/*
 * Binds a SelfCheckResultTopItem to the views of the result card. The view references are looked
 * up once per holder and reused on every onBind call. onBind sets the image, the grade label and
 * the title. It then either shows the button group, revealing each text-and-button pair whose flag
 * is set on the item, or hides the group and shows the subtitle instead.
 */
package com.lorrolor.scg.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorrolor.scg.R
import com.lorrolor.scg.recycler.ItemRenderer

class SelfCheckResultTopItemHolder(view: View) : ItemRenderer<SelfCheckResultTopItem>(view) {
    private val image = view.findViewById<ImageView>(R.id.image)
    private val txt = view.findViewById<TextView>(R.id.txt)
    private val title = view.findViewById<TextView>(R.id.title)
    private val subTitle = view.findViewById<TextView>(R.id.subTitle)
    private val subBoilerText = view.findViewById<TextView>(R.id.subBoilerText)
    private val subBoilerText1 = view.findViewById<TextView>(R.id.subBoilerText1)
    private val subBoilerText2 = view.findViewById<TextView>(R.id.subBoilerText2)
    private val guideTxt = view.findViewById<TextView>(R.id.guideTxt)
    private val btnGroup = view.findViewById<LinearLayout>(R.id.btnGroup)
    private val guideGroup = view.findViewById<LinearLayout>(R.id.guideGroup)
    private val btn = view.findViewById<Button>(R.id.btn)
    private val btn1 = view.findViewById<Button>(R.id.btn1)
    private val btn2 = view.findViewById<Button>(R.id.btn2)

    override fun onBind(item: SelfCheckResultTopItem) {
        image.setImageDrawable(item.image)
        txt.text = item.txt
        title.text = item.title
        // When any flag is set, the card shows actions in place of the subtitle. Under the item's
        // rules the reservation flag is on in every such case, so the guide row is also shown.
        if (item.isReservationBtn || item.isCallCenterBtn || item.isASBtn) {
            btnGroup.visibility = View.VISIBLE
            subTitle.visibility = View.GONE

            // Each pair is only switched to VISIBLE here. A flag that is false leaves that pair's
            // visibility as it already was.
            if (item.isCallCenterBtn) {
                subBoilerText.visibility = View.VISIBLE
                btn.visibility = View.VISIBLE
                subBoilerText.text = item.subBoilerText
                btn.text = item.btnTxt
                addChildViewClickListener(btn)
            }

            if (item.isASBtn) {
                subBoilerText1.visibility = View.VISIBLE
                btn1.visibility = View.VISIBLE
                subBoilerText1.text = item.subBoilerText1
                btn1.text = item.btnTxt1
                addChildViewClickListener(btn1)
            }

            if (item.isReservationBtn) {
                subBoilerText2.visibility = View.VISIBLE
                btn2.visibility = View.VISIBLE
                subBoilerText2.text = item.subBoilerText2
                btn2.text = item.btnTxt2
                addChildViewClickListener(btn2)

                // The guide text tells the user where the reservation button leads, so it is shown
                // only together with btn2.
                guideGroup.visibility = View.VISIBLE
                guideTxt.text = item.guideTxt
            }
        } else {
            // No action buttons, which matches the 정상, 양호 and 주의 grades, so the item's subTitle is
            // shown in place of the button group.
            btnGroup.visibility = View.GONE
            subTitle.visibility = View.VISIBLE
            subTitle.text = item.subTitle
        }
    }
}
