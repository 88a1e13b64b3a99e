package com.scglab.common.listadapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A ListAdapter row. Views passed to setClickListener report their id to the adapter's
 * IListItemEventHandler together with the bound model.
 */
public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    private T model;
    private IListItemEventHandler handler;

    public ItemViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    protected abstract void onBind(T model, boolean isEditMode);

    /**
     * Called after onBind with the item below this one (null for the last row).
     */
    protected void onNextItem(ListItem model) {
    }

    /**
     * Called after onBind with the item above this one (null for the first row).
     */
    protected void onPrevItem(ListItem model) {
    }

    @SuppressWarnings("unchecked")
    void bind(ListItem model, ListItem prevModel, ListItem nextModel, boolean isEditMode, IListItemEventHandler handler) {
        this.model = (T) model;
        this.handler = handler;
        onBind(this.model, isEditMode);
        onPrevItem(prevModel);
        onNextItem(nextModel);
    }

    @SuppressWarnings("unchecked")
    protected void setClickListener(View view) {
        view.setOnClickListener(v -> {
            if (handler != null) {
                handler.onClick(model, v.getId());
            }
        });
        view.setOnLongClickListener(v -> handler != null && handler.onLongClick(model, v.getId()));
    }
}
