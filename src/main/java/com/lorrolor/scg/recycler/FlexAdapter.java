/*
 * Keeps the ordered rows of a RecyclerView and lets a RendererFactory turn each row into a view
 * type and a renderer. Items enter through the add, replace and remove methods, and their index in
 * the list is the adapter position. getItemViewType and onCreateViewHolder hand those items to the
 * factory, and onBindViewHolder passes each one to its renderer together with the adapter itself,
 * which renderers use to reach the click handler and the selection. Every lookup goes through
 * indexOf, so items are matched by equals, and among equal items the first one wins.
 */
package com.lorrolor.scg.recycler;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over plain item objects; RendererFactory picks each item's renderer.
 * Selection is a set of items kept beside the list; callers redraw with notifyItemChanged.
 */
public class FlexAdapter extends RecyclerView.Adapter<ItemRenderer<?>> {

    /**
     * Marks a class whose instances are added to a FlexAdapter.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface Item {
    }

    private final RendererFactory rendererFactory;
    /**
     * Index in this list is the adapter position, and each change below is followed by the
     * matching notify call so RecyclerView stays in step.
     */
    private final List<Object> items = new ArrayList<>();
    /**
     * Changing it never notifies RecyclerView; replaceItem, removeItem and clear keep it in step
     * with items so a replaced or removed item does not stay selected.
     */
    private final List<Object> selectItems = new ArrayList<>();
    /**
     * May stay null; renderers read it on each click, so setting it later also reaches rows
     * already on screen.
     */
    private OnItemClickEventHandler onItemClickEventHandler;

    public FlexAdapter(RendererFactory rendererFactory) {
        this.rendererFactory = rendererFactory;
    }

    public void setOnItemClickEventHandler(OnItemClickEventHandler onItemClickEventHandler) {
        this.onItemClickEventHandler = onItemClickEventHandler;
    }

    OnItemClickEventHandler getOnItemClickEventHandler() {
        return onItemClickEventHandler;
    }

    public void addItem(Object item) {
        items.add(item);
        notifyItemInserted(items.size() - 1);
    }

    public void addItem(int position, Object item) {
        // position must lie in 0..size, else ArrayList throws IndexOutOfBoundsException before any
        // notify.
        items.add(position, item);
        notifyItemInserted(position);
    }

    public void replaceItem(Object oldItem, Object newItem) {
        int position = items.indexOf(oldItem);
        if (position == -1) {
            return;
        }
        items.set(position, newItem);
        // Selection moves to newItem, so a selected row is still selected after the swap.
        int selectIndex = selectItems.indexOf(oldItem);
        if (selectIndex != -1) {
            selectItems.set(selectIndex, newItem);
        }
        notifyItemChanged(position);
    }

    public void removeItem(Object item) {
        int position = items.indexOf(item);
        if (position == -1) {
            return;
        }
        items.remove(position);
        // The argument is an Object, so this is remove(Object): the first equal entry goes, and
        // nothing happens if the item was not selected.
        selectItems.remove(item);
        notifyItemRemoved(position);
    }

    public void clear() {
        items.clear();
        selectItems.clear();
        notifyDataSetChanged();
    }

    public int getItemPosition(Object item) {
        return items.indexOf(item);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * Returns the backing list itself; changes made through it send no notify call.
     */
    public List<Object> getAllItem() {
        return items;
    }

    public void addSelectItem(Object item) {
        if (!selectItems.contains(item)) {
            selectItems.add(item);
        }
    }

    public void removeSelectItem(Object item) {
        selectItems.remove(item);
    }

    boolean isSelectItem(Object item) {
        return selectItems.contains(item);
    }

    public void notifyItemChanged(Object item) {
        int position = items.indexOf(item);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rendererFactory.getViewType(items.get(position));
    }

    @NonNull
    @Override
    public ItemRenderer<?> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemRenderer<?> renderer = rendererFactory.create(parent, viewType);
        renderer.attach(this);
        return renderer;
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRenderer<?> renderer, int position) {
        renderer.bind(this, items.get(position));
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ItemRenderer<?> renderer) {
        renderer.onAttachedRenderer();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ItemRenderer<?> renderer) {
        renderer.onDetachedRenderer();
    }
}
