package com.scglab.common.listadapter;

/**
 * A ListAdapter row model. getType() is the view type registered with ViewHolderFactory.set.
 */
public abstract class ListItem {

    private boolean selected;

    public abstract int getType();

    public abstract boolean onFiltering(String query);

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void toggleSelected() {
        selected = !selected;
    }
}
