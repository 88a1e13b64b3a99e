/*
 * Fetches one ad as JSON for an ad unit and, depending on the requested layout type, either stores
 * the raw JSON for the caller to render or builds a banner view itself. load records the layout
 * type and sends a GET with exchange id, zone, unit id and the stored advertising id. The async
 * callback checks the response code and, for banner types, posts drawing to the main looper, since
 * Android views may only be built on the UI thread. The draw methods share mMainLayout,
 * mRequestManager and mBannerType, which load and setLayout assign before the post. Outcomes reach
 * the registered listener as loaded, failed-to-load or clicked events.
 */
package com.lorrera.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorrera.httpmodule.Call;
import com.lorrera.httpmodule.Callback;
import com.lorrera.httpmodule.MobonResponse;
import com.lorrera.imgmodule.ImageModule;
import com.lorrera.imgmodule.RequestManager;
import com.lorrera.imgmodule.load.resource.drawable.DrawableTransitionOptions;
import com.lorrera.manager.LogPrint;
import com.lorrera.manager.MediationAdListener;
import com.lorrera.manager.MobonHttpService;
import com.lorrera.manager.SpManager;
import com.lorrera.manager.Utils;
import com.lorrera.sdk.CommonUtils;
import com.lorrera.sdk.Key;
import com.lorrera.sdk.R;
import com.lorrera.sdk.Url;
import com.lorrera.sdk.loader.MMAdData;
import com.lorrera.sdk.models.AdDataImageModel;
import com.lorrera.sdk.models.AdDataModel;
import com.lorrera.sdk.models.SortList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Extends the base adapter, which receives the ad data from the constructor; setAdData replaces it
 * after a JSON load and isLoaded reads it back through getAdData.
 */
public class JsonAdapter extends AdapterObject {

    /**
     * Used for view inflation, dimension and drawable resources, the image loader, preferences and
     * opening click URLs.
     */
    private Context mContext;
    /**
     * Null until setAdListner is called; both send helpers and every click handler check for null,
     * so events raised before registration are dropped.
     */
    private MediationAdListener mediationAdListener;
    /**
     * Built anew by setLayout on each banner load and returned by getAdView; it stays null for the
     * native, interstitial and ending types, which build no view here.
     */
    private RelativeLayout mMainLayout;

    /**
     * Set at the start of load and read by isLoaded and every draw method, so load has to run
     * before isLoaded.
     */
    private String mBannerType;
    /**
     * Created inside the response callback just before drawing, bound to the application context
     * rather than the passed context.
     */
    private RequestManager mRequestManager;
    private String mUnitId;
    private String mExid;
    private String mSiteNo;

    /**
     * Arguments not kept here go to the base class; mAdType is fixed at 200 for every instance of
     * this adapter.
     */
    public JsonAdapter(Context context, String exId, String mediationId, String unitId, String appName, MMAdData adData, boolean isRealReq, boolean isRealImp, String siteNo) {
        super(exId, mediationId, unitId, appName, adData, isRealReq, isRealImp);

        mUnitId = unitId;
        mContext = context;
        mSiteNo = siteNo;
        mAdType = 200;
        mExid = exId;
    }

    /**
     * Clears and drops the layout only when it has children; a layout that was created but never
     * filled stays referenced.
     */
    public void destroy() {
        if (mMainLayout != null) {
            if (mMainLayout.getChildCount() > 0) {
                mMainLayout.removeAllViews();
                mMainLayout = null;
            }
        }
    }

    @Override
    public Object getAdView() {
        return mMainLayout;
    }

    /**
     * Reports readiness only for the three types whose raw JSON is stored; banner types return
     * false here even after their view was drawn.
     */
    @Override
    public boolean isLoaded() {

        boolean isLoad = false;
        if (mBannerType.equals("NATIVE_AD") ||
                mBannerType.equals("INTERSTITIAL") ||
                mBannerType.equals("ENDING")
        ) {

            MMAdData adData = getAdData();
            if(adData != null) {
                // A stored ad whose jsonData is null or empty counts as not loaded.
                if (!TextUtils.isEmpty(adData.jsonData)) {
                    isLoad = true;
                }
            }
        }

        return isLoad;
    }

    @Override
    public void load(String layoutType) {

        // Stored first because the async callback and the posted draw code read it later rather
        // than taking the parameter.
        mBannerType = layoutType;

        Map<String, String> headerQuery = new HashMap<>();
        headerQuery.put("exId", mExid);
        headerQuery.put("zone", mSiteNo);
        headerQuery.put("unitId", mUnitId);
        // The advertising id is read from shared preferences on every load, not cached in the
        // adapter.
        headerQuery.put("adid", SpManager.getString(mContext, Key.ADID));

        // Each outcome of the request ends in a listener event; network errors, non-success HTTP
        // responses and a missing body all map to "NO FILL".
        MobonHttpService.get(mContext, Url.REQUEST_JSON_AD, headerQuery).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogPrint.d("impression api error : " + e.getLocalizedMessage());
                sendOnAdFailedToLoad("NO FILL");

            }

            @Override
            public void onResponse(Call call, final MobonResponse mobonResponse) {
                if (mobonResponse == null || !mobonResponse.isSuccessful() || mobonResponse.body() == null) {
                    sendOnAdFailedToLoad("NO FILL");
                    return;
                }

                // The body is read once into a string, which is used both for parsing and, for
                // stored types, as the saved raw JSON.
                String json = mobonResponse.body().string();
                LogPrint.d("[JsonAdapter][Ad Data] " + json);

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String code = jsonObject.optString("code");
                    // Only "0000" counts as success; optString returns an empty string for a
                    // missing code, which also falls through to "NO FILL".
                    if(code.equals("0000")) {
                        // The three full-screen or native types store JSON untouched, while
                        // 320x100 is drawn here by its own method rather than by the prefix-based
                        // renderers below.
                        if(mBannerType.equals("NATIVE_AD") || mBannerType.equals("INTERSTITIAL") || mBannerType.equals("ENDING") || mBannerType.equals("BANNER_320x100")) {

                            if(mBannerType.equals("BANNER_320x100")) {
                                // Takes the first entry of the nested data array; a missing key or
                                // an empty array throws and is caught below as "NO FILL".
                                JSONObject option = jsonObject.getJSONObject("data").getJSONArray("data").getJSONObject(0);
                                String logoUrl = jsonObject.getJSONObject("data").optString("logoUrl");

                                // The loader and the empty layout are created before posting so
                                // the posted lambda finds them ready on the main thread.
                                mRequestManager = ImageModule.with(mContext.getApplicationContext());
                                setLayout(mBannerType);
                                // Exceptions thrown inside the posted runnable escape the
                                // surrounding try, so the runnable needs its own catch.
                                final Handler handler = new Handler(Looper.getMainLooper());
                                handler.post(() -> {
                                    try {
                                        // Here a false return from drawing and a thrown exception
                                        // are both reported as "NO FILL".
                                        if(drawUIForHeight100(option, TextUtils.isEmpty(logoUrl) ? "" : "https:" + logoUrl)) {
                                            sendOnLoadAd();
                                        } else {
                                            sendOnAdFailedToLoad("NO FILL");
                                        }
                                    } catch (Exception e) {
                                        sendOnAdFailedToLoad("NO FILL");
                                    }
                                });
                            } else {
                                // For these types nothing is drawn: the whole response is kept
                                // with type NONE so the caller can render it, and isLoaded then
                                // returns true.
                                MMAdData adData = new MMAdData();
                                adData.type = SortList.Type.NONE;
                                adData.jsonData = json;
                                setAdData(adData);
                                sendOnLoadAd();
                            }

                        } else {
                            // Every other layout type, such as 300x250 and the default 50-high
                            // banner, reaches this branch.
                            JSONObject option = jsonObject.getJSONObject("data").getJSONArray("data").getJSONObject(0);
                            String logoUrl = jsonObject.getJSONObject("data").optString("logoUrl");

                            mRequestManager = ImageModule.with(mContext.getApplicationContext());
                            setLayout(mBannerType);
                            final Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(() -> {
                                try {
                                    // The renderer is chosen by exchange id prefix: the first
                                    // prefix always gets a product card with the mark hidden, the
                                    // second chooses by pCode between creative images and a
                                    // product card, and any other id uses the image-candidate
                                    // renderer.
                                    if(mExid.startsWith("COUPANG")) {
                                        drawCoupangUI(option);
                                    }else if(mExid.startsWith("MOBON")){
                                        drawMobonUI(option, TextUtils.isEmpty(logoUrl) ? "" : "https:" + logoUrl);
                                    } else {
                                        drawLorreRaUI(option, TextUtils.isEmpty(logoUrl) ? "" : "https:" + logoUrl);
                                    }

                                    // Loaded is reported only if drawing returns without throwing
                                    // and inflates a view; an empty layout is NO FILL.
                                    // A thrown exception is reported as "Cannot Load AdView"
                                    // instead of NO FILL.
                                    if (mMainLayout.getChildCount() > 0) {
                                        sendOnLoadAd();
                                    } else {
                                        sendOnAdFailedToLoad("NO FILL");
                                    }
                                } catch (Exception e) {
                                    sendOnAdFailedToLoad("Cannot Load AdView");
                                }
                            });

                        }
                    } else {
                        // A well-formed response with a non-success code is reported the same way
                        // as a failed request.
                        sendOnAdFailedToLoad("NO FILL");
                    }

                }catch (Exception e) {
                    // JSON parse errors and missing fields for the stored and 320x100 paths end
                    // here as "NO FILL".
                    e.printStackTrace();
                    sendOnAdFailedToLoad("NO FILL");
                }
            }
        });
    }

    @Override
    public void setAdListner(MediationAdListener listener) {
        mediationAdListener = listener;
    }

    @Override
    public boolean show() {
        return false;
    }

    /**
     * Forwards the failure reason string unchanged; callers use "NO FILL" or "Cannot Load AdView".
     */
    private void sendOnAdFailedToLoad(String msg) {
        if (mediationAdListener != null) {
            mediationAdListener.onAdFailedToLoad(msg);
        }
    }

    /**
     * Signals success without passing data; the caller fetches the view through getAdView or the
     * JSON through the stored ad data.
     */
    private void sendOnLoadAd() {
        if (mediationAdListener != null) {
            mediationAdListener.onAdLoaded();
        }
    }

    /**
     * Replaces mMainLayout with a fresh empty layout, so views from an earlier load are not
     * reused.
     */
    private void setLayout(String layoutType) {
        mMainLayout = new RelativeLayout(mContext);

        RelativeLayout.LayoutParams params;
        // 300x250 uses its own width and height dimensions, 320x100 the standard width with the
        // 100-high dimension, and any other type falls back to the 50-high dimension.
        if(TextUtils.equals(layoutType, "BANNER_300x250")) {
            params = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.rect_banner_width_300), (int) mContext.getResources().getDimension(R.dimen.rect_banner_height_250));
        } else if(TextUtils.equals(layoutType, "BANNER_320x100")){
            params = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.rect_banner_width), (int) mContext.getResources().getDimension(R.dimen.rect_banner_height_100));
        } else {
            params = new RelativeLayout.LayoutParams((int) mContext.getResources().getDimension(R.dimen.rect_banner_width), (int) mContext.getResources().getDimension(R.dimen.rect_banner_height_50));
        }

        mMainLayout.setLayoutParams(params);
        mMainLayout.setGravity(Gravity.CENTER);
    }

    /**
     * Fills the 320x100 layout from one ad entry and returns false only when no 320x100 image URL
     * exists; otherwise it inflates one layout, wires clicks and returns true.
     */
    private boolean drawUIForHeight100(JSONObject jsonObject, String logoUrl) {

        AdDataModel adDataModel = new AdDataModel(jsonObject);

        AdDataImageModel adImgModel = adDataModel.getAdImageModel();

        String pUrl = adDataModel.getpUrl();

        // The image model decides, from the banner type, whether the creative is shown as a bare
        // image or as image, title, price and logo.
        boolean isSetImageOnly = adImgModel.isUseOnlyImage(mBannerType);
        String imageUrl = adImgModel.getImageUrlFor320x100();

        // Returning before inflating leaves the layout empty, and the caller reports "NO FILL".
        if(imageUrl.isEmpty()) {
            //NO FILL
            return false;
        }

        // Image-only creatives use the plain banner layout and fitCenter, so the whole image stays
        // visible.
        if(isSetImageOnly) {
            //Only Image
            RelativeLayout.inflate(mContext, R.layout.banner_ad_layout, mMainLayout);

            ImageView img = mMainLayout.findViewById(R.id.t_img);

            mRequestManager.load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).placeholder(new ColorDrawable(Color.WHITE)).fitCenter().into(img);

        } else {
            RelativeLayout.inflate(mContext, R.layout.banner_100_layout, mMainLayout);

            ImageView img = mMainLayout.findViewById(R.id.t_img);
            TextView title = mMainLayout.findViewById(R.id.t_title);
            TextView price = mMainLayout.findViewById(R.id.t_price);
            ImageView img2 = mMainLayout.findViewById(R.id.logo_img);


            String tPrice = adDataModel.getpPrice();
            String tAdesc = adDataModel.getaDesc3();
            String tPnm = adDataModel.getpNm();
            String tLogoDefault = adDataModel.getaLogoDefault();
            String tLogoSub = adDataModel.getaLogoSub();

            // The title prefers aDesc3 and falls back to the product name; with aDesc3 "" and pNm
            // "Shoes" the title reads "Shoes".
            title.setText((tAdesc.isEmpty()) ? tPnm : tAdesc);
            price.setText(CommonUtils.getCommaNumeric(tPrice));

            // The product image is center-cropped here, unlike the image-only branch, which fits
            // the whole image.
            mRequestManager.load(imageUrl).transition(DrawableTransitionOptions.withCrossFade()).placeholder(new ColorDrawable(Color.WHITE)).centerCrop().into(img);

            // The default logo wins over the sub logo; both are protocol-relative and get "https:"
            // prepended, and when both are empty the logo view keeps what the layout gives it.
            if(!tLogoDefault.isEmpty()) {
                mRequestManager.load("https:" + tLogoDefault).transition(DrawableTransitionOptions.withCrossFade()).placeholder(new ColorDrawable(Color.WHITE)).fitCenter().into(img2);
            }else if(!tLogoSub.isEmpty()){
                mRequestManager.load("https:" + tLogoSub).transition(DrawableTransitionOptions.withCrossFade()).placeholder(new ColorDrawable(Color.WHITE)).fitCenter().into(img2);

            }
        }

        // Looked up after inflation because only some layouts contain the mark view, hence the
        // null check.
        ImageView markImg = mMainLayout.findViewById(R.id.mark_img);

        if(markImg != null) {
            if(TextUtils.isEmpty(logoUrl)) {
                markImg.setVisibility(View.GONE);
            } else {
                markImg.setOnClickListener((View.OnClickListener) v -> {
                    String url = logoUrl;
                    Utils.getBrowserPackageName(mContext, url, false);
                });
            }
        }
        //Click
        mMainLayout.setOnClickListener((View.OnClickListener) v -> {

            // The captured product URL is handed to Utils.getBrowserPackageName before the
            // listener is told about the click.
            String url = pUrl;
            Utils.getBrowserPackageName(mContext, url, false);

            if (mediationAdListener != null) {
                mediationAdListener.onAdClicked();
            }
        });

        return true;
    }

    /**
     * Draws a banner in one of two modes: without a pCode it picks among creative image URLs, and
     * with one it builds a product card with title, price or call-to-action, logo and mark.
     */
    private void drawMobonUI(JSONObject jsonObject, String markMobon) {

        if(TextUtils.isEmpty(jsonObject.optString("pCode"))) {
            String pUrl = jsonObject.optString("pUrl");

            // Candidates are ordered from banner creatives to product image: for 300x250 they are
            // 300_250, 250_250, pImg (three), otherwise 720_120, 728_90, 250_250, pImg (four). A
            // missing "mobile" object throws, which the caller reports as "Cannot Load AdView".
            ArrayList<String> imageUrllist = new ArrayList<>();
            if(mBannerType.equals("BANNER_300x250")) {
                String bannerImageUrl = jsonObject.optJSONObject("mobile").optString("mImg300_250");
                imageUrllist.add(bannerImageUrl);
            }else {
                String bannerImageUrl = jsonObject.optJSONObject("mobile").optString("mImg720_120");
                imageUrllist.add(bannerImageUrl);

                bannerImageUrl = jsonObject.optJSONObject("mobile").optString("mImg728_90");
                imageUrllist.add(bannerImageUrl);
            }

            String bannerImageUrl = jsonObject.optJSONObject("mobile").optString("mImg250_250");
            imageUrllist.add(bannerImageUrl);

            bannerImageUrl = jsonObject.optString("pImg");
            imageUrllist.add(bannerImageUrl);

            // The first candidate whose extension is jpg, png or gif, compared case-insensitively,
            // is drawn and the loop breaks; if none qualifies nothing is inflated and the caller
            // reports "NO FILL".
            for(int i = 0, size = imageUrllist.size(); i < size; i++) {
                String url = imageUrllist.get(i);
                // The extension is the text after the last dot; with no dot, lastIndexOf gives -1
                // and the whole string is compared, so "a/b.PNG" yields "PNG" while an empty URL
                // never matches.
                String extension = url.substring(url.lastIndexOf(".") + 1);


                if(extension.equalsIgnoreCase("jpg")
                        || extension.equalsIgnoreCase("png")
                        || extension.equalsIgnoreCase("gif")) {

                    // the last two candidates (250x250 and product image) use the text layout
                    int sizeTmp = size - 1;
                    // sizeTmp ends as size minus 2: with four candidates it is 2, so indices 2 and
                    // 3 get the text layout; with three it is 1, so indices 1 and 2 do.
                    sizeTmp -= 1;
                    if(i >= sizeTmp) {
                        RelativeLayout.inflate(mContext, (TextUtils.equals(mBannerType, "BANNER_300x250"))? R.layout.banner_sr_300_250_layout : R.layout.banner_50_theme1_layout, mMainLayout);

                        ImageView img = mMainLayout.findViewById(R.id.t_img);
                        TextView title = mMainLayout.findViewById(R.id.t_title);
                        TextView price = mMainLayout.findViewById(R.id.t_price);

                        String tAdesc = jsonObject.optString("aTitle");

                        title.setText(tAdesc);

                        String replCode = jsonObject.optString("advrtsReplcCode", "");
                        String conversionText = jsonObject.optString("cta_text", "");

                        // A replacement code of "02" or "2" turns the price field into a white
                        // call-to-action label on a rounded background showing cta_text; any other
                        // code shows aDesc3 as plain text.
                        if(TextUtils.equals(replCode, "02") || TextUtils.equals(replCode, "2")) {
                            ViewGroup.LayoutParams lp = price.getLayoutParams();
                            int dp = Utils.convertDpToPx(mContext, 26);
                            lp.width = Utils.convertDpToPx(mContext, dp);
                            lp.height = Utils.convertDpToPx(mContext, 3);

                            price.setLayoutParams(lp);
                            price.setGravity(Gravity.CENTER);

                            price.setTextColor(Color.WHITE);
                            price.setText(conversionText);
                            price.setPadding(Utils.convertDpToPx(mContext, 10), 0, Utils.convertDpToPx(mContext, 10), 0);

                            price.setTextSize(Utils.convertDpToPx(mContext, 4));
                            price.setBackground(mContext.getResources().getDrawable(R.drawable.round_banner_text));

                        } else {
                            price.setText(jsonObject.optString("aDesc3"));
                        }

                        mRequestManager.load(imageUrllist.get(i)).transition(DrawableTransitionOptions.withCrossFade())
                                .placeholder(new ColorDrawable(Color.WHITE)).fitCenter().centerCrop().into(img);
                    } else {
                        // The leading wide creatives are shown as a bare image in the plain banner
                        // layout, fitted rather than cropped.
                        RelativeLayout.inflate(mContext, R.layout.banner_ad_layout, mMainLayout);

                        ImageView img = mMainLayout.findViewById(R.id.t_img);

                        mRequestManager.load(imageUrllist.get(i)).transition(DrawableTransitionOptions.withCrossFade()).placeholder(new ColorDrawable(Color.WHITE)).fitCenter().into(img);

                    }

                    break;
                }
            }

            // If the loop inflated nothing, findViewById returns null and the mark setup is
            // skipped.
            ImageView markImg = mMainLayout.findViewById(R.id.mark_img);

            if(markImg != null) {
                if(TextUtils.isEmpty(markMobon)) {
                    markImg.setVisibility(View.GONE);
                } else {
                    markImg.setOnClickListener((View.OnClickListener) v -> {
                        String url = markMobon;
                        Utils.getBrowserPackageName(mContext, url, false);
                    });
                }
            }
            //Click
            mMainLayout.setOnClickListener((View.OnClickListener) v -> {

                String url = pUrl;
                Utils.getBrowserPackageName(mContext, url, false);

                if (mediationAdListener != null) {
                    mediationAdListener.onAdClicked();
                }
            });

        } else {

            // Product-card mode: 300x250 uses its square layout and every other type the 50-high
            // themed layout.
            RelativeLayout.inflate(mContext, (TextUtils.equals(mBannerType, "BANNER_300x250"))? R.layout.banner_sr_300_250_layout : R.layout.banner_50_theme1_layout, mMainLayout);

            ImageView img = mMainLayout.findViewById(R.id.t_img);
            TextView title = mMainLayout.findViewById(R.id.t_title);
            TextView price = mMainLayout.findViewById(R.id.t_price);
            ImageView markImg = mMainLayout.findViewById(R.id.mark_img);
            ImageView logoImg = mMainLayout.findViewById(R.id.logo_img);

            String pUrl = jsonObject.optString("pUrl");
            String replCode = jsonObject.optString("advrtsReplcCode", "");
            String conversionText = jsonObject.optString("cta_text", "");
            // The logo comes only from aLogoSub; it is hidden when empty and otherwise loaded with
            // "https:" prepended.
            String logoUrl= jsonObject.optString("aLogoSub", "");

            String tPnm = jsonObject.optString("pNm");
            title.setText(tPnm);
            // Same call-to-action switch as the creative branch, except that the fallback shows
            // pPrice formatted by CommonUtils instead of aDesc3.
            if(TextUtils.equals(replCode, "02") || TextUtils.equals(replCode, "2")) {
                ViewGroup.LayoutParams lp = price.getLayoutParams();
                int dp = Utils.convertDpToPx(mContext, 26);
                lp.width = Utils.convertDpToPx(mContext, dp);
                lp.height = Utils.convertDpToPx(mContext, 3);

                price.setLayoutParams(lp);
                price.setGravity(Gravity.CENTER);

                price.setTextColor(Color.WHITE);
                price.setText(conversionText);
                price.setPadding(Utils.convertDpToPx(mContext, 10), 0, Utils.convertDpToPx(mContext, 10), 0);

                price.setTextSize(Utils.convertDpToPx(mContext, 4));
                price.setBackground(mContext.getResources().getDrawable(R.drawable.round_banner_text));

            } else {
                price.setText(CommonUtils.getCommaNumeric(jsonObject.optString("pPrice")));
            }

            if(logoImg != null) {
                if(TextUtils.isEmpty(logoUrl)) {
                    logoImg.setVisibility(View.GONE);
                } else {
                    mRequestManager.load("https:" + logoUrl).fitCenter().into(logoImg);

                }
            }

            // Unlike the creative branch there is no null check here, so this path depends on both
            // card layouts containing the mark view.
            if(TextUtils.isEmpty(markMobon)) {
                markImg.setVisibility(View.GONE);
            } else {
                markImg.setOnClickListener((View.OnClickListener) v -> {
                    String url = markMobon;
                    Utils.getBrowserPackageName(mContext, url, false);
                });
            }

            // pImg is loaded as given, without the "https:" prefix applied to logos.
            mRequestManager.load(jsonObject.optString("pImg")).transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(new ColorDrawable(Color.WHITE)).fitCenter().centerCrop().into(img);
            //Click
            mMainLayout.setOnClickListener((View.OnClickListener) v -> {

                String url = pUrl;
                Utils.getBrowserPackageName(mContext, url, false);

                if (mediationAdListener != null) {
                    mediationAdListener.onAdClicked();
                }
            });

        }

    }

    /**
     * Picks among the same candidate list as the creative branch above, but skips empty URLs
     * instead of checking extensions, so the first non-empty candidate is drawn whatever its file
     * type.
     */
    private void drawLorreRaUI(JSONObject jsonObject, String markMobon) {
        String pUrl = jsonObject.optString("pUrl");

        ArrayList<String> imageUrllist = new ArrayList<>();
        if(mBannerType.equals("BANNER_300x250")) {
            String bannerImageUrl = jsonObject.optJSONObject("mobile").optString("mImg300_250");
            imageUrllist.add(bannerImageUrl);
        }else {
            String bannerImageUrl = jsonObject.optJSONObject("mobile").optString("mImg720_120");
            imageUrllist.add(bannerImageUrl);

            bannerImageUrl = jsonObject.optJSONObject("mobile").optString("mImg728_90");
            imageUrllist.add(bannerImageUrl);
        }

        String bannerImageUrl = jsonObject.optJSONObject("mobile").optString("mImg250_250");
        imageUrllist.add(bannerImageUrl);

        bannerImageUrl = jsonObject.optString("pImg");
        imageUrllist.add(bannerImageUrl);

        for(int i = 0, size = imageUrllist.size(); i < size; i++) {

            // When every candidate is empty the loop inflates nothing, and the caller then reports
            // "NO FILL".
            if(imageUrllist.get(i).isEmpty()) {
                continue;
            }
            // the last two candidates (250x250 and product image) use the text layout
            int sizeTmp = size - 1;
            sizeTmp -= 1;
            // Same index rule as the creative branch: the last two candidates use the text layout,
            // the earlier ones the bare image layout.
            if(i >= sizeTmp) {
                RelativeLayout.inflate(mContext, (TextUtils.equals(mBannerType, "BANNER_300x250"))? R.layout.banner_sr_300_250_layout : R.layout.banner_50_theme1_layout, mMainLayout);

                // For 300x250 the text layout's image is hidden; the image is still loaded into
                // the hidden view below.
                if(TextUtils.equals(mBannerType, "BANNER_300x250")) {
                    mMainLayout.findViewById(R.id.t_img).setVisibility(View.GONE);
                }

                ImageView img = mMainLayout.findViewById(R.id.t_img);
                TextView title = mMainLayout.findViewById(R.id.t_title);
                TextView price = mMainLayout.findViewById(R.id.t_price);

                String tAdesc = jsonObject.optString("aTitle");
                String desc = jsonObject.optString("aDesc3");

                title.setText(tAdesc);
                // Text comes from aTitle and aDesc3 only; no price, logo or call-to-action
                // handling applies on this path.
                price.setText(desc);

                mRequestManager.load(imageUrllist.get(i)).transition(DrawableTransitionOptions.withCrossFade())
                        .placeholder(new ColorDrawable(Color.WHITE)).fitCenter().centerCrop().into(img);
            } else {
                RelativeLayout.inflate(mContext, R.layout.banner_ad_layout, mMainLayout);

                ImageView img = mMainLayout.findViewById(R.id.t_img);

                mRequestManager.load(imageUrllist.get(i)).transition(DrawableTransitionOptions.withCrossFade()).placeholder(new ColorDrawable(Color.WHITE)).fitCenter().into(img);

            }

            break;
        }

        //Click
        mMainLayout.setOnClickListener((View.OnClickListener) v -> {

            String url = pUrl;
            Utils.getBrowserPackageName(mContext, url, false);

            if (mediationAdListener != null) {
                mediationAdListener.onAdClicked();
            }
        });

        // The mark is shown only when a mark URL was passed; tapping it opens that URL without
        // notifying the listener.
        ImageView markImg = mMainLayout.findViewById(R.id.mark_img);

        if(markImg != null) {
            if(TextUtils.isEmpty(markMobon)) {
                markImg.setVisibility(View.GONE);
            } else {
                markImg.setOnClickListener((View.OnClickListener) v -> {
                    String url = markMobon;
                    Utils.getBrowserPackageName(mContext, url, false);
                });
            }
        }

    }

    /**
     * Always draws a product card from pNm, pPrice and pImg with the mark hidden; no field is
     * checked, so empty values simply leave the views blank.
     */
    private void drawCoupangUI(JSONObject jsonObject) {
        RelativeLayout.inflate(mContext, (TextUtils.equals(mBannerType, "BANNER_300x250"))? R.layout.banner_sr_300_250_layout : R.layout.banner_50_theme1_layout, mMainLayout);

        ImageView img = mMainLayout.findViewById(R.id.t_img);
        TextView title = mMainLayout.findViewById(R.id.t_title);
        TextView price = mMainLayout.findViewById(R.id.t_price);
        ImageView mark = mMainLayout.findViewById(R.id.mark_img);

        String jsonUrl = jsonObject.optString("pUrl");

        // The mark view is not null-checked, so both card layouts have to contain it.
        mark.setVisibility(View.GONE);

        String tPnm = jsonObject.optString("pNm");
        title.setText(tPnm);
        // The raw pPrice string goes through CommonUtils.getCommaNumeric before display, as in the
        // other product-card path.
        price.setText(CommonUtils.getCommaNumeric(jsonObject.optString("pPrice")));


        mRequestManager.load(jsonObject.optString("pImg")).transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(new ColorDrawable(Color.WHITE)).fitCenter().centerCrop().into(img);

        //Click
        mMainLayout.setOnClickListener((View.OnClickListener) v -> {

            // Clicking anywhere on the card opens the product URL and then notifies the listener,
            // matching the other renderers.
            String url = jsonUrl;
            Utils.getBrowserPackageName(mContext, url, false);

            if (mediationAdListener != null) {
                mediationAdListener.onAdClicked();
            }
        });

    }

}
