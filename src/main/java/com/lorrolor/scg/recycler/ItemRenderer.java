/*
 * Base row holder for FlexAdapter. Its constructor fills the subclass's View fields by reflection
 * and installs row click listeners; then the subclass constructor runs, the adapter calls attach,
 * and bind with onBind follows each time the row shows an item. Clicks are forwarded with the
 * current item to the handler, which is looked up through the adapter at event time, so a row
 * without an adapter reports nothing. Selection and getPrevItem work on the adapter's lists,
 * matching the item by equals.
 */
package com.lorrolor.scg.recycler;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * A FlexAdapter row. Each non-final View field of the renderer classes is bound, before their
 * constructors run, to the view whose id name equals the field name.
 */
public abstract class ItemRenderer<T> extends RecyclerView.ViewHolder {

    private FlexAdapter adapter;
    /**
     * Null until the first bind; because RecyclerView reuses holders, listeners report the item
     * bound most recently.
     */
    private T item;

    /**
     * One instance serves every registered child view; the clicked view's id tells them apart.
     */
    private final View.OnClickListener childClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OnItemClickEventHandler handler = getHandler();
            if (handler != null) {
                handler.onChildViewClick(item, itemView, v.getId());
            }
        }
    };

    private final View.OnLongClickListener childLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            OnItemClickEventHandler handler = getHandler();
            if (handler != null) {
                handler.onChildViewLongClick(item, itemView, v.getId());
                // True only when a handler took the long press, so only then does it count as
                // consumed.
                return true;
            }
            return false;
        }
    };

    public ItemRenderer(@NonNull View view) {
        super(view);
        // A subclass View field with its own initializer, even = null, is reset after this
        // returns, since subclass initializers run after super(); binding lasts only for fields
        // declared without one.
        bindViews();
        // Set before the renderer's constructor runs, so that a child click listener that it puts
        // on the row's own view replaces these.
        itemView.setOnClickListener(v -> {
            OnItemClickEventHandler handler = getHandler();
            if (handler != null) {
                handler.onItemClick(item, itemView);
            }
        });
        itemView.setOnLongClickListener(v -> {
            OnItemClickEventHandler handler = getHandler();
            if (handler != null) {
                handler.onItemLongClick(item, itemView);
                return true;
            }
            return false;
        });
    }

    protected abstract void onBind(T item);

    protected void onAttachedRenderer() {
    }

    protected void onDetachedRenderer() {
    }

    @SuppressWarnings("unchecked")
    void bind(FlexAdapter adapter, Object item) {
        this.adapter = adapter;
        // Unchecked: an item of the wrong type passes here and fails with ClassCastException when
        // the subclass's onBind receives it.
        this.item = (T) item;
        onBind(this.item);
    }

    void attach(FlexAdapter adapter) {
        // Set at creation, so getHandler can reach the handler even before the first bind.
        this.adapter = adapter;
    }

    private OnItemClickEventHandler getHandler() {
        return adapter != null ? adapter.getOnItemClickEventHandler() : null;
    }

    protected void addChildViewClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(childClickListener);
            view.setOnLongClickListener(childLongClickListener);
        }
    }

    protected void addChildViewClickListener(int id) {
        addChildViewClickListener(itemView.findViewById(id));
    }

    protected void removeChildViewClickListener(View view) {
        if (view != null) {
            view.setOnClickListener(null);
            view.setOnLongClickListener(null);
        }
    }

    protected void removeChildViewClickListener(int id) {
        removeChildViewClickListener(itemView.findViewById(id));
    }

    public Context getContext() {
        return itemView.getContext();
    }

    protected float getDensity() {
        return getContext().getResources().getDisplayMetrics().density;
    }

    /**
     * The item before this row's item in the adapter, or null for the first row.
     */
    public Object getPrevItem() {
        if (adapter == null) {
            return null;
        }
        // With no equal item in the adapter, indexOf gives -1 and the result is null; for a row at
        // position 5 the item at position 4 is returned.
        int position = adapter.getItemPosition(item);
        return position > 0 ? adapter.getItem(position - 1) : null;
    }

    public boolean isSelected() {
        return adapter != null && adapter.isSelectItem(item);
    }

    /**
     * Only updates the adapter's selection list; the row is not redrawn until the item is
     * notified.
     */
    public void setSelect(boolean select) {
        if (adapter == null) {
            return;
        }
        if (select) {
            adapter.addSelectItem(item);
        } else {
            adapter.removeSelectItem(item);
        }
    }

    private void bindViews() {
        Context context = itemView.getContext();
        // Walks from the concrete class upward and stops before ItemRenderer, so fields of
        // intermediate renderer classes are bound too and this class's own fields are never
        // touched.
        for (Class<?> c = getClass(); c != null && c != ItemRenderer.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                // The field name is looked up as an id resource name in the app package; 0 means
                // there is no such id.
                int id = context.getResources().getIdentifier(field.getName(), "id", context.getPackageName());
                if (id == 0) {
                    continue;
                }
                View view = itemView.findViewById(id);
                // A missing view, or one of another type, leaves the field as it is without error.
                if (view == null || !field.getType().isInstance(view)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(this, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
