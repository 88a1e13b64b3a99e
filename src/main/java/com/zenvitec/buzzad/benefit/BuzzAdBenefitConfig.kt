package com.zenvitec.buzzad.benefit

import android.content.Context
import android.text.TextUtils
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.config.FeatureConfig
import com.zenvitec.buzzad.benefit.config.UnitConfig
import com.zenvitec.buzzad.benefit.core.ad.AdConfig
import com.zenvitec.buzzad.benefit.core.article.ArticleConfig
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.core.utils.AppUtils
import com.zenvitec.buzzad.benefit.extauth.BuzzAdBenefitExtauthInstaller
import com.zenvitec.buzzad.benefit.extauth.ExtauthConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig

/**
 * This class contains configurable variables of the service.
 */
class BuzzAdBenefitConfig private constructor(
    override val appId: String,
    private val unitConfigMap: Map<Class<*>, Map<String, UnitConfig>>,
    private val featureConfigMap: Map<ConfigurableFeature, FeatureConfig>,
    override val isFamiliesPolicyModeEnabled: Boolean,
) : BuzzAdBenefitBaseConfig {

    class Builder : BuzzAdBenefitBaseConfig.Builder {
        private val tag = "BuzzAdBenefitConfig.Builder"

        /**
         * @suppress
         */
        var appId: String = ""

        /**
         * @suppress
         */
        var unitConfigMap: MutableMap<Class<*>, MutableMap<String, UnitConfig>> = mutableMapOf()

        /**
         * @suppress
         */
        var featureConfigMap: MutableMap<ConfigurableFeature, FeatureConfig> = mutableMapOf()

        /**
         * Configures whether the families policy mode is enabled and displayed to users.
         *
         * @param enabled It is true if the families policy mode should be on.
         *                When enabled, the families policy warning will be displayed to users.
         */
        var familiesPolicyModeEnabled: Boolean = false

        /**
         * Set up the default feed unit by using [config].
         *
         * @param config The [UnitConfig] for the feed.
         */
        fun setDefaultFeedConfig(config: UnitConfig): Builder = apply {
            addUnitConfig(config)
        }

        /**
         * Set up pop unit by using [config].
         *
         * @param config The [UnitConfig] for Pop.
         */
        fun setPopConfig(config: UnitConfig): Builder = apply {
            addUnitConfig(config)
        }

        /**
         * Set up the extauth.
         * @suppress Experimental
         */
        fun setExtauthConfig(config: ExtauthConfig): Builder = apply {
            val extauthInstaller = BuzzAdBenefitExtauthInstaller(config)
            // The installer works on this builder directly, so what it registers goes into the
            // maps build() reads.
            extauthInstaller.installTo(this)
        }

        fun setFamiliesPolicyMode(enabled: Boolean): Builder = apply {
            familiesPolicyModeEnabled = enabled
        }

        // Replaces any config of the same class with a map holding only this config
        private fun addUnitConfig(config: UnitConfig) = apply {
            // Keyed by the runtime class of config, so a subclass instance is stored under its own
            // class and is not found by a lookup of its parent class.
            unitConfigMap[config::class.java] = mutableMapOf<String, UnitConfig>().apply {
                this[config.unitId] = config
            }
        }

        /**
         * @suppress
         */
        override fun add(feature: ConfigurableFeature, featureConfig: FeatureConfig): Builder = apply {
            // A second add for the same feature replaces the first.
            this.featureConfigMap[feature] = featureConfig
        }

        constructor(appId: String) {
            this.appId = appId
        }

        @Deprecated("It is not used anymore at BenefitHub.")
        constructor(context: Context) {
            val appId = AppUtils.getAppKeyFromManifest(context)
            if (TextUtils.isEmpty(appId)) {
                throw RuntimeException("appKey can not be empty. Please write APP_KEY in AndroidManifest.xml.")
            }
            // The isEmpty check above rejects null as well as "", so !! does not throw here.
            this.appId = appId!!
        }

        /**
         * @suppress
         */
        constructor(buzzAdBenefitConfig: BuzzAdBenefitConfig) {
            this.appId = buzzAdBenefitConfig.appId
            // Inner maps are copied so edits through this builder leave the source config's maps
            // untouched; the UnitConfig objects themselves are shared.
            val deepCopy = buzzAdBenefitConfig.unitConfigMap.entries
                .associateTo(mutableMapOf()) { it.key to it.value.toMutableMap() }
            this.unitConfigMap = deepCopy
            // One level copy: the FeatureConfig instances are shared with the source config.
            this.featureConfigMap = buzzAdBenefitConfig.featureConfigMap.toMutableMap()
            this.familiesPolicyModeEnabled = buzzAdBenefitConfig.isFamiliesPolicyModeEnabled
        }

        /**
         * Only absent features get a default, so configs set through add or setExtauthConfig are
         * kept.
         */
        fun fillDefaultFeatureConfig() {
            if (featureConfigMap[ConfigurableFeature.AD] == null) {
                featureConfigMap[ConfigurableFeature.AD] = AdConfig()
            }
            if (featureConfigMap[ConfigurableFeature.ARTICLE] == null) {
                featureConfigMap[ConfigurableFeature.ARTICLE] = ArticleConfig()
            }
            if (featureConfigMap[ConfigurableFeature.EXTAUTH_PROVIDER] == null) {
                featureConfigMap[ConfigurableFeature.EXTAUTH_PROVIDER] = ExtauthProviderConfig()
            }
        }

        fun build(): BuzzAdBenefitConfig {
            // The built config holds these same map instances, so later changes made through this
            // builder show through it.
            fillDefaultFeatureConfig()
            return BuzzAdBenefitConfig(
                appId = appId,
                unitConfigMap = unitConfigMap,
                featureConfigMap = featureConfigMap,
                isFamiliesPolicyModeEnabled = familiesPolicyModeEnabled,
            )
        }
    }

    override fun <T : FeatureConfig> getFeatureConfig(
        configurableFeature: ConfigurableFeature,
        type: Class<T>,
    ): T {
        // Class.cast throws ClassCastException when the stored config is not an instance of type;
        // after build() the AD, ARTICLE and EXTAUTH_PROVIDER entries are always present.
        return type.cast(featureConfigMap[configurableFeature])
    }

    override fun <T : UnitConfig> getUnitConfig(type: Class<T>): T {
        // Matches the exact key class only; each class holds one entry, so this is the config last
        // set for that class.
        return type.cast(unitConfigMap.filterKeys { it == type }.flatMap { it.value.toList() }.lastOrNull()?.second)
    }

    /**
     * Returns [UnitConfig] with given [unitId] and [type].
     *
     * If no [UnitConfig] of the given [type] exists for the given [unitId], null is returned.
     *
     * @param unitId The unitId specified when initializing BenefitHub.
     * @param type   The desired [UnitConfig] class to be returned.
     */
    override fun <T : UnitConfig> getUnitConfig(unitId: String?, type: Class<T>): T {
        return type.cast(
            unitConfigMap.filterKeys { it == type }
                .flatMap { it.value.toList() }
                .lastOrNull { it.first == unitId }
                ?.second
        )
    }

    /**
     * Feed unit config added from [Builder].
     * It returns [FeedConfig] if it is set to [Builder].
     */
    override val feedConfig: UnitConfig
        get() = getUnitConfig(FeedConfig::class.java)

    fun invokeOnInitialized(context: Context) {
        unitConfigMap.flatMap { it.value.toList() }
            .distinctBy { it.second }
            .forEach {
                it.second.onInitialized(context)
            }
    }
}
