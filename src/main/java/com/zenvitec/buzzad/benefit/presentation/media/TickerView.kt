/*
 * Shows an external-auth ticker message for a native ad. `bind` first injects dependencies for the
 * ad's unit id, then loads a ticker manager from the extauth provider feature config. Only if that
 * manager says to show a message does the view register a click listener on the ad and hand
 * itself, its text view and the message to the injected `NativeAdTickerManager`.
 * `injectDependencies` must run before that field is used, because it is `lateinit`.
 */
package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.nativead.R
import com.zenvitec.buzzad.benefit.presentation.di.NativeComponentProvider
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderTickerManager
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdTickerManager
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.dagger.base.Injection
import javax.inject.Inject

class TickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val tickerLayout: ViewGroup
    private val tickerMessageView: TextView
    /**
     * Only ever assigned by `loadTickerManager`, never cleared, so it carries over from an earlier
     * bind when the new config yields no factory.
     */
    private var tickerManager: ExtauthProviderTickerManager? = null
    /**
     * The ad and listener last registered are kept so that rebinding can detach the old listener
     * before attaching a new one.
     */
    private var listenedAd: NativeAd? = null
    private var adEventListener: NativeAdEventListener? = null

    @Inject
    lateinit var nativeAdTickerManager: NativeAdTickerManager

    init {
        inflate(getContext(), R.layout.buzz_native_view_ticker, this)
        tickerLayout = findViewById(R.id.layoutTickerMessage)
        tickerMessageView = findViewById(R.id.textTickerMessage)
    }

    private fun setupForAd(nativeAd: NativeAd) {
        val unitId = nativeAd.unitId
        injectDependencies(unitId)
        loadTickerManager()
    }

    private val shouldShowTicker: Boolean
        get() = tickerManager?.shouldShowTickerMessage() == true

    private fun setOnNativeAdEventListener(nativeAd: NativeAd) {
        // Removes the previous listener from the previously bound ad, so rebinding to another ad
        // stops the old one from forwarding clicks here.
        adEventListener?.let { listenedAd?.removeNativeAdEventListener(it) }
        listenedAd = nativeAd
        adEventListener = object : NativeAdEventListener {
            override fun onImpressed(nativeAd: NativeAd) {}
            // Clicks are the only forwarded event. The manager is read when the click happens, so
            // it is whichever manager the latest bind loaded.
            override fun onClicked(nativeAd: NativeAd) {
                tickerManager?.let {
                    it.onClicked()
                }
            }

            override fun onRewarded(nativeAd: NativeAd, nativeAdRewardResult: RewardResult?) {}
            override fun onParticipated(nativeAd: NativeAd) {}
            override fun onRewardRequested(nativeAd: NativeAd) {}
        }.also { nativeAd.addNativeAdEventListener(it) }
    }

    fun bind(nativeAdView: NativeAdView, nativeAd: NativeAd) {
        setupForAd(nativeAd)

        // When there is no manager or it declines, no listener is added and the ticker manager
        // never receives this view.
        if (shouldShowTicker) {
            setOnNativeAdEventListener(nativeAd)
            nativeAdTickerManager.setTickerView(this, tickerMessageView, getTickerMessage())
        }
    }

    fun getTickerMessage(): String {
        // An empty string when there is no manager or it has no message.
        return tickerManager?.externalAuthMessage?:""
    }

    fun injectDependencies(unitId: String) {
        // A missing provider means the SDK has not been set up; throwing here stops
        // `nativeAdTickerManager` from being read while uninitialized.
        val componentProvider =
            Injection.getProviderMap()["BuzzAdBenefit"] as NativeComponentProvider?
                ?: throw IllegalStateException("BuzzAdBenefit must be initialized first")
        // Fills the `@Inject` fields from the component built for this unit id.
        componentProvider.getNativeComponent(unitId)
            .inject(this)
    }

    private fun loadTickerManager() {
        // If the config is absent or has no factory, nothing is assigned and any existing manager
        // is kept.
        BuzzAdBenefitBase.getInstance().config.getFeatureConfig(
            ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig::class.java
        )?.let { config ->
            if (config.extauthProviderTickerManagerFactory != null) {
                tickerManager =
                    config.extauthProviderTickerManagerFactory.getProviderTickerManager(context)
            }
        }
    }

}
