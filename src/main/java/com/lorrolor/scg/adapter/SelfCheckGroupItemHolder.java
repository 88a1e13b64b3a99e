/*
 * Binds a yes/no question row: a text and a RadioGroup of two buttons. A tap writes the choice
 * back into the bound SelfCheckItem, "N" for the first button and "Y" for the second. Binding
 * shows the stored result, with the listener detached while the radio state is restored, so only
 * user taps change the item.
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorrolor.scg.R;
import com.scglab.common.listadapter.ItemViewHolder;
import com.scglab.common.listadapter.ListItem;

public class SelfCheckGroupItemHolder extends ItemViewHolder<SelfCheckItem> {
    private TextView checkText;
    private RadioGroup radioGroup;
    private RadioButton radioBtn1;
    private RadioButton radioBtn2;

    /**
     * This is the item currently bound. The listener writes into it, so onBind must set it before
     * any check change can fire.
     */
    private SelfCheckItem selfCheckItem;

    private Context context;
    public SelfCheckGroupItemHolder(View itemView) {
        super(itemView);
        checkText = itemView.findViewById(R.id.checkText);
        radioGroup = itemView.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(radioGroupButtonChangeListener);
        radioBtn1 = itemView.findViewById(R.id.radioBtn1);
        radioBtn2 = itemView.findViewById(R.id.radioBtn2);

        context = itemView.getContext();
    }
    RadioGroup.OnCheckedChangeListener radioGroupButtonChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if(checkedId == R.id.radioBtn1){

                selfCheckItem.setResult("N");

            }else {
                selfCheckItem.setResult("Y");
            }
        }
    };

    @Override
    protected void onBind(SelfCheckItem model, boolean isEditMode) {
        selfCheckItem = model;
        checkText.setText(model.getCheckText());
        // Without detaching the listener, check() or clearCheck() would write into the new model.
        // For example, clearCheck reports -1, which falls to the else branch and would store "Y".
        radioGroup.setOnCheckedChangeListener(null);
        if ("N".equals(model.getResult())) {
            radioGroup.check(R.id.radioBtn1);
        } else if ("Y".equals(model.getResult())) {
            radioGroup.check(R.id.radioBtn2);
        } else {
            radioGroup.clearCheck();
        }
        radioGroup.setOnCheckedChangeListener(radioGroupButtonChangeListener);
        setClickListener(radioBtn1);
        setClickListener(radioBtn2);

    }

    @Override
    protected void onNextItem(ListItem model) {

    }
}
