/*
 * Holds the state of one in-app browser screen for one landing: the current LandingInfo as
 * LiveData, progress flags and counters, and the web view and time tracker in use. reset wipes all
 * of it, both when a different LandingInfo arrives and when the ViewModel is cleared. Back presses
 * go through showGuideDialogIfNeeded, which first moves back in page history, then, while an
 * unclaimed reward remains, raises showGuideDialog and installs a one-shot listener for the
 * dialog's buttons. The onboarding flag lives in SharedPreferences, so it outlives the ViewModel.
 */
package com.zenvitec.buzzad.browser;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class BuzzAdBrowserViewModel extends ViewModel {
    public interface OnDialogEventListener {
        void onConfirmClicked();
        void onCancelClicked();
    }

    private static final String PREFERENCE_NAME = "BuzzAdBrowserPreference";
    private static final String KEY_ONBOARDING = "com.zenvitec.buzzad.browser.KEY_ONBOARDING";

    @Nullable
    private OnDialogEventListener dialogEventListener = null;

    private final MutableLiveData<LandingInfo> landingInfo = new MutableLiveData<>();

    @NonNull
    final MutableLiveData<Boolean> showGuideDialog = new MutableLiveData<>(false);
    boolean isBrowserOpened = false;
    boolean isLandingComplete = false;
    boolean isPageLoaded = false;
    int pageLoadCount = 0;
    int extraProgress = 0;

    @Nullable
    BuzzAdWebView browserView;

    @Nullable
    LandingTimeTracker landingTimeTracker;

    BuzzAdBrowserViewModel() {

    }

    @CallSuper
    @Override
    protected void onCleared() {
        super.onCleared();
        // The close event is sent before reset, so it goes out while the landing state still
        // exists.
        BuzzAdBrowserEventManager.sendBrowserEvent(BuzzAdBrowserEventManager.BrowserEvent.BROWSER_CLOSED);
        reset();
    }

    public void setLandingInfo(@Nullable final LandingInfo landingInfo) {
        // Compared by reference, not equals: passing the same instance again changes nothing, but
        // an equal new instance resets all state. A null argument is ignored, so only reset can
        // clear the value.
        if (landingInfo != null && this.landingInfo.getValue() != landingInfo) {
            // reset must run before setValue because reset sets landingInfo to null; in the other
            // order the new value would be erased. Observers see null and then the new value.
            reset();
            this.landingInfo.setValue(landingInfo);
        }
    }

    public LiveData<LandingInfo> getLandingInfo() {
        return landingInfo;
    }


    /**
     * Drops references to the view and tracker and zeroes every flag and counter, returning the
     * ViewModel to its just-constructed state.
     */
    void reset() {
        browserView = null;
        landingTimeTracker = null;
        landingInfo.setValue(null);
        isBrowserOpened = false;
        isLandingComplete = false;
        isPageLoaded = false;
        pageLoadCount = 0;
        extraProgress = 0;
    }

    public @Nullable OnDialogEventListener getDialogEventListener() {
        return dialogEventListener;
    }

    public boolean hasLandingReward() {
        final LandingInfo landingInfo = getLandingInfo().getValue();
        // True only while the reward is positive and not yet completed; for example, a reward of
        // 0, or isLandingComplete set to true, gives false.
        return landingInfo != null && landingInfo.getLandingReward() > 0 && !isLandingComplete;
    }

    public boolean shouldShowOnboardingUI(@NonNull final Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        // Defaults to true, so onboarding shows on first use until markOnboardingCompleted stores
        // false.
        return pref.getBoolean(KEY_ONBOARDING, true);
    }

    public void markOnboardingCompleted(@NonNull final Context context) {
        context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_ONBOARDING, false).apply();
    }

    public boolean showGuideDialogIfNeeded(@Nullable final OnDialogEventListener dialogEventListener) {
        // Moving back inside the page takes priority; true tells the caller the back press was
        // consumed.
        if (browserView != null && browserView.canGoBack()) {
            browserView.goBack();
            return true;
        }

        if (hasLandingReward()) {
            showGuideDialog.setValue(true);
            // Replaces any earlier listener. Either button forwards to the caller's listener,
            // which may be null, then clears this field and hides the dialog, so each listener
            // handles one click.
            this.dialogEventListener = new OnDialogEventListener() {
                @Override
                public void onConfirmClicked() {
                    if (dialogEventListener != null) {
                        dialogEventListener.onConfirmClicked();
                    }

                    BuzzAdBrowserViewModel.this.dialogEventListener = null;
                    showGuideDialog.setValue(false);
                }

                @Override
                public void onCancelClicked() {
                    if (dialogEventListener != null) {
                        dialogEventListener.onCancelClicked();
                    }

                    BuzzAdBrowserViewModel.this.dialogEventListener = null;
                    showGuideDialog.setValue(false);
                }
            };
            return true;
        }

        // Neither a history step nor a dialog applied.
        return false;
    }
}
