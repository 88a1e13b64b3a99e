/*
 * Shows one numbered confirmation line. The item's text goes in one TextView and its number plus
 * ")" in another; both views are looked up once in the constructor and refreshed on every bind.
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrolor.scg.R;
import com.scglab.common.listadapter.ItemViewHolder;
import com.scglab.common.listadapter.ListItem;

public class BoilerConfirmItemHolder extends ItemViewHolder<BoilerConfirmItem> {

    private TextView textView;
    private TextView txtNumber;
    private Context context;
    public BoilerConfirmItemHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.textView);
        txtNumber = itemView.findViewById(R.id.txtNumber);
        context = itemView.getContext();
    }

    @Override
    protected void onBind(final BoilerConfirmItem model, boolean isEditMode) {
        textView.setText(model.getText());
        // String concatenation builds the label, so a number of 3 shows as "3)".
        txtNumber.setText(model.getNumber()+")");

    }

    @Override
    protected void onNextItem(ListItem model) {

    }
}
