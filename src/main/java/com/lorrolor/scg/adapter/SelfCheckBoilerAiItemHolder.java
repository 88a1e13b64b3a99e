/*
 * Shows the text of one self-check item. When the item also has a label and a nonzero part, the
 * row shows an underlined button bearing that label. The button's visibility is set on every bind
 * because a recycled row keeps whatever state the previous item left.
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrolor.scg.R;
import com.scglab.common.listadapter.ItemViewHolder;
import com.scglab.common.listadapter.ListItem;

public class SelfCheckBoilerAiItemHolder extends ItemViewHolder<SelfCheckBoilerAiItem> {

    private LinearLayout btn;
    private TextView txtLabel;
    private TextView text;

    private Context context;
    public SelfCheckBoilerAiItemHolder(View itemView) {
        super(itemView);
        btn = itemView.findViewById(R.id.btn);
        txtLabel = itemView.findViewById(R.id.txtLabel);
        text = itemView.findViewById(R.id.text);
        context = itemView.getContext();
    }

    @Override
    protected void onBind(final SelfCheckBoilerAiItem model, boolean isEditMode) {
        // Both conditions must hold. A label with part 0, or a nonzero part with a null label,
        // hides the button.
        if(model.label != null && model.part != 0){

            SpannableString spanString = new SpannableString(model.label);
            spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

            txtLabel.setText(spanString);
            setClickListener(btn);
            btn.setVisibility(View.VISIBLE);
        }else{
            btn.setVisibility(View.GONE);
        }

        text.setText(model.text);


    }

    @Override
    protected void onNextItem(ListItem model) {

    }
}
