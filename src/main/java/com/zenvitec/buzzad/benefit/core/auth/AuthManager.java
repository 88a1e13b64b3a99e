/*
 * Keeps the stored user profile (user id, ad id, session key, device id) in step with the server
 * session and the auth token. updateUserProfile applies a profile locally first. When the profile,
 * the app version or the token state has changed, that step resets the session fields and
 * invalidates the server session; it strips the ad id if the families policy restricts the user.
 * It then requests a session: it loads the advertising id, fetches a session id and device id,
 * stores them, and logs in for a token. The profile is kept in the data store under
 * "user-profile", with an in-memory copy as fallback, and a change of user id clears the app cache
 * directory. A successful update publishes session-ready and session-changed events on the bus.
 */
package com.zenvitec.buzzad.benefit.core.auth;

import android.content.Context;
import android.text.TextUtils;

import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig;
import com.zenvitec.buzzad.benefit.core.VersionContext;
import com.zenvitec.buzzad.benefit.core.io.DataStore;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.core.network.ApiException;
import com.zenvitec.buzzad.benefit.core.network.ParamsBuilder;
import com.zenvitec.buzzad.benefit.core.usercontext.domain.usecase.ClearUserContextUsecase;
import com.zenvitec.buzzad.benefit.core.utils.FileUtils;
import com.zenvitec.buzzad.benefit.event.SessionChangedEvent;
import com.zenvitec.buzzad.benefit.event.SessionReadyEvent;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager;
import com.zenvitec.dagger.base.qualifier.AppId;
import com.zenvitec.lib.BuzzLog;
import com.zenvitec.lib.auth.Account;
import com.zenvitec.lib.auth.AuthModule;
import com.zenvitec.lib.auth.AuthUseCase;
import com.zenvitec.lib.endpoint.ServerDomain;
import com.zenvitec.lib.endpoint.ServerUrlSettings;
import com.zenvitec.lib.rxbus.RxBus;
import com.zenvitec.lib.session.domain.SessionUseCase;
import com.zenvitec.lib.session.domain.model.Session;
import com.zenvitec.lib.session.domain.model.SessionRequest;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import retrofit2.Retrofit;

/**
 * Manage which the device information such as Advertising ID and App package name.
 * And request session id to authorize with the server and user
 * whenever device information and user profile are changed.
 * <p/>
 * Call {@link #getAuthToken()} to get proper auth_key.
 */
public class AuthManager implements BuzzAdSessionRepository {
    private static final String TAG = "AuthManager";

    @Deprecated
    public static final String SESSION_READY_INTENT_FILTER =
            "com.zenvitec.buzzad.benefit.core.auth.SESSION_READY_INTENT_FILTER";

    private final Context context;
    private final String appId;
    private final DataStore dataStore;
    private final VersionContext versionContext;
    private ClearUserContextUsecase clearUserContextUsecase;
    private SessionUseCase sessionUseCase;
    private LoadAdIdUseCase loadAdIdUseCase;
    private PrivacyPolicyManager privacyPolicyManager;
    private AuthUseCase authUseCase;
    private IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase;
    private UserProfile cachedUserProfile;

    /**
     * Delegates with a null auth use case, then replaces it with one built on an auth-specific
     * Retrofit. So authUseCase is still null while the delegated constructor, including
     * clearAdIdIfRestricted, runs.
     */
    @Inject
    public AuthManager(
            Context context,
            @AppId String appId,
            DataStore dataStore,
            ClearUserContextUsecase clearUserContextUsecase,
            SessionUseCase sessionUseCase,
            LoadAdIdUseCase loadAdIdUseCase,
            PrivacyPolicyManager privacyPolicyManager,
            Retrofit retrofit,
            BuzzAdBenefitBaseConfig config) {
        this(
                context,
                appId,
                dataStore,
                clearUserContextUsecase,
                sessionUseCase,
                loadAdIdUseCase,
                privacyPolicyManager,
                (AuthUseCase) null,
                config);

        // newBuilder copies the injected Retrofit's settings, and only the base URL changes, to
        // the root of the auth server domain.
        final Retrofit authRetrofit = retrofit.newBuilder()
                .baseUrl(ServerUrlSettings.get(ServerDomain.AUTH, "/").getUrl())
                .build();
        this.authUseCase = new AuthModule(context, authRetrofit, appId).providesAuthUseCase();
    }

    /**
     * Takes the auth use case directly, so it can be supplied without building one from Retrofit.
     */
    AuthManager(
            Context context,
            String appId,
            DataStore dataStore,
            ClearUserContextUsecase clearUserContextUsecase,
            SessionUseCase sessionUseCase,
            LoadAdIdUseCase loadAdIdUseCase,
            PrivacyPolicyManager privacyPolicyManager,
            AuthUseCase authUseCase,
            BuzzAdBenefitBaseConfig config) {
        this.context = context;
        this.appId = appId;
        this.dataStore = dataStore;
        // Built over the same data store; apply and fetch use it to decide whether the profile was
        // already refreshed for the running app version.
        this.versionContext = new VersionContext(dataStore);
        this.clearUserContextUsecase = clearUserContextUsecase;
        this.sessionUseCase = sessionUseCase;
        this.loadAdIdUseCase = loadAdIdUseCase;
        this.privacyPolicyManager = privacyPolicyManager;
        this.authUseCase = authUseCase;
        // Receives this manager, so the policy check can read the profile through the repository
        // methods. It must be assigned before clearAdIdIfRestricted, which calls it.
        this.isRestrictedByFamiliesPolicyUseCase = new IsRestrictedByFamiliesPolicyUseCase(config, this);

        // A stored profile that falls under the families policy loses its ad id, session key and
        // device id as soon as the manager is created.
        clearAdIdIfRestricted();
    }

    private void clearAdIdIfRestricted() {
        UserProfile userProfile = getUserProfile();
        // An empty or null ad id skips the policy check, so an already cleared profile is not
        // written again.
        if (!TextUtils.isEmpty(userProfile.getAdId()) && isRestrictedByFamiliesPolicyUseCase.invoke(userProfile)) {
            saveUserProfile(new UserProfile.Builder(userProfile).adId(null).sessionKey(null).userDeviceId(0).build());
        }
    }

    /**
     * Collects the fire-and-forget subscriptions started by applyUserProfile and
     * updateUserProfile.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Writes the profile to both the in-memory field and the data store. The user id comparison
     * must run before dataStore.set, because it reads the previous stored profile to decide
     * whether to clear the cache.
     */
    private void saveUserProfile(UserProfile userProfile) {
        if (isUserIdChanged(userProfile)) {
            clearCache();
        }

        cachedUserProfile = userProfile;
        dataStore.set("user-profile", userProfile);
    }

    /**
     * A null profile means logout. Only the old ad id is kept, and the user context and the server
     * session are cleared asynchronously, with errors only logged. A non-null profile has its
     * session fields reset, and the session invalidated, when a reset is due. The families policy
     * check runs last in both cases.
     */
    private void applyUserProfile(UserProfile userProfile) {
        UserProfile oldUserProfile = getUserProfile();

        if (userProfile == null) {
            // Builder(null) starts from an empty profile, so the user id, gender, region and birth
            // year are dropped.
            userProfile = new UserProfile.Builder(null).adId(oldUserProfile.getAdId()).build();

            Disposable clearUserContextDisposable = clearUserContextUsecase.execute()
                    .subscribe(
                            new Action() {
                                @Override
                                public void run() throws Exception {

                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    BuzzLog.e(TAG, throwable);
                                }
                            });
            disposables.add(clearUserContextDisposable);

            Disposable clearSessionDisposable = sessionUseCase.invalidateSession()
                    .subscribe(
                            new Action() {
                                @Override
                                public void run() throws Exception {
                                }
                            },
                            new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    BuzzLog.e(TAG, throwable);
                                }
                            });
            disposables.add(clearSessionDisposable);
        } else {
            // hasAuthToken calls getAuthToken, which blocks the calling thread until the token
            // Single finishes. A reset happens if any one of the three conditions holds.
            if (versionContext.needToUpdateProfileForThisVersion()
                    || isProfileChanged(oldUserProfile, userProfile) || !hasAuthToken()) {
                UserProfile.Builder userProfileBuilder = new UserProfile.Builder(userProfile);
                // Keeps a known ad id when the caller passes a profile without one. Example: old
                // ad id "A" and new ad id null give a stored ad id of "A".
                if (userProfile.getAdId() == null && oldUserProfile.getAdId() != null) {
                    userProfileBuilder.adId(oldUserProfile.getAdId());
                }

                // A null session key and a device id of 0 mean "no session". hasSession then
                // returns false, and buildSessionRequest leaves the device id unset.
                userProfile = userProfileBuilder
                        .sessionKey(null)
                        .userDeviceId(0)
                        .build();

                Disposable disposable = sessionUseCase.invalidateSession()
                        .subscribe(
                                new Action() {
                                    @Override
                                    public void run() throws Exception {
                                    }
                                },
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        BuzzLog.e(TAG, throwable);
                                    }
                                });
                disposables.add(disposable);
            }
        }

        // This runs after both branches, so even a logged-out profile loses its ad id, session key
        // and device id under the policy.
        if (isRestrictedByFamiliesPolicyUseCase.invoke(userProfile)) {
            userProfile = new UserProfile.Builder(userProfile).adId(null).sessionKey(null).userDeviceId(0).build();
        }

        saveUserProfile(userProfile);
    }


    /**
     * requestSession accepts only a non-null profile that has a user id; anonymous profiles fail
     * with INVALID_PARAMETERS.
     */
    boolean isValidProfile(UserProfile userProfile) {
        return userProfile != null && userProfile.getUserId() != null;
    }

    /**
     * Returns auth-token for BuzzAd SDK, or null when it can't be obtained.
     */
    public String getAuthToken() {
        // blockingGet waits for the token. Any Throwable, including one from a not-yet-set auth
        // use case, is logged and turns into null, and hasAuthToken treats null as "no token".
        String token = null;
        try {
            token = authUseCase.sessionToken().blockingGet();
        } catch (Throwable throwable) {
            BuzzLog.e(TAG, throwable);
        }
        return token;
    }

    public IsRestrictedByFamiliesPolicyUseCase getIsRestrictedByFamiliesPolicyUseCase() {
        return isRestrictedByFamiliesPolicyUseCase;
    }

    @Override
    public UserProfile getUserProfile() {
        // Lookup order is the data store, then the in-memory copy, then a new empty profile, so
        // this never returns null.
        UserProfile userProfile = dataStore.get("user-profile", UserProfile.class);
        if (userProfile == null) {
            userProfile = cachedUserProfile;
        }

        if (userProfile == null) {
            userProfile = new UserProfile.Builder(null).build();
        }

        return userProfile;
    }

    /**
     * Check that the current user profile has a session key or not.
     */
    @Override
    public boolean hasSession() {
        UserProfile userProfile = getUserProfile();
        // Both a null and an empty session key count as no session.
        return (userProfile != null
                && !TextUtils.isEmpty(userProfile.getSessionKey()));
    }

    /**
     * Loads the advertising ID and applies it to the user profile.
     * Does nothing when families policy is enabled and the user is a child.
     */
    public void loadAdId() {
        // Uses the no-argument policy check, which needs no profile; when restricted, the ad id is
        // never loaded.
        if (isRestrictedByFamiliesPolicyUseCase.invoke()) {
            BuzzLog.e(TAG, "[GOOGLE_AGE_POLICY] Failed to load Advertising ID because families policy mode is enabled and the user is a child.");
            return;
        }

        loadAdIdUseCase.load(context)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<AdvertisingIdClient.Info>() {
                            @Override
                            public void accept(AdvertisingIdClient.Info info) throws Exception {
                                UserProfile currentUserProfile = getUserProfile();

                                // 기존 adId와 다르면 session-key, userDeviceId 리셋
                                if (currentUserProfile.getAdId() == null || !currentUserProfile.getAdId().equals(info.getId())) {
                                    currentUserProfile = new UserProfile.Builder(currentUserProfile)
                                            .adId(info.getId())
                                            .sessionKey(null)
                                            .userDeviceId(0)
                                            .build();
                                }
                                // A profile without a user id is only applied locally, since
                                // requestSession would reject it; a profile with one also goes
                                // through the session request.
                                if (currentUserProfile.getUserId() == null) {
                                    applyUserProfile(currentUserProfile);
                                } else {
                                    updateUserProfile(currentUserProfile);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                BuzzLog.e(TAG, "Failed to load Advertising ID.");
                            }
                        });
    }


    @Override
    public Single<String> requestSession(final UserProfile userProfile) {
        // Validation and policy failures come back as a failed Single rather than a thrown
        // exception, so they reach the subscriber's error path.
        if (!isValidProfile(userProfile)) {
            return Single.error(new ApiException("User Profile is required to request session",
                    ApiException.ErrorType.INVALID_PARAMETERS));
        }

        if (isRestrictedByFamiliesPolicyUseCase.invoke(userProfile)) {
            return Single.error(new ApiException(
                    "Families poilicy mode is enabled and the user is a child.",
                    ApiException.ErrorType.GOOGLE_AGE_POLICY
            ));
        }

        // The steps run in order: load the ad id on the io scheduler, copy it into the profile,
        // fetch and save the session profile, then log in with the app id and user id, emitting
        // the token string.
        return loadAdIdUseCase.load(context)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<AdvertisingIdClient.Info, SingleSource<UserProfile>>() {
                    @Override
                    public SingleSource<UserProfile> apply(AdvertisingIdClient.Info info) throws Exception {
                        // The freshly loaded ad id replaces any ad id the caller's profile
                        // carried.
                        UserProfile newProfile = new UserProfile.Builder(userProfile).adId(info.getId()).build();
                        return fetchSessionProfile(newProfile);
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        BuzzLog.e(TAG, "Failed to register the device", throwable);
                    }
                })
                .flatMap(new Function<UserProfile, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(UserProfile profile) throws Exception {
                        // Uses the user id from the profile that fetchSessionProfile returned and
                        // saved.
                        return authUseCase.logIn(new Account(appId, profile.getUserId()))
                                .doOnSuccess(new Consumer<String>() {
                                    @Override
                                    public void accept(String token) throws Exception {

                                    }
                                })
                                .onErrorResumeNext(new Function<Throwable, SingleSource<? extends String>>() {
                                    @Override
                                    public SingleSource<? extends String> apply(Throwable throwable) throws Exception {
                                        return Single.error(throwable);
                                    }
                                });
                    }
                });
    }

    /**
     * Same as the two-argument form, with no listener to notify.
     */
    public void updateUserProfile(UserProfile userProfile) {
        updateUserProfile(userProfile, null);
    }

    /**
     * The local apply step runs first, so the resets and invalidation take effect before the
     * session request. requestSession gets the caller's profile, not the adjusted copy, and
     * repeats the validity and policy checks itself.
     */
    public void updateUserProfile(UserProfile userProfile, final SessionReadyListener listener) {
        applyUserProfile(userProfile);

        if (userProfile != null) {
            Disposable disposable = requestSession(userProfile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(singleSubscribeResult -> {
                        // The events are published only on success, with session-ready before
                        // session-changed, and both before the listener.
                        notifySessionReady();
                        notifySessionChanged();
                        if (listener != null) {
                            listener.onSuccess();
                        }
                    }, throwable -> {
                        // A failure is logged and forwarded to the listener; no event is
                        // published.
                        BuzzLog.e(TAG, "", throwable);
                        if (listener != null) {
                            listener.onFailure(throwable);
                        }
                    });
            disposables.add(disposable);
        } else {
            // After a logout the listener still gets onFailure, even though the local logout was
            // applied.
            if (listener != null) {
                listener.onFailure(new Throwable("User Profile is null"));
            }
        }
    }

    /**
     * Publishes on the shared RxBus singleton, so every subscriber to that event type is told.
     */
    void notifySessionChanged() {
        RxBus.INSTANCE.publish(new SessionChangedEvent());
    }

    void notifySessionReady() {
        RxBus.INSTANCE.publish(new SessionReadyEvent());
    }

    /**
     * Truth table: both ids null gives false; exactly one null gives true; both set compares them.
     * Example: a stored "u1" and a new null gives true, so logging out clears the cache.
     */
    private boolean isUserIdChanged(UserProfile userProfile) {
        UserProfile dataStoreUserProfile = dataStore.get("user-profile", UserProfile.class);
        String dataStoreUserId = dataStoreUserProfile == null ? null : dataStoreUserProfile.getUserId();
        String userId = userProfile.getUserId();

        if (dataStoreUserId != null && userId != null) {
            return !dataStoreUserId.equals(userId);
        }

        // Reached only when at least one id is null; it is true unless both are null.
        return dataStoreUserId != null || userId != null;
    }

    /**
     * A failure to delete the cache is logged at debug level, and saving the profile still goes
     * ahead.
     */
    private void clearCache() {
        try {
            FileUtils.INSTANCE.clearCacheDir(context);
        } catch (Exception e) {
            BuzzLog.d(TAG, "Failed to delete cache dir. ", e);
        }
    }

    /**
     * A new user has privacy consent revoked before the profile is saved. The session id and
     * device id are then stored, and the version mark stops the next apply from forcing a reset
     * for version alone.
     */
    private Single<UserProfile> fetchSessionProfile(final UserProfile userProfile) {
        final SessionRequest sessionRequest = buildSessionRequest(userProfile);
        return sessionUseCase.getSessionId(sessionRequest)
                .doOnSuccess(session -> {
                    if (session.isNewUser()) {
                        privacyPolicyManager.revokeConsent();
                    }
                })
                .flatMap(new Function<Session, SingleSource<? extends UserProfile>>() {
                    @Override
                    public SingleSource<? extends UserProfile> apply(Session session) throws Exception {
                        UserProfile newUserProfile = new UserProfile.Builder(userProfile)
                                .sessionKey(session.getSessionId())
                                .userDeviceId(Integer.parseInt(session.getDeviceId()))
                                .build();

                        saveUserProfile(newUserProfile);
                        versionContext.markProfileUpdatedForThisVersion();
                        return Single.just(newUserProfile);
                    }
                });
    }


    private boolean hasAuthToken() {
        return getAuthToken() != null;
    }

    /**
     * Only the user id, gender, region, ad id and birth year are compared; profiles that differ
     * only in session key or device id count as unchanged.
     */
    private boolean isProfileChanged(UserProfile userProfile, UserProfile other) {
        return !isEqual(userProfile.getUserId(), other.getUserId())
                || !isEqual(userProfile.getGender(), other.getGender())
                || !isEqual(userProfile.getRegion(), other.getRegion())
                || !isEqual(userProfile.getAdId(), other.getAdId())
                || !isEqual(userProfile.getBirthYear(), other.getBirthYear());
    }

    /**
     * Null-safe equality: two nulls are equal, and identical references skip the equals call.
     */
    private static boolean isEqual(Object lhs, Object rhs) {
        return lhs == rhs || (lhs != null && lhs.equals(rhs));
    }

    /**
     * Required fields go through the SessionRequest constructor and optional ones through setters.
     * Device and app details come from ParamsBuilder, and profile fields from the given profile.
     */
    private SessionRequest buildSessionRequest(UserProfile userProfile) {
        ParamsBuilder params = new ParamsBuilder(context);
        final SessionRequest sessionRequest = new SessionRequest(
                userProfile.getAdId(),
                appId,
                params.getDeviceName(),
                params.getLocale().toString(),
                params.getDeviceResolution(),
                userProfile.getUserId());


        sessionRequest.setAppVersion(params.getAppVersionCode());
        sessionRequest.setBirthYear(userProfile.getBirthYear());
        sessionRequest.setCarrier(params.getCarrier());
        sessionRequest.setGender(userProfile.getGender());
        sessionRequest.setSdkVersion(51321);
        sessionRequest.setSerialNumber(params.getSerial());
        sessionRequest.setPackageName(params.getPackageName());
        sessionRequest.setInBatteryOptimizations(params.isInBatteryOptimizations());
        sessionRequest.setBackgroundRestricted(params.isBackgroundRestricted());
        // A device id of 0 means none is known, so the field is left unset.
        if (userProfile.getUserDeviceId() != 0) {
            sessionRequest.setDeviceId(String.valueOf(userProfile.getUserDeviceId()));
        }
        sessionRequest.setAppVersionCode(params.getAppVersionCode());
        sessionRequest.setAppVersionName(params.getAppVersionName());

        return sessionRequest;
    }
}
