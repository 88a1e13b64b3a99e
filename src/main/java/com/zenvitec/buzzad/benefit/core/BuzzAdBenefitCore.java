/*
 * Injected holder exposing shared collaborators: the context, app id, auth manager, event
 * dispatchers, version context and use cases. It also builds request headers and stores user data.
 * Creating it immediately asks the auth manager to load the ad id. Header building checks for an
 * auth token on every call and falls back to the default headers when there is none. User
 * preferences are saved in the DataStore under one fixed key. Profile reads and writes are
 * delegated to the AuthManager.
 */
package com.zenvitec.buzzad.benefit.core;

import android.content.Context;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.core.ad.CampaignEventDispatcher;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.auth.SessionReadyListener;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.models.UserPreferences;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.GetUserContextUsecase;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.SetPointInfoUsecase;
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitScope;
import com.zenvitec.dagger.base.qualifier.AppId;
import com.zenvitec.lib.header.HeaderBuilder;

import java.util.Map;

import javax.inject.Inject;

/**
 * Under a Dagger scope annotation, a component using this scope keeps one instance for its
 * lifetime and shares it among its injections.
 */
@BuzzAdBenefitScope
public class BuzzAdBenefitCore {

    private final Context applicationContext;
    private final String appId;
    private final AuthManager authManager;
    private final HeaderBuilder headerBuilder;

    private final DataStore dataStore;
    private final VersionContext versionContext;
    public final GetUserContextUsecase getUserContextUsecase;
    public final SetPointInfoUsecase setPointInfoUsecase;
    private final CampaignEventDispatcher campaignEventDispatcher;
    private final VideoEventDispatcher videoEventDispatcher;

    @Inject
    public BuzzAdBenefitCore(
            Context context,
            @AppId String appId,
            DataStore dataStore,
            AuthManager authManager,
            VersionContext versionContext,
            GetUserContextUsecase getUserContextUsecase,
            SetPointInfoUsecase setPointInfoUsecase,
            HeaderBuilder headerBuilder,
            CampaignEventDispatcher campaignEventDispatcher,
            VideoEventDispatcher videoEventDispatcher
    ) {
        this.applicationContext = context;
        this.appId = appId;
        this.dataStore = dataStore;
        this.authManager = authManager;
        this.versionContext = versionContext;
        this.headerBuilder = headerBuilder;
        this.getUserContextUsecase = getUserContextUsecase;
        this.setPointInfoUsecase = setPointInfoUsecase;
        this.campaignEventDispatcher = campaignEventDispatcher;
        this.videoEventDispatcher = videoEventDispatcher;

        // Runs only after every field is assigned, so anything loadAdId triggers sees a fully set
        // up manager. Each construction of this class repeats the call.
        this.authManager.loadAdId();
    }

    @Deprecated
    public static IntentFilter getSessionReadyIntentFilter() {
        // Builds a new filter on every call for one fixed action string. A receiver registered
        // with it matches only broadcasts carrying exactly that action.
        return new IntentFilter("com.zenvitec.buzzad.benefit.core.auth.SESSION_READY_INTENT_FILTER");
    }

    /**
     * @return appId
     */
    public String getAppId() {
        return appId;
    }

    /**
     * @return ApplicationContext
     */
    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * @return {@link AuthManager}
     */
    public AuthManager getAuthManager() {
        return authManager;
    }

    public CampaignEventDispatcher getCampaignEventDispatcher() {
        return campaignEventDispatcher;
    }

    @NonNull
    public Map<String, String> getRequestHeader() {
        // Builds headers without any token, whatever the current auth state is.
        return headerBuilder.buildDefaultHeaders(applicationContext);
    }

    @NonNull
    public Map<String, String> getRequestHeaderWithAuthToken() {
        // The token is read on each call, so a token obtained or lost between two calls changes
        // which header set comes back.
        String token = getAuthManager().getAuthToken();
        // A null token selects the default headers, so callers receive headers even before
        // authentication.
        if (token != null) {
            return headerBuilder.buildHeadersWithAuthToken(applicationContext, token);
        } else {
            return headerBuilder.buildDefaultHeaders(applicationContext);
        }
    }

    public UserPreferences getUserPreferences() {
        // Reads and writes must use the identical key string; if it differed from the one in
        // setUserPreferences, saved preferences would never be found.
        return this.dataStore.get("user-preferences", UserPreferences.class);
    }

    public UserProfile getUserProfile() {
        return this.authManager.getUserProfile();
    }

    public VersionContext getVersionContext() {
        return versionContext;
    }

    public VideoEventDispatcher getVideoEventDispatcher() {
        return videoEventDispatcher;
    }

    public void setUserPreferences(UserPreferences userPreferences) {
        this.dataStore.set("user-preferences", userPreferences);
    }

    public void setUserProfile(@NonNull UserProfile userProfile) {
        // Passes a null listener, so the caller is not notified when the profile update completes.
        setUserProfile(userProfile, null);
    }

    public void setUserProfile(@NonNull UserProfile userProfile, SessionReadyListener listener) {
        // Profile storage is owned by the auth manager, so getUserProfile reads back through that
        // same manager.
        this.authManager.updateUserProfile(userProfile, listener);
    }
}
