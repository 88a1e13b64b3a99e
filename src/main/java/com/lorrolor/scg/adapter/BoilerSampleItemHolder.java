/*
 * Shows the item's sample Drawable in a PhotoView, the zoomable image view from the PhotoView
 * library. On each bind the view also goes to the base holder's setClickListener.
 */
package com.lorrolor.scg.adapter;

import android.content.Context;
import android.view.View;

import com.lorrolor.scg.R;
import com.github.chrisbanes.photoview.PhotoView;
import com.scglab.common.listadapter.ItemViewHolder;
import com.scglab.common.listadapter.ListItem;

public class BoilerSampleItemHolder extends ItemViewHolder<BoilerSampleItem> {
    private PhotoView image;
    private Context context;
    public BoilerSampleItemHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        context = itemView.getContext();
    }
    @Override
    protected void onBind(final BoilerSampleItem model, boolean isEditMode) {


        image.setImageDrawable(model.getResource());
        setClickListener(image);
    }
    @Override
    protected void onNextItem(ListItem model) {

    }
}
