/*
 * Shows an ad landing page in a WebView and runs a reward overlay whose progress bar is fed by a
 * LandingTimeTracker. Timer, counters and flags live in an activity-scoped BuzzAdBrowserViewModel,
 * so a recreated view picks up where the old one stopped. The timer starts after the first page
 * load and pauses when the fragment pauses or while the guide dialog is open. Loading a second
 * page or scrolling to the bottom adds bonus progress. When the bar fills, a LANDING event is sent
 * and the overlay animates away. Fragment lifecycle callbacks are forwarded to an optional
 * observer held by BuzzAdBrowser.
 */
package com.zenvitec.buzzad.browser;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.lib.BuzzLog;

import java.util.Locale;

public class BuzzAdBrowserFragment extends Fragment {

    private static final String TAG = "BuzzAdBrowserFragment";

    /**
     * Bundle key used by onSaveInstanceState and onCreate to carry landingInfo across fragment
     * recreation.
     */
    private static final String KEY_LANDING_INFO = "com.zenvitec.buzzad.browser.BuzzAdBrowserFragment.KEY_LANDING_INFO";

    /**
     * Added once to viewModel.extraProgress when the user scrolls to the bottom. onProgressChanged
     * adds it to the elapsed seconds before dividing by duration, so with a duration of 30 the sum
     * is (0 + 1000) / 30, which is clamped to a full bar.
     */
    private static final int SCROLL_FINISHED_EXTRA_PROGRESS = 1000;
    /**
     * Added when the second page load is reported, under the same fraction rule as
     * SCROLL_FINISHED_EXTRA_PROGRESS.
     */
    private static final int CLICK_EXTRA_PROGRESS = 1000;

    private FrameLayout containerLayout;
    private BuzzAdWebView webView;
    private ProgressBar loadingProgressBar;
    private ProgressBar landingProgressBar;
    private View landingRewardLayout;
    private View landingRewardProgressLayout;
    private View landingOnboardingLayout;
    private View landingOnboardingConfirmButton;

    private TextView landingRewardPointTextView;
    private ImageView landingRewardCheckImageView;

    /**
     * Set by newInstance, or restored from the saved state in onCreate, then copied into the view
     * model in initViewModel.
     */
    private LandingInfo landingInfo;
    private BuzzAdBrowserViewModel viewModel;

    /**
     * Local handle on viewModel.landingTimeTracker; both references are cleared together once the
     * completion animation finishes.
     */
    private LandingTimeTracker landingTimeTracker;
    /**
     * While true, onResume and startLandingTimeTrackerIfReady leave the timer stopped; the
     * dialog's dismiss listener clears it.
     */
    private boolean guideDialogShowing = false;
    private AlertDialog guideDialog;

    /**
     * Registered in initBrowserEventReceiver and unregistered in onDestroyView.
     */
    private final BuzzAdBrowser.OnBrowserEventListener onBrowserEventListener = new BuzzAdBrowser.OnBrowserEventListener() {
        @Override
        public void onPageLoaded(String url) {
            // shouldStartTimer needs isPageLoaded, so the timer can start only from this point.
            viewModel.isPageLoaded = true;
            viewModel.pageLoadCount++;
            startLandingTimeTrackerIfReady();

            // Checking for exactly 2 grants the bonus once rather than on every later load, and
            // the count survives view recreation because it lives in the view model.
            if (viewModel.pageLoadCount == 2) {
                viewModel.extraProgress += CLICK_EXTRA_PROGRESS;
            }
        }

        @Override
        public void onDeepLinkOpened() {
            // Only hides the overlay; the timer keeps its state.
            landingRewardLayout.setVisibility(View.GONE);
        }
    };

    public static BuzzAdBrowserFragment newInstance(LandingInfo landingInfo) {
        final BuzzAdBrowserFragment fragment = new BuzzAdBrowserFragment();
        // landingInfo goes into a field, not the arguments Bundle, so onSaveInstanceState is what
        // keeps it across recreation.
        fragment.landingInfo = landingInfo;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fragment recreated by the system is built with the default constructor, so without
        // this restore landingInfo would be null.
        if (savedInstanceState != null) {
            this.landingInfo = savedInstanceState.getParcelable(KEY_LANDING_INFO);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bz_browser_fragment_bz_browser, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        containerLayout = view.findViewById(R.id.browserLayout);

        // Order matters: every later step reads viewModel, and initLandingTimeTracker uses the
        // views found by initLandingRewardViews.
        initViewModel();
        initLandingRewardViews(view);
        initLandingTimeTracker();
        initBrowserEventReceiver();
        initWebView(getView(), savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The scroll listener is removed before destroy so it cannot reach a destroyed WebView.
        if (webView != null) {
            webView.setOnScrollChangedListener(null);
            containerLayout.removeView(webView);
            webView.destroy();
            webView = null;
        }

        if (guideDialog != null) {
            // Its dismiss listener would resume the timer after the view is gone.
            guideDialog.setOnDismissListener(null);
            guideDialog.dismiss();
            guideDialog = null;
            guideDialogShowing = false;
        }

        // Only stops the timer; the tracker stays in the view model, so a recreated view reuses it
        // through initLandingTimeTracker.
        stopTimer();
        BuzzAdBrowserEventManager.unregisterBrowserEventListener(onBrowserEventListener);

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no landingInfo nothing is saved, and a recreated fragment's onCreate leaves the
        // field null.
        if (landingInfo != null) {
            outState.putParcelable(KEY_LANDING_INFO, landingInfo);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the guide dialog is open the timer stays paused; its dismiss listener resumes it
        // instead.
        if (!guideDialogShowing) {
            resumeTimer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseTimer();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Added on attach and removed on detach, so the observer follows the fragment lifecycle
        // rather than the view's.
        getLifecycle().addObserver(lifecycleObserver);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getLifecycle().removeObserver(lifecycleObserver);
    }

    private void initBrowserEventReceiver() {
        // The flag is held in the activity-scoped view model, so BROWSER_OPENED is sent once even
        // when the view is recreated.
        if (!viewModel.isBrowserOpened) {
            viewModel.isBrowserOpened = true;
            BuzzAdBrowserEventManager.sendBrowserEvent(BuzzAdBrowserEventManager.BrowserEvent.BROWSER_OPENED);
        }

        BuzzAdBrowserEventManager.registerBrowserEventListener(onBrowserEventListener);
    }

    private void initViewModel() {
        // Scoped to the activity, so the same view model instance and its timer state outlive this
        // fragment's view.
        viewModel =
            new ViewModelProvider(getActivity(), new BuzzAdBrowserViewModelFactory())
                .get(BuzzAdBrowserViewModel.class);
        viewModel.setLandingInfo(landingInfo);
        observeShowGuideDialog();
    }

    private void initWebView(View rootView, Bundle savedInstanceState) {
        // Only exceptions whose message mentions "webview" are logged and swallowed; all others
        // are rethrown. If the constructor throws, webView stays null and the null checks
        // elsewhere skip WebView work.
        try {
            webView = new BuzzAdWebView(getContext());
            viewModel.browserView = webView;
            loadingProgressBar = rootView.findViewById(R.id.browserProgressBar);

            // Interfaces are attached before loadUrl so the page's scripts can reach them on the
            // first load.
            addJavaScriptInterfaces();
            webView.setWebChromeClient(newWebChromeClient());
            webView.setOnScrollChangedListener(buildOnScrollChangedListener());

            webView.loadUrl(getUrl());

            containerLayout.addView(webView);
            // The WebView is added last and would cover the overlay and the loading bar, so both
            // are raised above it.
            landingRewardLayout.bringToFront();
            loadingProgressBar.bringToFront();
        } catch (Exception e) {
            // Locale.ROOT keeps lower-casing independent of the device language.
            if (e.getMessage() != null && e.getMessage().toLowerCase(Locale.ROOT).contains("webview")) {
                BuzzLog.e(TAG, "An error occurred while initializing WebView", e);
            } else {
                throw e;
            }
        }
    }

    public BuzzAdWebView getWebView() {
        return webView;
    }

    private void addJavaScriptInterfaces() {
        if (webView == null) return;

        // Each interface is exposed to page JavaScript under the name it reports through
        // getInterfaceName.
        for(BuzzAdJavascriptInterface javascriptInterface : BuzzAdBrowser.getInstance(getContext()).getBuzzAdJavascriptInterfaces(webView)) {
            webView.addJavascriptInterface(javascriptInterface, javascriptInterface.getInterfaceName());
        }
    }

    private BuzzAdWebChromeClient newWebChromeClient() {
        BuzzAdWebChromeClient webChromeClient = new BuzzAdWebChromeClient();
        webChromeClient.setProgressListener(new BuzzAdWebChromeClient.BuzzAdWebChromeProgressListener() {
            @Override
            public void onProgressChanged(int progress) {
                loadingProgressBar.setProgress(progress);
                // The bar is visible for progress 0 to 99 and hidden at 100 or any value outside
                // that range.
                if (progress >= 0 && progress < 100) {
                    loadingProgressBar.setVisibility(View.VISIBLE);
                } else {
                    loadingProgressBar.setVisibility(View.GONE);
                }
            }
        });
        return webChromeClient;
    }

    private String getUrl() {
        // With no landing info the WebView loads about:blank.
        String url = Uri.parse("about:blank").toString();

        if (viewModel != null && viewModel.getLandingInfo().getValue() != null) {
            url = viewModel.getLandingInfo().getValue().getLandingUrl();
        }

        return url;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        BuzzLog.e(TAG, "onLowMemory");
        if (webView != null) {
            webView.clearHistory();
            // Passing true also clears the WebView's disk cache, not only memory.
            webView.clearCache(true);
        }
    }

    private void initLandingRewardViews(@NonNull View parentView) {
        landingRewardLayout = parentView.findViewById(R.id.landingProgressLayout);
        landingProgressBar = landingRewardLayout.findViewById(R.id.bzBrowserLandingRewardProgressBar);
        landingOnboardingLayout = this.landingRewardLayout.findViewById(R.id.bzBrowserHowToLayout);
        landingOnboardingConfirmButton = this.landingRewardLayout.findViewById(R.id.bzBrowserHowToConfirmButton);
        landingRewardProgressLayout = this.landingRewardLayout.findViewById(R.id.bzBrowserLandingRewardProgressLayout);
        landingRewardPointTextView = landingRewardLayout.findViewById(R.id.bzBrowserLandingRewardPointText);
        landingRewardCheckImageView = landingRewardLayout.findViewById(R.id.bzBrowserLandingRewardPointCheck);

        // Without landing info the overlay is hidden and nothing is wired; initLandingTimeTracker
        // returns early on the same check.
        if (viewModel.getLandingInfo().getValue() == null) {
            landingRewardLayout.setVisibility(View.GONE);
            return;
        }

        // Confirming records completion through the view model and animates the layout out; a
        // scroll also hides it but records nothing.
        if (viewModel.shouldShowOnboardingUI(parentView.getContext())) {
            landingOnboardingLayout.setVisibility(View.VISIBLE);
            landingOnboardingConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewModel.markOnboardingCompleted(parentView.getContext());
                    hideOnboardingLayoutWithAnimation();
                }
            });
        }

        // Converted to a String first: if the reward is an int, setText would take it as a string
        // resource id.
        landingRewardPointTextView.setText("" + viewModel.getLandingInfo().getValue().getLandingReward());
        // Tapping the progress area opens the guide without the leave title or cancel button.
        landingRewardProgressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLandingRewardGuide(false);
            }
        });

        landingRewardLayout.bringToFront();

        if (viewModel.hasLandingReward()) {
            showLandingRewardUIAnimation();
        }
    }

    private void observeShowGuideDialog() {
        // Bound to the view lifecycle, so the observer goes away with the view; the
        // guideDialogShowing check stops a second dialog from stacking on an open one.
        viewModel.showGuideDialog.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean shouldShow) {
                if (shouldShow && !guideDialogShowing) {
                    showLandingRewardGuide(true);
                }
            }
        });
    }

    /**
     * The timer is paused and the flag set first, so nothing restarts the timer until the dismiss
     * listener clears the flag. isLeaveGuide selects the leave wording and adds a cancel button.
     */
    void showLandingRewardGuide(boolean isLeaveGuide) {
        pauseTimer();

        guideDialogShowing = true;

        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.bz_browser_landing_reward_guide_dialog, null);
        TextView dialogTitle = dialogView.findViewById(R.id.guideTitle);
        TextView dialogMessage = dialogView.findViewById(R.id.guideMessage);
        ProgressBar dialogProgressBar = dialogView.findViewById(R.id.bzBrowserLandingRewardProgressBar);
        TextView dialogLandingReward = dialogView.findViewById(R.id.bzBrowserLandingRewardPointText);
        TextView confirmButton = dialogView.findViewById(R.id.guideConfirmButton);
        TextView cancelButton = dialogView.findViewById(R.id.guideCancelButton);

        // Before the page loads, the message shows the landing duration in whole seconds, e.g.
        // 15500 ms gives 15.
        if (viewModel.isPageLoaded) {
            dialogMessage.setText(R.string.bz_browser_reward_guide_message);
        } else {
            final long landingDurationSeconds = viewModel.getLandingInfo().getValue().getLandingDurationMillis() / 1000;
            dialogMessage.setText(getContext().getString(R.string.bz_browser_unable_to_start_due_to_loading, landingDurationSeconds));
        }

        // The dialog copies the overlay's current max, progress and reward text.
        dialogProgressBar.setMax(this.landingProgressBar.getMax());
        dialogProgressBar.setProgress(this.landingProgressBar.getProgress());
        dialogLandingReward.setText(this.landingRewardPointTextView.getText());

        // The dismiss listener runs for every way the dialog can close, so the timer resumes on
        // confirm, cancel or any other dismissal.
        AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.BzBrowser_Theme_Zenvitec_RewardGuideDialog)
                .setView(dialogView)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        guideDialogShowing = false;
                        resumeTimer();
                    }
                }).create();

        // Both buttons dismiss the dialog, which resumes the timer, and then tell the view model's
        // dialog listener, if one is set, which button was pressed.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                if (viewModel.getDialogEventListener() != null) {
                    viewModel.getDialogEventListener().onConfirmClicked();
                }
            }
        });

        // Leave variant: the leave title, the stay label on confirm and a visible cancel button.
        if (isLeaveGuide) {
            dialogTitle.setText(R.string.bz_browser_reward_guide_leave_title);
            confirmButton.setText(R.string.bz_browser_reward_guide_stay_button);

            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();

                    if (viewModel.getDialogEventListener() != null) {
                        viewModel.getDialogEventListener().onCancelClicked();
                    }
                }
            });
        }

        // Kept so onDestroyView can dismiss it without triggering the resume in its listener.
        guideDialog = dialog;
        dialog.show();
    }

    private BuzzAdWebView.OnScrollChangedListener buildOnScrollChangedListener() {
        return new BuzzAdWebView.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldX, int oldY) {
                if (webView != null) {
                    // Content height is in CSS pixels and is scaled by density before the view
                    // height is subtracted. For example, content 2000, density 2.0 and view 1600
                    // give 2400, so the bonus fires once y reaches 2400.
                    int scrollAreaHeight = (int) (webView.getContentHeight() * getResources().getDisplayMetrics().density) - webView.getMeasuredHeight();
                    if (viewModel.isPageLoaded && y >= scrollAreaHeight) {
                        // The listener removes itself, so the scroll bonus is added once; the
                        // onboarding check below then stops running too.
                        webView.setOnScrollChangedListener(null);
                        viewModel.extraProgress += SCROLL_FINISHED_EXTRA_PROGRESS;
                    }
                }

                if (landingOnboardingLayout.getVisibility() == View.VISIBLE) {
                    hideOnboardingLayoutWithAnimation();
                }
            }
        };
    }

    private void initLandingTimeTracker() {
        if (viewModel.getLandingInfo().getValue() == null) {
            return;
        }

        // The duration in milliseconds becomes the bar's max, while the tracker gets whole
        // seconds: 15500 ms gives a max of 15500 and a tracker duration of 15.
        final int landingDuration = (int) viewModel.getLandingInfo().getValue().getLandingDurationMillis();

        // After view recreation the view model's tracker is reused, and the bar is reset to 0 only
        // when a new tracker is made.
        if (viewModel.landingTimeTracker != null) {
            landingTimeTracker = viewModel.landingTimeTracker;
        } else {
            landingTimeTracker = LandingTimeTracker.create(viewModel.getLandingInfo().getValue().getLandingReward(), landingDuration / 1000);
            // If create returns null the overlay is hidden and no listener is set, so the start
            // call below is skipped.
            if (landingTimeTracker == null) {
                landingRewardLayout.setVisibility(View.GONE);
                return;
            }
            viewModel.landingTimeTracker = landingTimeTracker;
            landingProgressBar.setProgress(0);
        }

        landingProgressBar.setMax(landingDuration);

        landingTimeTracker.setTimerStateChangeListener(new LandingTimeTracker.OnTimerStateChangeListener() {
            @Override
            public void onProgressChanged(long elapsedSeconds, long duration) {
                // Callbacks can arrive after the fragment has left its host; they are ignored
                // then.
                if (!BuzzAdBrowserFragment.this.isAdded() || BuzzAdBrowserFragment.this.getContext() == null) return;

                // Example: landingDuration 30000, duration 30, elapsed 12, extra 0 gives 0.4, so
                // progress is 12000; with extra 1000 the fraction clamps to 1 and the bar is full.
                float progressFraction = (float) (elapsedSeconds + viewModel.extraProgress) / duration;
                if (progressFraction > 1f) progressFraction = 1f;

                int progress = (int)(landingDuration * progressFraction);
                landingProgressBar.setProgress(progress);

                // Extra progress can fill the bar before the target time; complete the landing then
                if (viewModel.extraProgress > 0 && progressFraction >= 1f) {
                    onTargetTimePassed(duration);
                }
            }

            @Override
            public void onTargetTimePassed(long duration) {
                // Stopping first prevents further progress callbacks after completion; the point
                // text is then swapped for the check mark.
                BuzzAdBrowserFragment.this.stopTimer();

                landingRewardPointTextView.setVisibility(View.GONE);
                landingRewardCheckImageView.setVisibility(View.VISIBLE);
                startLandingCompleteAnimation();

                BuzzAdBrowserEventManager.sendBrowserEvent(BuzzAdBrowserEventManager.BrowserEvent.LANDING);
                viewModel.isLandingComplete = true;
            }
        });

        startLandingTimeTrackerIfReady();
    }

    /**
     * Called from initLandingTimeTracker, onPageLoaded and resumeTimer. The timer starts only when
     * all four guards pass and a page has loaded.
     */
    private void startLandingTimeTrackerIfReady() {
        if (landingRewardLayout == null
                || !viewModel.hasLandingReward()
                || guideDialogShowing
                || landingTimeTracker == null) return;

        if (shouldStartTimer()) {
            landingTimeTracker.startTimer();
        }
    }

    private void resumeTimer() {
        if (landingTimeTracker != null) {
            // A tracker that never started goes through the start guards, so resuming cannot
            // bypass the page-load requirement.
            if (landingTimeTracker.hasStarted()) {
                landingTimeTracker.resumeTimer();
            } else {
                startLandingTimeTrackerIfReady();
            }
        }
    }

    private void pauseTimer() {
        if (landingTimeTracker != null) {
            landingTimeTracker.pauseTimer();
        }
    }

    private void stopTimer() {
        if (landingTimeTracker != null) {
            landingTimeTracker.stopTimer();
        }
    }

    private boolean shouldStartTimer() {
        // Both conditions are set together in onPageLoaded.
        return viewModel.isPageLoaded && viewModel.pageLoadCount >= 1;
    }

    private void startLandingCompleteAnimation() {
        // Once detached, the animations are skipped and the tracker is dropped at once; otherwise
        // hideProgressLayoutWithAnimation drops it when its animation ends.
        if (getContext() == null || !isAdded()) {
            landingRewardLayout.setVisibility(View.GONE);
            viewModel.landingTimeTracker = null;
            landingTimeTracker = null;
            return;
        }

        hideProgressLayoutWithAnimation();
        hideOnboardingLayoutWithAnimation();
    }

    private void showLandingRewardUIAnimation() {
        final Context context = getContext();

        if (context == null || !isAdded()) {
            return;
        }

        landingRewardLayout.setVisibility(View.VISIBLE);
        Animation whiteBoxAnimation = AnimationUtils.loadAnimation(context, R.anim.bz_browser_landing_open_animation);
        landingRewardLayout.startAnimation(whiteBoxAnimation);
    }

    /**
     * When the animation ends, the overlay is hidden and both tracker references are cleared.
     */
    private void hideProgressLayoutWithAnimation() {
        final Context context = getContext();

        if (context == null || !isAdded()) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(context, R.anim.bz_browser_landing_complete_animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(@NonNull Animation animation) {
            }

            @Override
            public void onAnimationEnd(@NonNull Animation animation) {
                landingRewardLayout.setVisibility(View.GONE);
                viewModel.landingTimeTracker = null;
                landingTimeTracker = null;
            }

            @Override
            public void onAnimationRepeat(@NonNull Animation animation) {
            }
        });
        landingRewardProgressLayout.startAnimation(animation);
    }

    private void hideOnboardingLayoutWithAnimation() {
        final Context context = getContext();

        if (context == null || !isAdded()) {
            return;
        }

        // Skipped while an animation is already running or the layout is already hidden, since
        // scroll, confirm and completion can each call this.
        if (landingOnboardingLayout.getAnimation() == null && landingOnboardingLayout.getVisibility() == View.VISIBLE) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.bz_browser_landing_close_animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    landingOnboardingLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            landingOnboardingLayout.startAnimation(animation);
        }
    }

    /**
     * Each callback fetches the observer from BuzzAdBrowser at the time of the event and forwards
     * the event only when both a context and an observer exist.
     */
    private final DefaultLifecycleObserver lifecycleObserver = new DefaultLifecycleObserver() {
        @Override
        public void onCreate(@NonNull LifecycleOwner owner) {
            Context context = getContext();
            if (context == null) return;

            BuzzAdBrowser.LifecycleObserver observer = BuzzAdBrowser.getInstance(context).getBrowserLifecycleObserver();
            if (observer == null) return;

            observer.onCreate(context);
        }

        @Override
        public void onStart(@NonNull LifecycleOwner owner) {
            Context context = getContext();
            if (context == null) return;

            BuzzAdBrowser.LifecycleObserver observer = BuzzAdBrowser.getInstance(context).getBrowserLifecycleObserver();
            if (observer == null) return;

            observer.onStart(context);
        }

        @Override
        public void onResume(@NonNull LifecycleOwner owner) {
            Context context = getContext();
            if (context == null) return;

            BuzzAdBrowser.LifecycleObserver observer = BuzzAdBrowser.getInstance(context).getBrowserLifecycleObserver();
            if (observer == null) return;

            observer.onResume(context);
        }

        @Override
        public void onPause(@NonNull LifecycleOwner owner) {
            Context context = getContext();
            if (context == null) return;

            BuzzAdBrowser.LifecycleObserver observer = BuzzAdBrowser.getInstance(context).getBrowserLifecycleObserver();
            if (observer == null) return;

            observer.onPause(context);
        }

        @Override
        public void onStop(@NonNull LifecycleOwner owner) {
            Context context = getContext();
            if (context == null) return;

            BuzzAdBrowser.LifecycleObserver observer = BuzzAdBrowser.getInstance(context).getBrowserLifecycleObserver();
            if (observer == null) return;

            observer.onStop(context);
        }

        @Override
        public void onDestroy(@NonNull LifecycleOwner owner) {
            Context context = getContext();
            if (context == null) return;

            BuzzAdBrowser.LifecycleObserver observer = BuzzAdBrowser.getInstance(context).getBrowserLifecycleObserver();
            if (observer == null) return;

            observer.onDestroy(context);
        }
    };
}
