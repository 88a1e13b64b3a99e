/*
 * Keeps its own copy of the items and asks ViewHolderFactory for a holder per view type, taken
 * from each item's getType. It binds each holder with its item, its neighbours, the edit-mode flag
 * and the event handler. Edit mode is one flag for every row and takes effect on the next bind.
 */
package com.scglab.common.listadapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over ListItems. A tap on a row, or on a view the holder passed to
 * setClickListener, goes to the IListItemEventHandler with the view's id.
 */
public class ListAdapter<T extends ListItem> extends RecyclerView.Adapter<ItemViewHolder> {

    private final List<ListItem> items = new ArrayList<>();
    private final ViewHolderFactory viewHolderFactory;
    private IListItemEventHandler<T> itemEventHandler;
    private boolean editMode;

    /**
     * The incoming list's elements are copied into the adapter's own list, so later changes to
     * that list are not seen. A null list starts the adapter empty.
     */
    public ListAdapter(List<? extends ListItem> items, ViewHolderFactory viewHolderFactory) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.viewHolderFactory = viewHolderFactory;
    }

    public void setItemEventHandler(IListItemEventHandler<T> itemEventHandler) {
        this.itemEventHandler = itemEventHandler;
    }

    public void addModel(ListItem model) {
        items.add(model);
        // Only the new row is announced. The previous last row is not rebound, so its next-item
        // view keeps seeing null until it is bound again.
        notifyItemInserted(items.size() - 1);
    }

    public ListItem getItemAtIndex(int index) {
        return items.get(index);
    }

    public int getIndexAtItem(ListItem model) {
        // Compares with equals and returns -1 if the item is absent.
        return items.indexOf(model);
    }

    public void setEditMode(boolean editMode, boolean notify) {
        this.editMode = editMode;
        // With notify false, visible rows keep showing the old mode until they are rebound.
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemViewHolder holder = viewHolderFactory.create(parent, viewType);
        // The listener is set once per holder. The holder reads its current model and handler at
        // click time, so a recycled holder needs no new listener.
        holder.setClickListener(holder.itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // For example, with three items, position 0 gets prev null and next item 1, and position 2
        // gets prev item 1 and next null.
        ListItem prev = position > 0 ? items.get(position - 1) : null;
        ListItem next = position < items.size() - 1 ? items.get(position + 1) : null;
        holder.bind(items.get(position), prev, next, editMode, itemEventHandler);
    }
}
