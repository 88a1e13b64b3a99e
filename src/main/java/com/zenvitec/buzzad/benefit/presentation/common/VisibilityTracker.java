/*
 * Keeps a visible flag for one view and notifies listeners only when the flag flips. The flag is
 * recomputed before each draw, on window focus changes, on attach and detach, and on scale
 * updates. Pre-draw and focus observers are removed on detach and added again on attach.
 * Attach-state listening lasts until destroy. A view counts as visible when it is attached, shown,
 * on screen with enough area, the screen is interactive, and the window has focus.
 */
package com.zenvitec.buzzad.benefit.presentation.common;

import android.content.Context;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Tracks view visibility including scroll, overlay and other thing
 */
public class VisibilityTracker implements
    View.OnAttachStateChangeListener,
    ViewTreeObserver.OnPreDrawListener {
  private final View view;
  private final float visibleThreshold;
  private boolean attached;
  private final Collection<OnVisibilityChangeListener> listeners;
  private boolean visible;
  /**
   * The scale factors multiply the view's measured width and height when computing the area that
   * must be visible.
   */
  private float scaleX;
  private float scaleY;
  /**
   * Stops the observers from being added twice, for example when both the constructor and an
   * attach callback call addObservers.
   */
  private boolean observing;
  private ViewTreeObserver.OnWindowFocusChangeListener focusChangeListener;

  public VisibilityTracker(View view) {
    this(view, 0.0f);
  }

  public VisibilityTracker(View view, float visibleThreshold) {
    this(view, visibleThreshold, 1.f, 1.f);
  }

  public VisibilityTracker(View view, float visibleThreshold, float scaleX, float scaleY) {
    this.view = view;
    attached = ViewCompat.isAttachedToWindow(view);
    this.visibleThreshold = visibleThreshold;
    listeners = new ArrayList<>();
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    // The initial state is set without notifying listeners, so a new listener must read isVisible
    // itself.
    visible = isViewVisible(view);

    // Subscribe to view change
    view.addOnAttachStateChangeListener(this);
    addObservers();
  }

  public void addOnVisibilityChangeListener(OnVisibilityChangeListener onVisibilityChangeListener) {
    listeners.add(onVisibilityChangeListener);
  }

  /**
   * Don't use this service after destroy.
   */
  public void destroy() {
    if (view == null) { return; }

    removeObservers();
    view.removeOnAttachStateChangeListener(this);
  }

  public boolean isVisible() {
    return visible;
  }

  /**
   * @see ViewTreeObserver.OnPreDrawListener#onPreDraw()
   */
  @Override
  public boolean onPreDraw() {
    updateVisibility();
    // Returning true lets the draw go ahead; the tracker only observes.
    return true;
  }

  /**
   * Attach observer when view is attached to windows
   *
   * Android doesn't allow subscribers added to views which are not attached to windows.
   *
   * @see View.OnAttachStateChangeListener#onViewAttachedToWindow(View)
   */
  @Override
  public void onViewAttachedToWindow(View view) {
    attached = true;
    updateVisibility();
    addObservers();
  }

  /**
   * Remove observer when view is detached from window
   *
   * Android doesn't allow subscribers added to views which are not attached to windows.
   *
   * @see View.OnAttachStateChangeListener#onViewDetachedFromWindow(View)
   */
  @Override
  public void onViewDetachedFromWindow(View view) {
    attached = false;
    updateVisibility();
    removeObservers();
  }

  public void updateScale(float scaleX, float scaleY) {
    this.scaleX = scaleX;
    this.scaleY = scaleY;
    updateVisibility();
  }

  private void addObservers() {
    if (view == null || observing) { return; }

    ViewTreeObserver observer = view.getViewTreeObserver();

    // A view tree observer that is not alive cannot take listeners, so observing stays false and
    // the next attach tries again.
    if (observer == null || !observer.isAlive()) {
      return;
    }

    observer.addOnPreDrawListener(this);

    observer.addOnWindowFocusChangeListener(focusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
      @Override
      public void onWindowFocusChanged(boolean hasFocus) {
        updateVisibility();
      }
    });

    observing = true;
  }

  private boolean isScreenInteractive(Context context) {
    if (context == null) { return false; }

    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    if (powerManager != null) {
      return powerManager.isInteractive();
    } else {
      // With no PowerManager, the screen is assumed to be on.
      return true;
    }
  }

  private boolean isViewVisible(View targetView) {
    // If a view is configured hidden, it is never visible.
    if (!targetView.isShown()) {
      return false;
    }

    // If the view has been scrolled out of sight, it is not visible.
    Rect visibleRect = new Rect();
    if (!targetView.getGlobalVisibleRect(visibleRect)) {
      return false;
    }

    int visibleArea = visibleRect.height() * visibleRect.width();
    // Example: a 200 by 100 view at scale 1 with threshold 0.5 has a total area of 20000, so at
    // least 10000 pixels must be on screen. A visible 200 by 60 area (12000) passes. A zero total
    // area never counts as visible, even with threshold 0.
    int totalArea = (int) (targetView.getHeight() * scaleY * targetView.getWidth() * scaleX);

    boolean visiblePartEnough = totalArea > 0 && visibleArea >= (totalArea * visibleThreshold);
    if (!visiblePartEnough) {
      return false;
    }

    Context context = targetView.getContext();
    if (context == null) {
      return false;
    }

    if (!isScreenInteractive(context)) {
      return false;
    }

    // Views whose context is an input method service count as visible without window focus; all
    // other views also need their window to have focus.
    if (context instanceof InputMethodService) {
      return true;
    }

    return targetView.hasWindowFocus();
  }

  private void removeObservers() {
    ViewTreeObserver observer = view.getViewTreeObserver();

    if (observer != null && observer.isAlive()) {
      observer.removeOnPreDrawListener(this);

      observer.removeOnWindowFocusChangeListener(focusChangeListener);

      observing = false;
    }
  }

  private void updateVisibility() {
    // Both directions notify only on a change, so repeated pre-draw passes with the same result
    // cause no callbacks. Listeners run on the calling thread in the order they were added.
    boolean nowVisible = attached && isViewVisible(view);
    if (!nowVisible) {
      if (visible) {
        visible = false;
        for (OnVisibilityChangeListener listener : listeners) {
          listener.onVisibilityChanged(false);
        }
      }
    } else {
      if (!visible) {
        visible = true;
        for (OnVisibilityChangeListener listener : listeners) {
          listener.onVisibilityChanged(true);
        }
      }
    }
  }

  public interface OnVisibilityChangeListener {
    void onVisibilityChanged(boolean isVisible);
  }
}
