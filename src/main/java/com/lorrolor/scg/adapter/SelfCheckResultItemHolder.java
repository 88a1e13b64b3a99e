/*
 * Shows one answered question and its result. "Y" prints "예" in the normal color, while any other
 * value, including null, prints "아니오" in red.
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrolor.scg.R;
import com.scglab.common.listadapter.ItemViewHolder;
import com.scglab.common.listadapter.ListItem;

public class SelfCheckResultItemHolder extends ItemViewHolder<SelfCheckResultItem> {

    private TextView txtText;
    private TextView txtResult;
    private Context context;

    public SelfCheckResultItemHolder(View itemView) {
        super(itemView);
        txtText = itemView.findViewById(R.id.txtText);
        txtResult = itemView.findViewById(R.id.txtResult);
        context = itemView.getContext();
    }

    @Override
    protected void onBind(final SelfCheckResultItem model, boolean isEditMode) {
        txtText.setText(model.text);
        // Both branches set the text and the color, so a recycled row never keeps the previous
        // item's color.
        if("Y".equals(model.result)){
            txtResult.setTextColor(
                    ContextCompat.getColor(context, R.color.pColorNormal));
            txtResult.setText("예");
        }else{
            txtResult.setTextColor(
                    ContextCompat.getColor(context, R.color.pColorRed));
            txtResult.setText("아니오");
        }
    }

    @Override
    protected void onNextItem(ListItem model) {

    }
}
