/*
 * Holds a feed unit's display settings and turns stored class names back into header, ad-view and
 * button-handler objects by reflection. The nested Builder collects values through chained
 * setters, and build() passes the builder to the constructor. The constructor copies plain values
 * and keeps only the class names as strings. The build methods later instantiate those names
 * through the shared buildClass helper, returning null on failure. A second Builder constructor
 * copies a config back into a builder so it can be edited and rebuilt.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.UnitConfig
import com.zenvitec.buzzad.benefit.core.article.ArticleCategory
import com.zenvitec.buzzad.benefit.feed.benefithub.header.DefaultBenefitHubHeaderAdapter
import com.zenvitec.buzzad.benefit.feed.benefithub.list.adapter.BenefitHubAdViewAdapter
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.config.OptInFeature
import com.zenvitec.buzzad.benefit.presentation.feed.error.RetryFeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.fab.DefaultOptInAndShowPopButtonHandler
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButtonHandler
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.lib.BuzzLog
import java.io.Serializable

class FeedConfig : Serializable, UnitConfig {
    private var feedHeaderViewAdapterClassName: String?
    private var optInAndShowPopButtonHandlerClassName: String?
    private var benefitHubAdViewAdapterClassName: String?
    val navigationBarVisibility: Boolean
    private val optInFeatureList: List<OptInFeature>
    val isImageTypeEnabled: Boolean
    val articleCategories: Array<ArticleCategory>?
    private val unitId: String
    /**
     * Null here means getLauncher creates a default launcher on every call.
     */
    private val builderLauncher: Launcher?

    constructor(builder: Builder) {
        navigationBarVisibility = builder.navigationBarVisibility
        articleCategories = builder.articleCategories
        unitId = builder.unitId
        // Only the name is kept. It is null when no class was set, and buildHeaderViewAdapter then
        // returns null.
        feedHeaderViewAdapterClassName = builder.feedHeaderViewAdapterClass?.name
        benefitHubAdViewAdapterClassName = builder.benefitHubAdViewAdapterClass?.name
        // Holds the default handler's name unless the builder's value was set to null.
        optInAndShowPopButtonHandlerClassName = builder.optInAndShowPopButtonHandlerClass?.name
        isImageTypeEnabled = builder.imageTypeEnabled
        // The same list object the builder held, not a copy.
        optInFeatureList = builder.optInFeatureList
        builderLauncher = builder.launcher
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> buildClass(className: String?): T? {
        if (className == null) {
            BuzzLog.d(TAG, "Class name is null.")
            return null
        }
        try {
            val clz = Class.forName(className)
            // For example, if the stored name is RetryFeedErrorViewHolder's, the class loads but
            // null is returned instead of an instance.
            return if (clz == RetryFeedErrorViewHolder::class.java
                || clz == DefaultBenefitHubHeaderAdapter::class.java) {
                null
            } else {
                clz.newInstance() as T
            }
        } catch (e: IllegalAccessException) {
            BuzzLog.e(TAG, "$className doesn't have default constructor.", e)
        } catch (e: InstantiationException) {
            BuzzLog.e(TAG, "Failed to instantiate $className.", e)
        } catch (e: ClassNotFoundException) {
            BuzzLog.e(TAG, "Class $className is not found.", e)
        } catch (e: ClassCastException) {
            BuzzLog.e(TAG, "Class $className cannot be casted into the target class.", e)
        } catch (e: NullPointerException) {
            BuzzLog.e(TAG, "Unexpected NPE", e)
        }
        return null
    }

    fun buildBenefitHubAdViewAdapter(): BenefitHubAdViewAdapter? {
        return buildClass(benefitHubAdViewAdapterClassName)
    }

    fun buildHeaderViewAdapter(): FeedHeaderViewAdapter? {
        return buildClass(feedHeaderViewAdapterClassName)
    }

    fun buildOptInAndShowPopButtonHandler(): OptInAndShowPopButtonHandler? {
        // A null name skips buildClass and its debug log, but the result is still null.
        return optInAndShowPopButtonHandlerClassName?.let { className: String ->
            buildClass<OptInAndShowPopButtonHandler>(className)
        }
    }

    fun containsOptInFeature(optInFeature: OptInFeature): Boolean {
        // Matches by equality against the list taken from the builder.
        return optInFeatureList.contains(optInFeature)
    }

    override fun getUnitId(): String = unitId

    override fun getLauncher(): Launcher {
        // With no launcher set, this wraps the launcher of the BuzzAdBenefitBase instance together
        // with this unitId. A new wrapper is created on each call.
        return builderLauncher ?: FeedBottomSheetAdLauncher(BuzzAdBenefitBase.getInstance().launcher, unitId)
    }

    /**
     * Does nothing; this config needs no setup with a Context.
     */
    override fun onInitialized(context: Context) {
    }

    /**
     * unitId is the only required value; everything else has a default.
     */
    class Builder(val unitId: String) {
        var feedHeaderViewAdapterClass: Class<out FeedHeaderViewAdapter?>? = null
            private set
        var benefitHubAdViewAdapterClass: Class<out BenefitHubAdViewAdapter?>? = null
            private set
        /**
         * Preset to the default handler. Passing null to the setter clears it, so the built config
         * stores no name and returns no handler.
         */
        var optInAndShowPopButtonHandlerClass: Class<out OptInAndShowPopButtonHandler?>? = DefaultOptInAndShowPopButtonHandler::class.java
            private set
        var navigationBarVisibility = true
            private set
        var imageTypeEnabled = false
            private set
        var articleCategories: Array<ArticleCategory>? = null
            private set
        var optInFeatureList: MutableList<OptInFeature> = ArrayList()
            private set
        /**
         * Unlike the other fields, this one has a public setter as well as the chained method.
         */
        var launcher: Launcher? = null

        fun feedHeaderViewAdapterClass(feedHeaderViewAdapterClass: Class<out FeedHeaderViewAdapter?>): Builder {
            this.feedHeaderViewAdapterClass = feedHeaderViewAdapterClass
            return this
        }

        fun benefitHubAdViewAdapterClass(benefitHubAdViewAdapterClass: Class<out BenefitHubAdViewAdapter?>): Builder {
            this.benefitHubAdViewAdapterClass = benefitHubAdViewAdapterClass
            return this
        }

        fun optInAndShowPopButtonHandlerClass(optInAndShowPopButtonHandlerClass: Class<out OptInAndShowPopButtonHandler?>?): Builder {
            this.optInAndShowPopButtonHandlerClass = optInAndShowPopButtonHandlerClass
            return this
        }

        fun navigationBarVisibility(enable: Boolean): Builder {
            navigationBarVisibility = enable
            return this
        }

        fun imageTypeEnabled(enabled: Boolean): Builder {
            imageTypeEnabled = enabled
            return this
        }

        fun articleCategories(articleCategories: Array<ArticleCategory>): Builder {
            this.articleCategories = articleCategories
            return this
        }

        fun optInFeatureList(optInFeatureList: MutableList<OptInFeature>): Builder {
            this.optInFeatureList = optInFeatureList
            return this
        }

        fun launcher(launcher: Launcher?): Builder {
            this.launcher = launcher
            return this
        }

        fun build(): FeedConfig {
            return FeedConfig(this)
        }

        /**
         * Copies a config back into a builder. The header and benefit hub adapter classes are not
         * carried over and stay null here.
         */
        constructor(feedConfig: FeedConfig): this(feedConfig.unitId) {
            // A name that no longer resolves to a class falls back to the default handler class.
            optInAndShowPopButtonHandlerClass = feedConfig.optInAndShowPopButtonHandlerClassName?.let { className: String ->
                getClassFromName(className, DefaultOptInAndShowPopButtonHandler::class.java)
            }
            this.navigationBarVisibility = feedConfig.navigationBarVisibility
            imageTypeEnabled = feedConfig.isImageTypeEnabled
            if (feedConfig.articleCategories != null) {
                // The clone keeps this builder's array separate from the source config's.
                articleCategories = feedConfig.articleCategories.clone()
            }
            // A fresh list, so changes made through this builder do not reach the source config.
            optInFeatureList = ArrayList(feedConfig.optInFeatureList)
            launcher = feedConfig.builderLauncher
        }

        companion object {
            // Falls back to the given default class when the named class cannot be found
            private fun <T> getClassFromName(className: String, defaultClass: Class<T>): Class<T> {
                return try {
                    // The cast is unchecked, so the loaded class is not verified against T here.
                    @Suppress("UNCHECKED_CAST")
                    Class.forName(className) as Class<T>
                } catch (e: ClassNotFoundException) {
                    defaultClass
                }
            }
        }


    }

    companion object {
        /**
         * A fixed version, so serialized configs stay readable while this value is unchanged.
         */
        private const val serialVersionUID = 1L
        private const val TAG = "FeedConfig"
    }
}
