/*
 * Renders one tab-like entry by name. A selected entry gets blue text and a visible underline; any
 * other entry gets grey text and no underline. The in-progress flag is checked afterwards, so it
 * replaces either color with black while the underline stays as selection set it.
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lorrolor.scg.R;
import com.scglab.common.listadapter.ItemViewHolder;
import com.scglab.common.listadapter.ListItem;

public class SelfCheckListItemHolder extends ItemViewHolder<SelfCheckListItem> {
    private TextView text;
    private View bottomLine;
    private Context context;
    public SelfCheckListItemHolder(View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.text);
        bottomLine = itemView.findViewById(R.id.bottomLine);
        context = itemView.getContext();
    }

    @Override
    protected void onBind(SelfCheckListItem model, boolean isEditMode) {
        text.setText(model.getName());
        if(model.isSelected()){
            //선택되었을때.
            text.setTextColor(context.getResources().getColor(R.color.pColorBlue));
            bottomLine.setVisibility(View.VISIBLE);
        }else{
            text.setTextColor(context.getResources().getColor(R.color.bg_979797));
            bottomLine.setVisibility(View.GONE);
        }

        // For example, an entry that is both selected and in progress shows black text with the
        // underline visible.
        if(model.isIng()){
            //진행중일때.
            text.setTextColor(context.getResources().getColor(R.color.text_000));
        }
    }

    @Override
    protected void onNextItem(ListItem model) {

    }
}
