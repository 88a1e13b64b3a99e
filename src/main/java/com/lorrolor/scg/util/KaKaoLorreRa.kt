/*
 * Shows a banner ad inside a card and then opens or collapses that card. The banner comes either
 * from a third-party SDK view (showKakaoAdvert) or from a bitmap loaded from the advert's image
 * URL (showScglabAdvert). The SDK path reports its load result through a callback and only inserts
 * the view on success. The image path builds its view on the calling thread. Both clear the inner
 * LinearLayout before adding the new view, then call animateLinearLayout, which resizes the outer
 * card.
 */
package com.lorrolor.scg.util

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.transition.TransitionManager
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat

import com.lorrolor.scg.R
import com.lorrolor.scg.net.dao.KakaoAdvert
import com.lorrera.sdk.LorreraBannerView
import com.lorrera.sdk.callback.iBannerCallback

/**
 * Holds the most recently started fade animator; each animated call to animateLinearLayout
 * replaces it.
 */
private var animator: ViewPropertyAnimator? = null
fun showKakaoAdvert(context: Context, kakaoAdvert : KakaoAdvert, group: ConstraintLayout, kakaoAdFitBizGroup: CardView, kakaoAdFitBiz : LinearLayout){
    try {
        val view =  LorreraBannerView(context).setBannerUnitId(kakaoAdvert.kakaoUnitId)
        view.setAdListener(object : iBannerCallback{
            override fun onLoadedAdInfo(result: Boolean, errorcode: String) {
                if(result){
                    try {
                        (context as? Activity)?.runOnUiThread{
                            kakaoAdFitBiz.removeAllViews()
                            kakaoAdFitBiz.addView(view)
                            // isShow from the advert decides whether the card opens or collapses,
                            // even after a successful load.
                            animateLinearLayout(kakaoAdvert.isShow, kakaoAdvert.isAnim, group=group, kakaoAdFitBizGroup= kakaoAdFitBizGroup, kakaoAdFitBiz= kakaoAdFitBiz)
                        }
                    }catch (e:Exception){
                        Dlog.e(e.message)
                    }
                }else{
                    // On a failed load the banner is released and the card is left as it was.
                    view.destroyAd()
                }
        }
            override fun onAdClicked() {

            }
        })
        // The outcome of this load is reported through onLoadedAdInfo above.
        view.loadAd()
    }catch (e:Exception){
        Dlog.e(e.message)
    }

}


fun showScglabAdvert(context: Context, kakaoAdvert : KakaoAdvert, group: ConstraintLayout, kakaoAdFitBizGroup: CardView, kakaoAdFitBiz : LinearLayout, mWebView: WebView){
    try {
            val view = ImageView(context);
            val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            view.also {
                val shape = GradientDrawable()
                if(kakaoAdvert.bannerBackgroundColor != null){
                    // Color.parseColor throws on a malformed color string, which lands in the
                    // outer catch, so no banner is shown.
                    shape.setColor(Color.parseColor(kakaoAdvert.bannerBackgroundColor))
                }else{
                    shape.setColor(ContextCompat.getColor(context, R.color.bg_self_image_box))
                }
                shape.cornerRadius = 25f
                view.background =shape
                view.scaleType = ImageView.ScaleType.CENTER_CROP
                view.setPadding(0,0,0,0)

                val bitmap = BitmapLoadHelper().getBitmapFromURL (kakaoAdvert.bannerImage);
                // Because also is inline, this return exits showScglabAdvert itself, leaving the
                // previous banner and card state untouched.
                if(bitmap == null) return;
                view.setImageBitmap(bitmap)
                view.setOnClickListener {
                    val urlUri = Uri.parse(kakaoAdvert.bannerLink)
                    if(urlUri.scheme == "tel"){
                        val intent= Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:" + urlUri.host)
                        )
                        context.startActivity(intent)
                    } else if (urlUri.scheme?.contains("http") == true || urlUri.scheme == "https") {
                        context.startActivity(Intent(Intent.ACTION_VIEW, urlUri));
                    } else {
                        // In-app link: hand path and query to the web view
                        var url = urlUri.path;
                        if(urlUri.query != null){
                            url += "?" + urlUri.query;
                        }

                        StaticFinalCollection.dispatchEventToApp(mWebView, "moveUrl", url)
                    }
                    // Each click is reported with the advert category, a label of the form
                    // 1_<bannerName>_ and the type C.
                    TrackerHelper.getInstance().nativeSend(context as Activity, kakaoAdvert.bannerCategory, "1_${kakaoAdvert.bannerName}_", "C");
                }
                kakaoAdFitBiz.removeAllViews()
                kakaoAdFitBiz.addView(view, params)
                // Unlike the SDK path, this path always opens the card, ignoring isShow.
                animateLinearLayout(isOpen = true, isAnim = kakaoAdvert.isAnim, group = group, kakaoAdFitBizGroup = kakaoAdFitBizGroup, kakaoAdFitBiz = kakaoAdFitBiz)

            }

    }catch (e: Exception){
        Dlog.e(e.message)


    }

}


fun animateLinearLayout(isOpen : Boolean, isAnim : Boolean, group: ConstraintLayout, kakaoAdFitBizGroup: CardView, kakaoAdFitBiz : LinearLayout) {

    // Height of the opened banner group
    var heigthvalue = 220
    if(isAnim){

        val constraintSet = ConstraintSet()
        constraintSet.clone(group)

        // Collapsing uses a height of 1 rather than 0, because 0 means match-constraint in
        // ConstraintSet and would not shrink the card.
        constraintSet.constrainHeight(kakaoAdFitBizGroup.id, if(isOpen) heigthvalue else 1)

        // beginDelayedTransition must run before applyTo so that the height change is animated.
        TransitionManager.beginDelayedTransition(group);
        constraintSet.applyTo(group);


        // Opening fades to alpha 1 over 500 ms and closing fades to 0 over 300 ms; children are
        // removed only once the closing fade ends.
        animator = kakaoAdFitBizGroup.animate()
            .setDuration(if(isOpen) 500 else 300)
            .alpha(if(isOpen) 1F else 0F ).setListener(object : AnimatorListenerAdapter(){
                override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!isOpen) {
                    kakaoAdFitBiz.removeAllViews()
                }
            }
        })
            animator?.start()

    }else{

        if (!isOpen) {
            kakaoAdFitBiz.removeAllViews()
        }

        // Without animation, closing first empties the layout and then sets WRAP_CONTENT, and
        // alpha is left unchanged; the open height is 220 pixels.
        kakaoAdFitBizGroup.layoutParams.height = if(isOpen) heigthvalue else ViewGroup.LayoutParams.WRAP_CONTENT
    }
    // The direct layoutParams change above only takes effect after this layout request.
    kakaoAdFitBizGroup.requestLayout()
}
