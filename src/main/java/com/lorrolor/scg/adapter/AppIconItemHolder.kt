/*
 * Binds an AppIconItem into a list row by loading its icon resource into the image view, showing
 * the choice mark only while the item is selected, and passing the icon image to setClickListener.
 * When the adapter hands over the previous item, that item's selection flag is cleared; the next
 * item is ignored.
 */
package com.lorrolor.scg.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.lorrolor.scg.R
import com.scglab.common.listadapter.ItemViewHolder
import com.scglab.common.listadapter.ListItem

class AppIconItemHolder<T : ListItem>(view: View)
    : ItemViewHolder<AppIconItem>(view) {
    private val imgIcon: ImageView = view.findViewById(R.id.imgIcon)
    private val icoChoice: ImageView = view.findViewById(R.id.icoChoice)

    private val context: Context = itemView.context
    private var drawable = 0

    override fun onBind(model: AppIconItem, isEditMode: Boolean) {
        // model.icon is used as a drawable resource id and resolved against the row's own context.
        val icon = ContextCompat.getDrawable(itemView.context, model.icon)
        imgIcon.setImageDrawable(icon)

        if (model.isSelected) {
            icoChoice.visibility = View.VISIBLE
        } else {
            icoChoice.visibility = View.GONE
        }
        setClickListener(imgIcon)
    }

    override fun onPrevItem(model: ListItem?) {
        // The cast throws ClassCastException if the previous item is not an AppIconItem; a null
        // previous item is skipped.
        model?.let { onBindDate(model as AppIconItem) }
    }

    override fun onNextItem(model: ListItem?) {

    }

    private fun onBindDate(model: AppIconItem) {
        if (model.isSelected) {
            model.isSelected = false
        }
    }


}
