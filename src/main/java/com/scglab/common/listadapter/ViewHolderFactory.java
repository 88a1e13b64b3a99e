/*
 * Registry from view type to holder class and layout resource. set fills it; create inflates the
 * layout into the parent and builds the holder by reflection through its single-View constructor.
 */
package com.scglab.common.listadapter;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Constructor;

/**
 * Maps a view type (ListItem.getType()) to its holder class and layout.
 */
public class ViewHolderFactory {

    private final SparseArray<Class<? extends ItemViewHolder>> holderClasses = new SparseArray<>();
    private final SparseIntArray layouts = new SparseIntArray();

    public void set(int viewType, Class<? extends ItemViewHolder> holderClass, int layoutRes) {
        // Registering the same type again replaces both its holder class and its layout.
        holderClasses.put(viewType, holderClass);
        layouts.put(viewType, layoutRes);
    }

    ItemViewHolder create(ViewGroup parent, int viewType) {
        Class<? extends ItemViewHolder> holderClass = holderClasses.get(viewType);
        if (holderClass == null) {
            throw new IllegalArgumentException("No view holder for view type " + viewType);
        }
        // Inflated with attachToRoot false because RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        try {
            // The holder class needs a constructor that takes exactly one View, and setAccessible
            // allows a non-public one. A non-static inner class has no such constructor, so
            // creating it ends in the IllegalStateException.
            Constructor<? extends ItemViewHolder> constructor = holderClass.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
        }
    }
}
