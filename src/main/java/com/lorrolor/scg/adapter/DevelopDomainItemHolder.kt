/*
 * Shows one development domain in a row and colours it by whether it matches the domain currently
 * stored in UserData.
 */
package com.lorrolor.scg.adapter

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.lorrolor.scg.R
import com.lorrolor.scg.data.UserData
import com.lorrolor.scg.recycler.ItemRenderer

class DevelopDomainItemHolder(
    view: View,
) : ItemRenderer<DevelopDomainItem>(view) {

    private val context = itemView.context
    private val domainName = view.findViewById<TextView>(R.id.domainName)
    private var drawable = 0

    override fun onBind(model: DevelopDomainItem) {

        // The check is plain string equality and runs on each bind, so when the stored domain
        // changes, rows change colour only after they are rebound.
        if(model.domain == UserData.getDevelopDomain(context)) {
            domainName.setTextColor(ContextCompat.getColor(context, R.color.pColorBlue))
        } else {
            domainName.setTextColor(ContextCompat.getColor(context, R.color.text_4d4d4d))
        }

        domainName.text = model.domain
        addChildViewClickListener(domainName)
    }

    private fun prevItem() {
        if (getPrevItem() != null && isSelected) {
            setSelect(false)
        }
    }
}
