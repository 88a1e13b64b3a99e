package com.lorrolor.scg.smart;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrolor.scg.R;
import com.lorrolor.scg.recycler.ItemRenderer;

/**
 * One smart-eye tab. A tap on the label reports a child view click; the selected tab is blue.
 */
public class LabelRenderer extends ItemRenderer<LabelItem> {
    private TextView txtLabel;

    public LabelRenderer(View view) {
        super(view);
        addChildViewClickListener(txtLabel);
    }

    @Override
    protected void onBind(LabelItem item) {
        txtLabel.setText(item.getLabel());
        txtLabel.setTextColor(ContextCompat.getColor(getContext(), isSelected() ? R.color.pColorBlue : R.color.bg_979797));
    }
}
