/*
 * Binds one boiler-company list row. The constructor looks up four TextViews from the row view
 * once. Each bind then colors all four blue when the model id is 0 and in the regular text color
 * otherwise, and fills in the name and number.
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorrolor.scg.R;
import com.lorrolor.scg.recycler.ItemRenderer;

public class BoilerCompanyItemHolder extends ItemRenderer<BoilerCompanyItem> {

    private TextView txtCompany, txtNumber, callImg, comma;
    private Context context;

    public BoilerCompanyItemHolder(View itemView) {
        super(itemView);

        txtCompany = itemView.findViewById(R.id.txtCompany);
        txtNumber = itemView.findViewById(R.id.txtNumber);
        callImg = itemView.findViewById(R.id.callImg);
        comma = itemView.findViewById(R.id.comma);
        context = itemView.getContext();
    }

    @Override
    protected void onBind(BoilerCompanyItem model) {

        // Both branches set every one of the four colors, so a holder that is bound again with a
        // different model never keeps the previous row's color.
        if (model.getId() == 0) {
            txtCompany.setTextColor(ContextCompat.getColor(context, R.color.pColorBlue));
            txtNumber.setTextColor(ContextCompat.getColor(context, R.color.pColorBlue));
            callImg.setTextColor(ContextCompat.getColor(context, R.color.pColorBlue));
            comma.setTextColor(ContextCompat.getColor(context, R.color.pColorBlue));
        } else {
            txtCompany.setTextColor(ContextCompat.getColor(context, R.color.text_000));
            txtNumber.setTextColor(ContextCompat.getColor(context, R.color.text_000));
            callImg.setTextColor(ContextCompat.getColor(context, R.color.text_000));
            comma.setTextColor(ContextCompat.getColor(context, R.color.text_000));
        }
        txtCompany.setText((model.getName()));
        txtNumber.setText((model.getNumber()));

    }
}
