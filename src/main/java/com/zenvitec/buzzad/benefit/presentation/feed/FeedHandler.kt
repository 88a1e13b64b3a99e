/*
 * Gives host code a handle on one feed unit: it injects its dependencies through a component found
 * in the shared Injection provider map, reads ads and articles from the cached feed list, preloads
 * the feed and opens the benefit hub screen. The secondary constructors first inject fields and
 * copy the unit id from the config. They then start a benefit-settings fetch for that unit and,
 * unless told not to, reset the unit's loaded items. preload and the settings fetch add their
 * subscriptions to one CompositeDisposable owned by the handler. Opening the feed runs a login
 * check first and a families-policy check after it, before the hub activity starts.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.feed.benefithub.BenefitHubActivity
import com.zenvitec.buzzad.benefit.feed.benefithub.usecase.RemoteRetrieveTotalRewardUseCase
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.domain.LocalComputeTotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.PreloaderUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginAction
import com.zenvitec.buzzad.benefit.presentation.login.CheckLoginActionFactory
import com.zenvitec.buzzad.benefit.presentation.login.OnLoggedInListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.dagger.base.Injection
import com.zenvitec.dagger.base.qualifier.AppId
import com.zenvitec.lib.BuzzLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class FeedHandler {
    @Inject internal lateinit var feedItemLoaderManager: FeedItemLoaderManager
    @Inject lateinit var localComputeTotalRewardUseCase: LocalComputeTotalRewardUseCase
    @Inject lateinit var remoteRetrieveTotalRewardUseCase: RemoteRetrieveTotalRewardUseCase
    @Inject lateinit var preloaderUseCase: PreloaderUseCase
    @Inject lateinit var feedConfig: FeedConfig
    @Inject lateinit var unitManager: UnitManager
    @Inject @AppId lateinit var appId: String
    @Inject lateinit var privacyPolicyManager: PrivacyPolicyManager
    @Inject lateinit var isRestrictedByFamiliesPolicyUseCase: IsRestrictedByFamiliesPolicyUseCase

    /**
     * When null, preload reports INVALID_PARAMETERS and startFeedActivity returns silently, while
     * loadBenefitSettings and createCheckLoginAction assert it with !!.
     */
    var unitId: String? = null
    /**
     * Collects the subscriptions from preload and loadBenefitSettings.
     */
    private val disposables = CompositeDisposable()

    /**
     * Delegates with resetItems set to true, so the items held for this unit are reset.
     */
    constructor(feedConfig: FeedConfig) : this(feedConfig, true)

    /**
     * Passing false for resetItems leaves whatever the item loader manager holds for this unit
     * untouched.
     */
    constructor(feedConfig: FeedConfig, resetItems: Boolean) {
        // A missing or null "BuzzAdBenefit" entry raises IllegalStateException, so the SDK has to
        // be initialized before any handler is built; an entry of another type fails the cast
        // instead.
        val componentProvider =
            Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
                ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")

        // Injection has to come first, because the lateinit fields used below are only set here.
        componentProvider.getFeedComponent(feedConfig).inject(this)
        this.unitId = feedConfig.unitId

        // Runs after unitId is assigned, since loadBenefitSettings dereferences it with !!.
        loadBenefitSettings()
        if (resetItems) {
            feedItemLoaderManager.reset(feedConfig.unitId)
        }
    }

    constructor(unitId: String) {
        val componentProvider =
            Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider?
                ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")

        // The component is built from the unit id alone, so the config is the injected one and
        // unitId is read back from it.
        componentProvider.getFeedComponent(unitId).inject(this)
        this.unitId = feedConfig.unitId

        loadBenefitSettings()
        feedItemLoaderManager.reset(feedConfig.unitId)
    }

    /**
     * Sets only unitId and the four given dependencies, and does no settings fetch or item reset.
     */
    @Inject
    constructor(
        feedConfig: FeedConfig,
        unitManager: UnitManager,
        @AppId appId: String,
        privacyPolicyManager: PrivacyPolicyManager
    ) {
        unitId = feedConfig.unitId
        this.feedConfig = feedConfig
        this.unitManager = unitManager
        this.appId = appId
        this.privacyPolicyManager = privacyPolicyManager
    }

    fun getFirstNativeAd(): NativeAd? {
        val collection = collectNativeAds()
        // Returns the first cached NativeAdHolder's ad in list order, or null when none is cached.
        return if (collection.isEmpty()) null else collection.iterator().next()
    }

    fun getFirstNativeArticle(): NativeArticle? {
        val collection = collectArticles()
        return if (collection.isEmpty()) null else collection.iterator().next()
    }

    fun getLocalComputeTotalReward(): Int {
        return localComputeTotalRewardUseCase()
    }

    fun resetRemoteRetrieveTotalReward() {
        remoteRetrieveTotalRewardUseCase.reset()
    }

    fun preload(listener: FeedPreloadListener) {
        if (unitId == null) {
            BuzzLog.w(TAG, "Fail to preload:" + AdError.AdErrorType.INVALID_PARAMETERS)
            listener.onError(AdError(AdError.AdErrorType.INVALID_PARAMETERS))
            return
        }

        // The check runs before anything is subscribed, so a restricted user gets
        // GOOGLE_AGE_POLICY at once and nothing is loaded.
        if (isRestrictedByFamiliesPolicyUseCase.invoke()) {
            BuzzLog.e(TAG, "[GOOGLE_AGE_POLICY] Preload of BuzzAdFeed is unavailable because families policy mode is enabled and the user is a child.")
            listener.onError(AdError(AdError.AdErrorType.GOOGLE_AGE_POLICY))
            return
        }

        // Work runs on the IO scheduler, and both callbacks arrive on the main thread, so the
        // listener may touch views.
        val disposable = preloaderUseCase.preload()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    listener.onPreloaded()
                },
                { e ->
                    if (e is AdError) {
                        listener.onError(e)
                    } else {
                        listener.onError(AdError(e))
                    }
                }
            )
        disposables.add(disposable)
    }

    fun startFeedActivity(context: Context, entryPoint: EntryPoint, deeplink: Uri?) {
        if (unitId == null) {
            return
        }

        // The families policy is checked only inside the logged-in callback, so it is evaluated
        // after login succeeds. A restricted user gets just a log line and no activity.
        val checkLoginAction =
            context.createCheckLoginAction {
                if (!isRestrictedByFamiliesPolicyUseCase.invoke()) {
                    launchBenefitHub(context, entryPoint, deeplink)
                } else {
                    BuzzLog.e(
                        TAG,
                        "[GOOGLE_AGE_POLICY] BuzzAdFeed can not be opened because families policy mode is enabled and the user is a child."
                    )
                }
            }

        checkLoginAction.execute()
    }

    /**
     * With 3 AdHolder and 2 Article items cached this gives 5, and NativeAdHolder items are not
     * counted. Each getter reloads the cache, so size reads it twice.
     */
    val size: Int
        get() = adsSize + articlesSize

    val adsSize: Int
        get() = collectAds().size

    val articlesSize: Int
        get() = collectArticles().size

    /**
     * The fetch result is not stored, and a failure is only logged, so a failing fetch never makes
     * the constructor throw.
     */
    private fun loadBenefitSettings() {
        val benefitSettingsSingle =
            unitManager.fetchBenefitSettings(
                unitId!!
            )
        val disposable =
            benefitSettingsSingle.subscribe(
                // Only the fetch matters; its result is not kept here
                { },
                { throwable -> BuzzLog.e("FeedHandler", throwable) }
            )
        disposables.add(disposable)
    }

    private fun launchBenefitHub(context: Context, entryPoint: EntryPoint, deeplink: Uri?) {
        // The intent carries FLAG_ACTIVITY_NEW_TASK, so a non-Activity context can start it.
        context.startActivity(getBenefitHubIntent(context, feedConfig, entryPoint, deeplink))
    }

    /**
     * Written as a Context extension so that this passed to with is the caller's context. It
     * throws IllegalStateException when no EXTAUTH_PROVIDER feature config is registered.
     */
    private fun Context.createCheckLoginAction(onLoggedInListener: OnLoggedInListener): CheckLoginAction {
        val extauthProviderConfig =
            BuzzAdBenefitBase.getInstance().config.getFeatureConfig(
                ConfigurableFeature.EXTAUTH_PROVIDER,
                ExtauthProviderConfig::class.java
            )
                ?: throw IllegalStateException("extauthProviderConfig is not prepared")

        val feedOpenActionFactory: CheckLoginActionFactory =
            extauthProviderConfig.feedOpenActionFactory
        return feedOpenActionFactory
            .with(this, unitId!!)
            .getCheckLoginAction(onLoggedInListener)
    }

    private fun collectAds(): Collection<Ad> {
        // Each collect method fetches the loader for feedConfig, reads its cache and keeps only
        // items of one subtype, in list order.
        val feedListItemLoader = feedItemLoaderManager.getFeedListItemLoader(feedConfig)
        val list = feedListItemLoader.loadCache()
        return list.filterIsInstance<FeedListItem.AdHolder>().map { it.ad }.toList()
    }

    private fun collectArticles(): Collection<NativeArticle> {
        val feedListItemLoader = feedItemLoaderManager.getFeedListItemLoader(feedConfig)
        val list = feedListItemLoader.loadCache()
        return list.filterIsInstance<FeedListItem.Article>().map { it.nativeArticle }.toList()
    }

    private fun collectNativeAds(): Collection<NativeAd> {
        val feedListItemLoader = feedItemLoaderManager.getFeedListItemLoader(feedConfig)
        val list = feedListItemLoader.loadCache()
        return list.filterIsInstance<FeedListItem.NativeAdHolder>().map { it.nativeAd }.toList()
    }

    /**
     * Callers of preload receive exactly one of these callbacks on the main thread.
     */
    interface FeedPreloadListener {
        fun onPreloaded()

        fun onError(adError: AdError)
    }

    companion object {
        private const val TAG = "FeedHandler"

        /**
         * deeplink defaults to null and is still put as an extra, so the hub receives a null value
         * rather than no key.
         */
        fun getBenefitHubIntent(
            context: Context,
            feedConfig: FeedConfig,
            entryPoint: EntryPoint,
            deeplink: Uri? = null
        ): Intent {
            val intent = Intent(context, BenefitHubActivity::class.java)
            // The three extra keys are full strings named after BenefitHubFragment, and the hub
            // side has to read the same keys.
            intent.putExtra("com.zenvitec.buzzad.benefit.feed.benefithub.BenefitHubFragment.EXTRA_FEED_CONFIG", feedConfig)
            intent.putExtra("com.zenvitec.buzzad.benefit.feed.benefithub.BenefitHubFragment.EXTRA_ENTRY_POINT", entryPoint)
            intent.putExtra("com.zenvitec.buzzad.benefit.feed.benefithub.BenefitHubFragment.EXTRA_DEEPLINK", deeplink)
            // Assigning flags replaces any flags already on the intent.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return intent
        }
    }
}
