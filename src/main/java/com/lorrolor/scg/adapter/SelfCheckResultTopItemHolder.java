/*
 * Binds a SelfCheckResultTopItem to one result header row. The image, text and title are set on
 * every bind. After that, either a group of up to three labelled buttons or a plain subtitle is
 * shown, depending on three flags on the model. All child views are looked up once in the
 * constructor and kept in fields, so onBind only changes their content and visibility.
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrolor.scg.R;
import com.scglab.common.listadapter.ItemViewHolder;
import com.scglab.common.listadapter.ListItem;

public class SelfCheckResultTopItemHolder extends ItemViewHolder<SelfCheckResultTopItem> {

    private ImageView image;
    private TextView txt;
    private TextView title;
    private TextView subTitle;
    private LinearLayout btnGroup;
    private TextView subBoilerText;
    private TextView subBoilerText1;
    private TextView subBoilerText2;
    private Button btn;
    private Button btn1;
    private Button btn2;
    private LinearLayout guideGroup;
    private TextView guideTxt;
    private Context context;

    /**
     * Each child view is found by id a single time here. findViewById returns null when the
     * inflated layout lacks that id, and onBind dereferences every one of these fields.
     */
    public SelfCheckResultTopItemHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        txt = itemView.findViewById(R.id.txt);
        title = itemView.findViewById(R.id.title);
        subTitle = itemView.findViewById(R.id.subTitle);
        btnGroup = itemView.findViewById(R.id.btnGroup);
        subBoilerText = itemView.findViewById(R.id.subBoilerText);
        subBoilerText1 = itemView.findViewById(R.id.subBoilerText1);
        subBoilerText2 = itemView.findViewById(R.id.subBoilerText2);
        btn = itemView.findViewById(R.id.btn);
        btn1 = itemView.findViewById(R.id.btn1);
        btn2 = itemView.findViewById(R.id.btn2);
        guideGroup = itemView.findViewById(R.id.guideGroup);
        guideTxt = itemView.findViewById(R.id.guideTxt);

        context = itemView.getContext();
    }

    @Override
    protected void onBind(SelfCheckResultTopItem model, boolean isEditMode) {
        image.setImageDrawable(model.getImage());
        txt.setText(model.getTxt());
        title.setText(model.getTitle());
        // Any one of the three flags switches the row to the button layout and hides the subtitle.
        // For example, if only isASBtn is true, btnGroup is shown with just the second text and
        // button pair filled in.
        if (model.isReservationBtn() || model.isCallCenterBtn() || model.isASBtn()) {
            btnGroup.setVisibility(View.VISIBLE);
            subTitle.setVisibility(View.GONE);

            // Each flag only makes its own pair visible and fills it. Pairs whose flags are unset
            // keep whatever visibility they had before this bind.
            if (model.isCallCenterBtn()) {
                subBoilerText.setVisibility(View.VISIBLE);
                btn.setVisibility(View.VISIBLE);
                subBoilerText.setText(model.getSubBoilerText());
                btn.setText(model.getBtnTxt());
                setClickListener(btn);
            }
            if (model.isASBtn()) {
                subBoilerText1.setVisibility(View.VISIBLE);
                btn1.setVisibility(View.VISIBLE);
                subBoilerText1.setText(model.getSubBoilerText1());
                btn1.setText(model.getBtnTxt1());
                setClickListener(btn1);
            }
            // The guide group and its text are shown only together with the reservation button.
            if (model.isReservationBtn()) {
                subBoilerText2.setVisibility(View.VISIBLE);
                btn2.setVisibility(View.VISIBLE);
                subBoilerText2.setText(model.getSubBoilerText2());
                btn2.setText(model.getBtnTxt2());
                setClickListener(btn2);
                guideGroup.setVisibility(View.VISIBLE);
                guideTxt.setText(model.getGuideTxt());
            }

        } else {
            // With none of the three flags set, the subtitle takes the place of the button group.
            btnGroup.setVisibility(View.GONE);
            subTitle.setVisibility(View.VISIBLE);
            subTitle.setText(model.getSubTitle());
        }
    }

    @Override
    protected void onNextItem(ListItem model) {

    }
}
