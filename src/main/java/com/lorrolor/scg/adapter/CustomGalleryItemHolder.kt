/*
 * Renders one gallery entry: the checked indicator swaps between two drawables according to the
 * item's isCheck flag, and Glide loads the item's uri into the main image.
 */
package com.lorrolor.scg.adapter

import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.lorrolor.scg.R
import com.lorrolor.scg.recycler.ItemRenderer
import com.bumptech.glide.Glide

class CustomGalleryItemHolder(
    view: View,
) : ItemRenderer<CustomGalleryItem>(view) {

    private val context = itemView.context
    private val img = view.findViewById<ImageView>(R.id.img)
    private val checked = view.findViewById<ImageView>(R.id.checked)


    override fun onBind(model: CustomGalleryItem) {
        checked.setImageDrawable(
            if (model.isCheck) {
                ContextCompat.getDrawable(context, R.drawable.flash_on)
            } else {
                ContextCompat.getDrawable(context, R.drawable.flash_off)
            }
        )

        Glide.with(context).load(model.uri).into(img)
        // The image view is handed to addChildViewClickListener on every bind.
        addChildViewClickListener(img)
    }

    private fun prevItem() {
        // Clears this holder's selection only when a previous item exists and this one is
        // currently selected.
        if (getPrevItem() != null && isSelected) {
            setSelect(false)
        }
    }
}
