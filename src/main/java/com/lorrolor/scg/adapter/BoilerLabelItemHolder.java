/*
 * Renders a label row whose root is a TextView. Each bind sets the item's text and a background
 * made from the item's hex color, darkened toward black.
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;

import com.scglab.common.listadapter.ItemViewHolder;
import com.scglab.common.listadapter.ListItem;

public class BoilerLabelItemHolder extends ItemViewHolder<BoilerLabelItem> {
    private TextView textView;
    private Context context;
    public BoilerLabelItemHolder(View itemView) {
        super(itemView);
        textView = (TextView)itemView;
        context = itemView.getContext();
    }

    @Override
    protected void onBind(final BoilerLabelItem model, boolean isEditMode) {
        // getColor must return hex digits without the leading "#", such as "FF8800", because
        // Color.parseColor throws IllegalArgumentException on input it cannot parse. For example,
        // blending opaque "FF8800" gives each channel times 0.8, truncated: 255 becomes 204 (CC),
        // 136 becomes 108 (6C) and 0 stays 0, so the result is CC6C00.
        int color = ColorUtils.blendARGB(Color.parseColor("#" + model.getColor()), Color.BLACK, 0.2f); // 0.2f is the ratio of the second color in the blend
        textView.setBackgroundColor(color);
        textView.setText(model.getText());
    }

    @Override
    protected void onNextItem(ListItem model) {

    }

}
