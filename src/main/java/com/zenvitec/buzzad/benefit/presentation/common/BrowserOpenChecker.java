/*
 * Watches the shared browser for three seconds after a check starts. Its own listener flags
 * whether the browser opened. A delayed task on the handler then removes the caller's listener if
 * no open was seen, and tears down the internal listener. Closing the browser also tears it down
 * and resets the flag.
 */
package com.zenvitec.buzzad.benefit.presentation.common;

import android.content.Context;
import android.os.Handler;

import com.zenvitec.buzzad.browser.BuzzAdBrowser;

public class BrowserOpenChecker {
  private BuzzAdBrowser.OnBrowserEventListener listener;

  private final Handler handler;
  private Context context;
  private boolean browserOpened;

  public BrowserOpenChecker(Context context) {
    handler = new Handler();
    this.context = context;
    this.browserOpened = false;
  }

  /**
   * The given listener stays registered only if the browser opened within 3000 ms. The internal
   * listener is registered first so that an open during the wait is caught.
   */
  public void startBrowserOpenCheck(final BuzzAdBrowser.OnBrowserEventListener listener) {
    registerListener();

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (!browserOpened) {
          BuzzAdBrowser.getInstance(context).removeBrowserEventListener(listener);
        }
        unregisterListener();
      }
    }, 3000);
  }

  private void registerListener() {
    if (listener == null) {
      listener = new BuzzAdBrowser.OnBrowserEventListener() {
        @Override
        public void onBrowserOpened() {
          browserOpened = true;
        }

        @Override
        public void onBrowserClosed() {
          unregisterListener();
        }
      };
      BuzzAdBrowser.getInstance(context).addBrowserEventListener(listener);
    }
  }

  private void unregisterListener() {
    if (listener != null) {
      BuzzAdBrowser.getInstance(context).removeBrowserEventListener(listener);
      listener = null;
    }
    browserOpened = false;
  }
}
