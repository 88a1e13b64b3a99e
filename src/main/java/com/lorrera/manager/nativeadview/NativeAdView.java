/*
 * Builds an ad view by inflating a layout the caller supplies and finding its child views by the
 * IDs held in a NativeAdViewItem, then fills those views from a JSON ad response. The constructor
 * runs initView once, so the item's IDs must be set before construction. updateUIWith creates the
 * image RequestManager on its first call and posts all parsing and view updates to the main
 * thread. That posted task also empties the item's container and adds this view to it. destoryView
 * releases the RequestManager, and a later updateUIWith creates a new one.
 */
package com.lorrera.manager.nativeadview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrera.imgmodule.ImageModule;
import com.lorrera.imgmodule.RequestBuilder;
import com.lorrera.imgmodule.RequestManager;
import com.lorrera.imgmodule.load.resource.drawable.DrawableTransitionOptions;
import com.lorrera.sdk.CommonUtils;

import org.json.JSONObject;

public class NativeAdView extends FrameLayout {
    /**
     * Created on the first updateUIWith call and cleared by destoryView; all image loads go
     * through it.
     */
    private RequestManager mRequestManager;
    private ImageView   mADImageView;
    private ImageView   mADLogoImageView;
    private TextView    mTitleView;
    private TextView    mDescView;
    private Button      mGotoSiteView;
    private ImageView   mInfoLogoImageView;
    /**
     * Supplies the layout and view IDs read in initView, and the context and container used in
     * updateUIWith.
     */
    private NativeAdViewItem mAdViewItems;

    public NativeAdView(Context context, NativeAdViewItem items) {
        super(context);
        mAdViewItems = items;
        initView();
    }

    private void initView() {
        // Inflates with this view as the parent, so the findViewById calls below search only the
        // inflated children.
        FrameLayout.inflate(getContext(), mAdViewItems.mViewLayoutID, this);

        View imgAd = this.findViewById(mAdViewItems.mADImageViewID);
        View adIconLogo = this.findViewById(mAdViewItems.mADLogoImageViewID);
        View title = this.findViewById(mAdViewItems.mTitleViewID);
        View desc = this.findViewById(mAdViewItems.mDescViewID);
        View cta_button = this.findViewById(mAdViewItems.mGotoSiteViewID);
        View infoLogo = this.findViewById(mAdViewItems.mInfoLogoImageViewID);

        // Each view is kept only if it is found and has the expected type; a missing ID or a
        // different widget leaves the field null, and every later use checks for null, so that
        // part of the ad is skipped.
        if (imgAd instanceof ImageView) {
            mADImageView = (ImageView) imgAd;
        }

        if (adIconLogo instanceof ImageView) {
            mADLogoImageView = (ImageView) adIconLogo;
        }

        if (title instanceof TextView) {
            mTitleView = (TextView) title;
        }

        if (desc instanceof TextView) {
            mDescView = (TextView) desc;
        }

        if (cta_button instanceof Button) {
            mGotoSiteView = (Button) cta_button;
        }

        if (infoLogo instanceof ImageView) {
            mInfoLogoImageView = (ImageView) infoLogo;
        }
    }


    public void destoryView() {
        if (mRequestManager != null) {

            // Exceptions from onDestroy are swallowed so the reference is still cleared.
            try {
                mRequestManager.onDestroy();
            } catch (Exception e) {}


            // Clearing the field lets a later updateUIWith build a fresh manager if this view is
            // reused.
            mRequestManager = null;
        }
    }

    public void setCtaButtonOnClickListener(OnClickListener lister) {
        // Does nothing when the layout had no Button for mGotoSiteViewID; the listener is not kept
        // for later.
        if (mGotoSiteView != null) {
            mGotoSiteView.setOnClickListener(lister);
        }

    }

    public void setInfoLogoViewOnClickListener(OnClickListener lister) {
        if (mInfoLogoImageView != null) {
            mInfoLogoImageView.setOnClickListener(lister);
        }
    }

    /**
     * Expects a "data" object holding a "data" array with at least one entry, and uses only entry
     * 0. All work runs later on the main thread, so this returns before the view is filled and
     * errors never reach the caller.
     */
    public void updateUIWith(String response) {
        if (mRequestManager == null) {
            // Built from the application context, not from this view's context.
            mRequestManager = ImageModule.with(mAdViewItems.mContext.getApplicationContext());
        }

        // Posting to the main looper lets callers on any thread trigger view updates safely.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            try {

                if (mAdViewItems.mContainerView != null) {
                    // The container is emptied before parsing, so if parsing throws below it stays
                    // empty.
                    mAdViewItems.mContainerView.removeAllViews();
                }
                // Parsing Json
                JSONObject rootObject = new JSONObject(response);
                // Throws JSONException when "data", its array or entry 0 is missing, which ends
                // the task in the catch block.
                JSONObject dataObject = rootObject.getJSONObject("data").getJSONArray("data").getJSONObject(0);

                String pImg             = "";
                String aLogoDefualt     = "";
                String aLogoSub         = "";
                String pNm              = "";
                String aDesc1           = "";
                String aDesc2           = "";
                String aDesc3           = "";
                String pPrice           = "";
                String cta_text         = "바로가기";

                String advrtsReplcCode = "02";

                // Read from the outer "data" object, not the ad entry; only a non-empty value gets
                // "https:" prepended, so an absent key stays empty and later clears the info logo
                // view.
                String adInfoLogoImage = rootObject.getJSONObject("data").optString("logoDefault","");
                if (!adInfoLogoImage.isEmpty()) {
                    adInfoLogoImage = "https:" + adInfoLogoImage;
                }

                pImg = dataObject.optString("pImg", "");
                aLogoDefualt    = dataObject.optString("aLogoDefault", "");
                aLogoSub        = dataObject.optString("aLogoSub", "");
                pNm             = dataObject.optString("pNm", "");
                aDesc1          = dataObject.optString("aDesc1", "");
                aDesc2          = dataObject.optString("aDesc2", "");
                aDesc3          = dataObject.optString("aDesc3", "");
                pPrice          = dataObject.optString("pPrice", "");
                // A missing code becomes empty rather than keeping the "02" default, so the
                // default button label is then used.
                advrtsReplcCode = dataObject.optString("advrtsReplcCode", "");
                cta_text        = dataObject.optString("cta_text", "바로가기");


                /**
                 * 랜딩상태에 따른 버튼 타이틀 적용 ("02" 또는 "2" 일 때만 cta_text 사용)
                 */
                String gotTitle = "바로가기";
                // Example: code "2" with cta_text "Shop" labels the button "Shop", while code "01"
                // keeps the default label even when cta_text is present.
                if (TextUtils.equals(advrtsReplcCode, "02") || TextUtils.equals(advrtsReplcCode,"2")) {
                    gotTitle = cta_text;
                }

                /**
                 * AD Main Image Set
                 */
                if (mADImageView != null) {
                    // The main image URL is used as given, unlike the logo URLs, which get
                    // "https:" prepended.
                    if (!pImg.isEmpty()) {
                        mRequestManager.load(pImg)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .placeholder(new ColorDrawable(Color.WHITE))
                                .fitCenter()
                                .into(mADImageView);
                    } else {
                        // Clearing the image removes any picture left from an earlier response
                        // when this one has none.
                        mADImageView.setImageBitmap(null);
                    }
                }

                /**
                 * AD Logo Image Set
                 */
                if (mADLogoImageView != null) {
                    // aLogoDefault takes priority and aLogoSub is the fallback.
                    if (!aLogoDefualt.isEmpty()) {
                        mRequestManager.load("https:"+aLogoDefualt).fitCenter().into(mADLogoImageView);
                    } else if (!aLogoSub.isEmpty()) {
                        mRequestManager.load("https:"+aLogoSub).fitCenter().into(mADLogoImageView);
                    } else {
                        mADLogoImageView.setImageBitmap(null);
                    }
                }

                /**
                 * AD Title Text Set
                 */
                if (mTitleView != null) {
                    // Title falls back from pNm to aDesc1 to aDesc2; for example, an empty pNm
                    // with aDesc1 "Sale" shows "Sale".
                    String title = pNm;
                    if (pNm.isEmpty()) {
                        if (!aDesc1.isEmpty()) {
                            title = aDesc1;
                        } else {
                            title = aDesc2;
                        }
                    }

                    // The literal text "null" is shown as empty.
                    if (title.isEmpty() || title.equals("null")) {
                        title = "";
                    }
                    mTitleView.setText(title);
                }

                /**
                 * AD Sub Title Text Set
                 */
                if (mDescView != null) {
                    // A non-empty price wins and is formatted by CommonUtils.getCommaNumeric;
                    // otherwise aDesc3, then aDesc2, then aDesc1 is used.
                    String desc = pPrice;
                    if (pPrice.isEmpty()) {
                        if (!aDesc3.isEmpty()) {
                            desc = aDesc3;
                        } else {
                            if (!aDesc2.isEmpty())
                                desc = aDesc2;
                            else
                                desc = aDesc1;
                        }
                    } else {
                        desc = CommonUtils.getCommaNumeric(pPrice);
                    }

                    // Same "null" handling as the title.
                    if (desc.isEmpty() || desc.equals("null")) {
                        desc = "";
                    }
                    mDescView.setText(desc);
                }

                /**
                 * Button Disposition
                 */
                if (mGotoSiteView != null) {
                    mGotoSiteView.setText(gotTitle);
                }

                /**
                 * adInfoLogoImage Image Set
                 */
                if (mInfoLogoImageView != null) {
                    // Uses the URL that was already prefixed above.
                    if (!adInfoLogoImage.isEmpty()) {
                        mRequestManager.load(adInfoLogoImage).fitCenter().into(mInfoLogoImageView);
                    } else {
                        mInfoLogoImageView.setImageBitmap(null);
                    }
                }


                if (mAdViewItems.mContainerView != null) {
                    // Added only after every field is set. Because the container was emptied at
                    // the start of the task, calling updateUIWith again re-adds this same view
                    // instead of stacking copies; with a null container the caller must attach the
                    // view itself.
                    mAdViewItems.mContainerView.addView(NativeAdView.this);
                }

            } catch (Exception e) {
                // Failures are only printed, so the container may be left empty with no callback.
                e.printStackTrace();
            }
        });
    }
}
