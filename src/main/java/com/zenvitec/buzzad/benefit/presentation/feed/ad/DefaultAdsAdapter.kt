/*
 * Provides a ready-made ad row: it inflates a fixed ad layout and binds the ad's media, title,
 * description, icon and call-to-action views. First the base class sets up the session provider,
 * launcher and event listener. Then the bind step builds a NativeAdViewBinder, binds the ad and
 * stores the binder in the holder, so the base class can unbind it when the row is recycled.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zenvitec.buzzad.benefit.presentation.feed.FeedThemeManager
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder

@Deprecated(
    message = "DefaultAdsAdapter is Deprecated. Use AdsAdapter instead.",
    replaceWith = ReplaceWith("AdsAdapter()",
        "com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter")
)
open class DefaultAdsAdapter : AdsAdapter() {

    override fun onBindViewHolder(holder: NativeAdViewHolder, nativeAd: NativeAd) {
        super.onBindViewHolder(holder, nativeAd)

        val nativeAdView = holder.itemView as NativeAdView
        val mediaView = nativeAdView.findViewById<MediaView>(R.id.mediaView)
        val titleTextView = nativeAdView.findViewById<TextView>(R.id.textTitle)
        val iconImageView = nativeAdView.findViewById<ImageView>(R.id.imageIcon)
        val descriptionTextView = nativeAdView.findViewById<TextView>(R.id.textDescription)
        val ctaView = nativeAdView.findViewById<DefaultCtaView>(R.id.ctaView)
        // The call-to-action view gets the theme set in FeedThemeManager for the ad's unit, or the
        // default theme; the safe call skips this step when the layout has no such view.
        ctaView?.setBuzzAdTheme(FeedThemeManager.get(nativeAd.unitId))

        val nativeAdViewBinder =
            NativeAdViewBinder.Builder(nativeAdView, mediaView)
                .titleTextView(titleTextView)
                .descriptionTextView(descriptionTextView)
                .iconImageView(iconImageView)
                .ctaView(ctaView)
                .build()
        nativeAdViewBinder.bind(nativeAd)

        holder.setNativeAdViewBinder(nativeAdViewBinder)

        // A new video event listener for this row's media view is set on every bind.
        mediaView.setVideoEventListener(OnBindViewHolderVideoEventListener(mediaView))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NativeAdViewHolder {
        val inflater =
            parent.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The parent supplies the layout params, but attaching the view is left to the
        // RecyclerView.
        val adView =
            inflater.inflate(
                R.layout.zenvitec_feed_view_feed_ad, parent, false
            ) as NativeAdView
        return NativeAdViewHolder(adView)
    }
}
