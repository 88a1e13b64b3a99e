/*
 * Turns visibility changes into an impression callback. It registers with a VisibilityTracker and
 * calls the listener the first time the view becomes visible, then stays silent until reset clears
 * the flag. The defaults need half the view visible at unscaled size.
 */
package com.zenvitec.buzzad.benefit.presentation.common;

import android.view.View;

public class ImpressionTracker implements VisibilityTracker.OnVisibilityChangeListener {
  private final View view;
  private final VisibilityTracker visibilityTracker;
  private final OnImpressListener listener;
  private boolean impressed;

  public ImpressionTracker(View view, float visibilityThreshold, float scaleX, float scaleY, OnImpressListener listener) {
    this(
        view,
        new VisibilityTracker(view, visibilityThreshold, scaleX, scaleY),
        listener
    );
  }

  public ImpressionTracker(View view, float visibilityThreshold, OnImpressListener listener) {
    this(view, visibilityThreshold, 1.f, 1.f, listener);
  }

  public ImpressionTracker(View view, OnImpressListener listener) {
    this(view, 0.5f, listener);
  }

  ImpressionTracker(View view, VisibilityTracker visibilityTracker, OnImpressListener listener) {
    this.view = view;
    this.visibilityTracker = visibilityTracker;
    this.listener = listener;

    visibilityTracker.addOnVisibilityChangeListener(this);

    // Runs after registration so that a view already visible at construction reports its
    // impression at once, because the tracker only notifies on later changes.
    reset();
  }

  private void notifyImpression() {
    impressed = true;
    listener.onImpress(view);
  }

  public void destroy() {
    visibilityTracker.destroy();
  }

  public boolean isImpressed() {
    return impressed;
  }

  @Override
  public void onVisibilityChanged(boolean isVisible) {
    if (isVisible && !impressed) {
      notifyImpression();
    }
  }

  /**
   * Re-arms the tracker; if the view is visible right now, the impression fires again immediately.
   */
  public void reset() {
    impressed = false;

    if (visibilityTracker.isVisible()) {
      notifyImpression();
    }
  }

  public interface OnImpressListener {
    void onImpress(View view);
  }
}
