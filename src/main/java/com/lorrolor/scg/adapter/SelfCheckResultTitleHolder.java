/*
 * Shows a section heading made of the item's title plus " 점검", so the title "보일러" becomes "보일러
 * 점검".
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrolor.scg.R;
import com.scglab.common.listadapter.ItemViewHolder;
import com.scglab.common.listadapter.ListItem;

public class SelfCheckResultTitleHolder extends ItemViewHolder<SelfCheckResultTitleItem> {
    private TextView titleTxt;
    private Context context;
    public SelfCheckResultTitleHolder(View itemView) {
        super(itemView);
        titleTxt = itemView.findViewById(R.id.titleTxt);
        context = itemView.getContext();
    }



    @Override
    protected void onBind(final SelfCheckResultTitleItem model, boolean isEditMode) {
        titleTxt.setText(model.title + " 점검");
    }

    @Override
    protected void onNextItem(ListItem model) {

    }
}
