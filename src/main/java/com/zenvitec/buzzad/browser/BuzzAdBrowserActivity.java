/*
 * Activity that hosts the in-app browser. It reads the landing URL and the lock-screen flag from
 * its launch Intent, and shows itself over the lock screen when the flag is set. It then sets up
 * the layout, the view model, the action bar and a browser fragment taken from BuzzAdBrowser's
 * cache. The title follows the view model's LandingInfo, falls back to the landing URL, and is
 * also refreshed by page-loaded events it listens for between onCreate and onDestroy. Back and Up
 * go through the view model's guide dialog before the activity finishes.
 */
package com.zenvitec.buzzad.browser;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.zenvitec.lib.BuzzLog;

public class BuzzAdBrowserActivity extends AppCompatActivity {
    private static final String TAG = BuzzAdBrowserActivity.class.getSimpleName();
    public static final String EXTRA_LANDING_URL = "com.zenvitec.buzzad.browser.BuzzAdBrowserActivity.EXTRA_LANDING_URL";
    public static final String EXTRA_LANDING_ON_LOCK_SCREEN = "com.zenvitec.buzzad.browser.BuzzAdBrowserActivity.EXTRA_LANDING_ON_LOCK_SCREEN";

    private BuzzAdBrowserViewModel viewModel;

    /**
     * Registered in onCreate and removed in onDestroy; onDeepLinkOpened finishes the activity.
     */
    private BuzzAdBrowser.OnBrowserEventListener onBrowserEventListener = new BuzzAdBrowser.OnBrowserEventListener() {

        @Override
        public void onPageLoaded(String landingUrl) {
            // The LandingInfo title wins; the URL carried by the event is used only when no title
            // is known.
            String title = getBrowserTitle();
            if (title == null) {
                title = landingUrl;
            }
            setTitle(title);
        }

        @Override
        public void onDeepLinkOpened() {
            finish();
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Checked before super.onCreate, from the launch Intent's extra, so the window is set up
        // before the rest of creation.
        if (isLandingOnLockscreen()) {
            showOverSystemLockScreen();
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bz_browser_activity_bz_browser);
        // The view model must exist before the listener is registered below, because onPageLoaded
        // reads its LandingInfo.
        initViewModel();
        initActionBar();
        initFragment(savedInstanceState);
        BuzzAdBrowserEventManager.registerBrowserEventListener(onBrowserEventListener);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the action bar is reset; the new intent's URL is not loaded, and getIntent() still
        // returns the original intent.
        if (intent == null) return;

        initActionBar();
    }

    @Override
    protected void onDestroy() {
        BuzzAdBrowserEventManager.unregisterBrowserEventListener(onBrowserEventListener);
        super.onDestroy();
    }

    private void initFragment(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the existing fragment, so adding another
        // one would stack a duplicate.
        if (savedInstanceState != null) return;
        // commitAllowingStateLoss lets the transaction go through even after state has been saved.
        // getFragment receives a null LandingInfo when the URL is not in the cache.
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainer, BuzzAdBrowser.getInstance(this).getFragment(getUrl()))
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    private void initViewModel() {
        // ViewModelProvider keeps the same view model across configuration changes, and the custom
        // factory builds it the first time.
        viewModel = new ViewModelProvider(this, new BuzzAdBrowserViewModelFactory()).get(BuzzAdBrowserViewModel.class);
        viewModel.getLandingInfo().observe(this, new Observer<LandingInfo>() {
            @Override
            public void onChanged(LandingInfo landingInfo) {
                // A null value is ignored and the current title stays.
                if (landingInfo != null) {
                    String title = getBrowserTitle();
                    if (title == null) {
                        title = getLandingUrl();
                    }
                    setTitle(title);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Returns true when the view model showed a dialog. The activity then waits for the user:
        // Cancel closes it, and Confirm leaves it open.
        boolean isShowGuideDialog = viewModel.showGuideDialogIfNeeded(new BuzzAdBrowserViewModel.OnDialogEventListener() {
            @Override
            public void onConfirmClicked() {
            }

            @Override
            public void onCancelClicked() {
                finish();
            }
        });

        if (!isShowGuideDialog) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow enabled in initActionBar takes the same path as Back.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The action bar can be missing, depending on the theme, and the activity then runs
        // without Up navigation.
        if (actionBar == null) {
            BuzzLog.w(TAG, "actionBar is null");
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    private String getUrl() {
        Intent intent = getIntent();
        if (intent == null) return null;

        return intent.getStringExtra(EXTRA_LANDING_URL);
    }

    private boolean isLandingOnLockscreen() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        // Returns false when the extra is missing.
        return intent.getBooleanExtra(EXTRA_LANDING_ON_LOCK_SCREEN, false);

    }

    private String getBrowserTitle() {
        return viewModel.getLandingInfo().getValue() != null ? viewModel.getLandingInfo().getValue().getLandingTitle() : null;
    }

    private String getLandingUrl() {
        return viewModel.getLandingInfo().getValue() != null ? viewModel.getLandingInfo().getValue().getLandingUrl() : null;
    }

    private void showOverSystemLockScreen() {
        // API 27 and later use setShowWhenLocked; older versions use the window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
    }
}
