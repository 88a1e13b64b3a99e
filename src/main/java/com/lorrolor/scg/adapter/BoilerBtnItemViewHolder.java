/*
 * Binds a BoilerBtnItem to a row whose root view is itself a Button. Each bind paints the button
 * with the item's color and passes it to the base holder's setClickListener.
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.scglab.common.listadapter.ItemViewHolder;
import com.scglab.common.listadapter.ListItem;

public class BoilerBtnItemViewHolder extends ItemViewHolder<BoilerBtnItem> {
    private Button button;
    private Context context;
    public BoilerBtnItemViewHolder(View itemView) {
        super(itemView);
        // The cast requires the row layout's root to be a Button; any other root type throws
        // ClassCastException when the holder is created.
        button = (Button)itemView;
        context = itemView.getContext();
    }

    @Override
    protected void onBind(final BoilerBtnItem model, boolean isEditMode) {

        button.setBackgroundColor(model.getColor());
        setClickListener(button);
    }

    @Override
    protected void onNextItem(ListItem model) {

    }
}
