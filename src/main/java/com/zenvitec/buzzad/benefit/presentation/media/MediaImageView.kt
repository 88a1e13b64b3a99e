/*
 * Shows a campaign's still image and sizes itself by a ratio. Callers set the ratio type, creative
 * type and ratio through the component interface, then call `loadMediaImage`. The creative type
 * must be set before loading because it is read only at that moment. For image creatives, the
 * loader's bitmap processor trims the bitmap and writes the new ratio into the `aspectRatio`
 * field, which `onMeasure` reads to derive one side from the other. The campaign, interactor and
 * reward-listener setters only store their values.
 */
package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.nativead.R
import com.zenvitec.buzzad.benefit.presentation.BuzzImageLoader
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor
import com.zenvitec.buzzad.benefit.presentation.media.MediaViewComponent.AspectRatioType
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener
import com.zenvitec.imageloader.Options
import com.zenvitec.imageloader.imageLoaderOptions

class MediaImageView : AppCompatImageView, MediaViewComponent {
    companion object {
        const val DEFAULT_ASPECT_RATIO = 0.5225f
    }

    /**
     * Zero or below means no ratio, and `onMeasure` then leaves the specs as given.
     */
    private var aspectRatio = 0.0
    /**
     * Decides which side `onMeasure` keeps and also which way the processor computes the ratio;
     * setting it does not request a layout.
     */
    private var aspectRatioType: AspectRatioType =
        AspectRatioType.WIDTH_FIXED

    private var nativeCampaign: NativeCampaign? = null
    private var campaignInteractor: CampaignInteractor? = null
    private var rewardEventListener: RewardEventListener? = null

    private var creativeType: Creative.Type? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // `FIT_XY` stretches the bitmap to the view bounds without keeping its proportions, so the
        // measured ratio alone decides how the image looks.
        scaleType = ScaleType.FIT_XY
    }

    override fun loadMediaImage(imageUrl: String) {
        val creativeTypeInternal = creativeType
        // Only image creatives are cropped; other types load the bitmap unchanged.
        val imageProcessor = if (Creative.Type.IMAGE == creativeTypeInternal) {
            object: Options.BitmapProcessor {
                override fun process(source: Bitmap): Bitmap {
                    val width = source.width
                    val height = source.height

                    // Cuts 16% off the top and the bottom. For example, height 1000 gives startY
                    // 160 and endY 840, leaving a crop 680 tall at full width.
                    val startY = (height * 0.16).toInt()
                    val endY = height - startY

                    val result = Bitmap.createBitmap(source, 0, startY, width, endY - startY)
                    source.recycle()

                    // The ratio matches the ratio type: height over width when width is fixed, so
                    // 680/1000 gives 0.68, or width over height when height is fixed.
                    val calculatedRatio = if (AspectRatioType.WIDTH_FIXED == this@MediaImageView.aspectRatioType) {
                        result.height / result.width.toFloat()
                    } else {
                        result.width / result.height.toFloat()
                    }

                    // Written straight to the field rather than through `setAspectRatio`, so it
                    // takes effect on the next measure pass.
                    aspectRatio = calculatedRatio.toDouble()
                    return result
                }
            }
        } else null

        val options = imageLoaderOptions {
            imageOptions {
                // The same placeholder shows while loading, on error, and for an empty URL.
                loadingImageResourceId = R.drawable.buzz_native_ic_placeholder
                errorImageResourceId = R.drawable.buzz_native_ic_placeholder
                emptyUrlImageResourceId = R.drawable.buzz_native_ic_placeholder
                bitmapProcessor = imageProcessor
                bitmapProcessorKey = "com.zenvitec.buzzad.benefit.presentation.media.CROP_IMAGE"
            }
        }
        BuzzImageLoader(context).displayImage(imageUrl, this, options)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec

        if (aspectRatio > 0.0) {
            var width = MeasureSpec.getSize(widthMeasureSpec)
            var height = MeasureSpec.getSize(heightMeasureSpec)

            if (AspectRatioType.WIDTH_FIXED == aspectRatioType) {
                // For example, width 1080 at ratio 0.5 gives height 540.
                height = (width * aspectRatio).toInt()
            } else if (AspectRatioType.HEIGHT_FIXED == aspectRatioType) {
                // A measure spec of 0 is size 0 in `UNSPECIFIED` mode, so no height was offered
                // and the height is derived from the width instead.
                if (heightMeasureSpec != 0) {
                    // The ratio here is width over height. For example, height 400 at ratio 1.5
                    // gives width 600, and with no height offered, width 600 gives height 400.
                    width = (height * aspectRatio).toInt()
                } else {
                    height = (width / aspectRatio).toInt()
                }
            }

            // Both sides are forced to `EXACTLY`, so the parent's limits on the derived side are
            // overridden.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun setAspectRatio(aspectRatio: Double) {
        this.aspectRatio = aspectRatio
        // A new ratio changes the measured size, so a layout pass is requested.
        requestLayout()
    }

    override fun setAspectRatioType(aspectRatioType: AspectRatioType) {
        this.aspectRatioType = aspectRatioType
    }

    override fun setCreativeType(creativeType: Creative.Type?) {
        this.creativeType = creativeType
    }

    override fun updateCampaignInteractor(campaignInteractor: CampaignInteractor?) {
        this.campaignInteractor = campaignInteractor
    }

    override fun updateNativeCampaign(nativeCampaign: NativeCampaign?) {
        this.nativeCampaign = nativeCampaign
    }

    override fun updateRewardEventListener(rewardEventListener: RewardEventListener?) {
        this.rewardEventListener = rewardEventListener
    }

    override fun setAutoPlayEnabled(enabled: Boolean) {
        // do nothing
    }
}
