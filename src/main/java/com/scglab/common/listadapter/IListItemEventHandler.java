/*
 * Callback for row clicks that receives the bound model and the id of the tapped view. A
 * long-click result of true marks the press as consumed.
 */
package com.scglab.common.listadapter;

public interface IListItemEventHandler<T> {
    boolean onClick(T model, int viewId);

    boolean onLongClick(T model, int viewId);
}
