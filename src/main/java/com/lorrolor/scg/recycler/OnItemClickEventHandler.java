package com.lorrolor.scg.recycler;

import android.view.View;

/**
 * Clicks from FlexAdapter rows. rendererView is the row's view; viewId is the id of the child view
 * registered with ItemRenderer.addChildViewClickListener.
 */
public interface OnItemClickEventHandler {
    void onItemClick(Object item, View rendererView);

    void onItemLongClick(Object item, View rendererView);

    void onChildViewClick(Object item, View rendererView, int viewId);

    void onChildViewLongClick(Object item, View rendererView, int viewId);
}
