/*
 * Prepares creatives before use: video SDK Covi creatives are filled in by loading an ad through
 * the Covi SDK, VAST and direct video creatives are rejected as deprecated, and other creatives
 * pass through untouched. update picks the path, loadCoviAd checks integration and the restriction
 * flag, and requestCoviAd builds the SDK config and user profile and bridges the SDK listener into
 * a Single. isCoviRestricted is shared across calls: a Covi timeout sets it and blocks later Covi
 * loads until init clears it.
 */
package com.zenvitec.buzzad.benefit.core.ad.data.service

import com.zenvitec.buzzad.benefit.core.ad.domain.service.CreativeSupplementService
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository
import com.zenvitec.buzzad.benefit.core.models.AutoplayType
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.core.models.CreativeDirectVideo
import com.zenvitec.buzzad.benefit.core.models.CreativeVastVideo
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.core.utils.RandomUtils
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent
import com.zenvitec.lib.BuzzLog
import com.zenvitec.lib.covi.BuzzCovi
import com.zenvitec.lib.covi.BuzzCoviConfig
import com.zenvitec.lib.covi.BuzzCoviProfile
import com.zenvitec.lib.covi.BuzzCoviVideoAd
import com.zenvitec.lib.covi.BuzzCoviVideoAdError
import io.reactivex.Single
import io.reactivex.SingleEmitter
import java.util.Calendar
import javax.inject.Inject

class CreativeSupplementServiceImpl
    @Inject
    constructor(
        private val buzzCoviAgent: BuzzCoviAgent,
        private val buzzAdSessionRepository: BuzzAdSessionRepository,
    ) : CreativeSupplementService {
        // Set after a Covi SDK timeout so that further Covi line items are skipped
        var isCoviRestricted = false

        private val randomUtils: RandomUtils = RandomUtils()

        // True when either the type or the runtime class marks the creative as VAST or direct
        // video, so a mismatch between the two still counts.
        private fun isVastOrVideo(creative: Creative): Boolean {
            return Creative.Type.VAST == creative.type || creative is CreativeVastVideo ||
                Creative.Type.VIDEO == creative.type || creative is CreativeDirectVideo
        }

        // Requires both the type and the runtime class, which is what lets update cast to
        // CreativeVideoSdkCovi without a ClassCastException.
        private fun isVideoSdkCovi(creative: Creative): Boolean {
            return Creative.Type.VIDEO_SDK_COVI == creative.type && creative is CreativeVideoSdkCovi
        }

        override fun init() {
            isCoviRestricted = false
        }

        override fun update(creative: Creative): Single<Creative> {
            // The Covi check runs first; one 32-character key is made per update call and shared
            // by every subscription to the returned Single.
            if (isVideoSdkCovi(creative)) {
                return loadCoviAd(
                    createRandomKey(32),
                    creative as CreativeVideoSdkCovi,
                )
            }

            // VAST and video creatives fail the Single instead of throwing; all other types are
            // emitted as the same instance unchanged.
            return if (isVastOrVideo(creative)) {
                Single.error(Exception("Creative is deprecated: type: ${creative.type}"))
            } else {
                Single.just(creative)
            }
        }

        private fun loadCoviAd(
            videoAdKey: String,
            creative: CreativeVideoSdkCovi,
        ): Single<Creative> {
            // Both checks run when update is called, not on subscription, so a timeout seen later
            // does not affect a Single already returned.
            if (!buzzCoviAgent.isIntegrated()) {
                return Single.error(Exception("BuzzCovi is not integrated."))
            }
            if (isCoviRestricted) {
                return Single.error(Exception("Covi lineitem is restricted."))
            }

            // Single.create defers the SDK call until subscription; each subscriber starts its own
            // load, and RxJava routes an exception thrown during setup to onError.
            return Single.create { emitter ->
                requestCoviAd(videoAdKey, creative, emitter)
            }
        }

        private fun requestCoviAd(
            videoAdKey: String,
            creative: CreativeVideoSdkCovi,
            emitter: SingleEmitter<Creative>,
        ) {
            val coviSdk = buzzCoviAgent.get()
            // AutoplayType.valueOf throws if the autoplay string names no constant, which fails
            // the Single.
            val autoPlay = toAutoPlay(AutoplayType.valueOf(creative.autoplay))
            val coviSdkConfig =
                BuzzCoviConfig(
                    autoPlay,
                    creative.getPcode(),
                    creative.getCategory(),
                )
            val coviSdkProfile = toCoviProfile(buzzAdSessionRepository.getUserProfile())
            coviSdk.loadAd(
                videoAdKey,
                coviSdkConfig,
                coviSdkProfile,
                object : BuzzCovi.BuzzCoviAdLoadListener {
                    override fun onError(videoAdError: BuzzCoviVideoAdError) {
                        // Only a timeout sets the restriction; other error types fail this load
                        // but leave later Covi creatives eligible.
                        if (videoAdError.type === BuzzCoviVideoAdError.ErrorType.TIMEOUT) {
                            BuzzLog.e(TAG, "Covi SDK is timed out. Rest Covi lineitems are not requested")
                            isCoviRestricted = true
                        }
                        // tryOnError keeps an error that arrives after disposal from reaching the
                        // global RxJava error handler.
                        emitter.tryOnError(
                            Exception(
                                "An Error occurred while loading Covi ad: ${videoAdError.type} - ${videoAdError.message}",
                            ),
                        )
                    }

                    // Writes the key and the loaded ad's text fields into the creative in place
                    // and emits that same instance.
                    override fun onLoaded(videoAd: BuzzCoviVideoAd) {
                        creative.setVideoAdKey(videoAdKey)
                        creative.title = videoAd.title
                        creative.description = videoAd.description
                        creative.iconUrl = videoAd.iconUrl
                        creative.callToAction = videoAd.cta
                        emitter.onSuccess(creative)
                    }
                },
            )
        }

        private fun createRandomKey(length: Int): String {
            return randomUtils.generateRandomAlphanumericString(length)
        }

        private fun toAutoPlay(autoPlayType: AutoplayType): BuzzCoviConfig.AutoPlay {
            return when (autoPlayType) {
                AutoplayType.ENABLED -> BuzzCoviConfig.AutoPlay.ENABLED
                AutoplayType.DISABLED -> BuzzCoviConfig.AutoPlay.DISABLED
                AutoplayType.ON_WIFI -> BuzzCoviConfig.AutoPlay.ON_WIFI
            }
        }

        // Age is a difference of calendar years only, ignoring month and day; any gender other
        // than "M" maps to FEMALE.
        private fun toCoviProfile(userProfile: UserProfile): BuzzCoviProfile {
            val adId = userProfile.getAdId()
            val gender =
                when (userProfile.getGender()) {
                    "M" -> BuzzCoviProfile.Gender.MALE
                    "F" -> BuzzCoviProfile.Gender.FEMALE
                    else -> BuzzCoviProfile.Gender.FEMALE
                }
            val age = Calendar.getInstance().get(Calendar.YEAR) - userProfile.getBirthYear()

            return BuzzCoviProfile(
                adId,
                gender,
                age,
            )
        }

        companion object {
            private const val TAG = "CreativeSupplementServiceImpl"
        }
    }
