/*
 * Shows a unit's native ads in a horizontally snapping RecyclerView pager and closes when the
 * background is tapped or a close event is broadcast. The unit id comes from the launch intent,
 * and the ad list, config and listener come from the InterstitialAdDataManager singleton; a
 * missing id or list finishes the activity. In portrait each pager item is fully bound by
 * bindPortraitAd, with dividers between items. In landscape items get only media, and a scroll
 * listener binds the centred ad into shared title, CTA and price views through updateSnappedAd.
 * Identity maps let ad click and participation callbacks reach whichever view currently shows that
 * ad.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial.sheet;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.BaseRewardManager;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature;
import com.zenvitec.buzzad.benefit.config.UnitConfig;
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.core.models.Product;
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManager;
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManagerFactory;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdConfig;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdDataManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdEventManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialAdListener;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialCloseEventListener;
import com.zenvitec.buzzad.benefit.presentation.interstitial.InterstitialToFeedLayout;
import com.zenvitec.buzzad.benefit.presentation.interstitial.R;
import com.zenvitec.buzzad.benefit.presentation.interstitial.ScaleLinearLayoutManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.bi.InterstitialEventTracker;
import com.zenvitec.buzzad.benefit.presentation.media.DefaultCtaView;
import com.zenvitec.buzzad.benefit.presentation.media.MediaView;
import com.zenvitec.buzzad.benefit.presentation.media.TickerView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;
import com.zenvitec.buzzad.benefit.util.InquiryManager;
import com.zenvitec.buzzad.benefit.utils.DeviceUtils;
import com.zenvitec.lib.BuzzLog;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Runs on the UI thread, so the identity maps and currentPosition are read and written without
 * locking. Ads only appear if the data manager holds a list for the unit id before launch.
 */
@UiThread
public class InterstitialAdBottomSheet extends AppCompatActivity {

    /**
     * Intent extra holding the unit id; onCreate finishes at once if it is absent.
     */
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.interstitial.sheet.InterstitialAdBottomSheet.EXTRA_UNIT_ID";

    private String unitId;
    /**
     * Unit id of the feed config, or null; when null, onResume leaves the link title text as it
     * is.
     */
    private String feedUnitId;
    /**
     * Created lazily on the first setLinkText call and cleared on every pause, so it stays null if
     * onResume never set link text.
     */
    private BaseRewardManager rewardManager;
    private InterstitialAdListener adListener;
    private InterstitialEventTracker eventTracker;
    /**
     * Stays null when no extauth config or factory exists; both ad callbacks check for null before
     * using it.
     */
    private ExtauthProviderManager extauthProviderManager;
    private InterstitialAdConfig adConfig;
    private ViewGroup backgroundLayout;
    private ViewGroup bottomSheetLayout;
    private RecyclerView recyclerView;
    /**
     * Adapter position last bound into the shared landscape views. Starting at NO_POSITION means
     * the first snapped item always differs and gets bound.
     */
    private int currentPosition = RecyclerView.NO_POSITION;
    /**
     * View each ad is currently bound to, and the ads that already carry an event listener.
     */
    private final Map<NativeAd, NativeAdView> boundAdViews = new IdentityHashMap<>();
    /**
     * Ads that already carry an event listener; set add returns false on repeats, so each ad
     * object gets one listener however often it is rebound.
     */
    private final Set<NativeAd> listenedAds = Collections.newSetFromMap(new IdentityHashMap<>());
    @NonNull
    private final InterstitialCloseEventListener closeEventListener = new InterstitialCloseEventListener() {
        @Override
        public void onAdCloseRequest() {
            finish();
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources drop the exit transition, so the sheet disappears without
        // sliding out.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzz_interstitial_view_pager_ads);

        unitId = readUnitIdExtra();
        // Returning here leaves adListener and the views null; onDestroy still runs, but its null
        // check skips onAdClosed and the unregister call is harmless.
        if (unitId == null) {
            finish();
            return;
        }

        backgroundLayout = findViewById(R.id.bottom_sheet_background_layout);
        bottomSheetLayout = findViewById(R.id.bottom_sheet_layout);
        recyclerView = findViewById(R.id.recyclerView);
        adListener = InterstitialAdDataManager.getInstance().getInterstitialAdEventListener();
        eventTracker = new InterstitialEventTracker(unitId);
        feedUnitId = loadFeedUnitId();
        // adConfig must be set before setupRecyclerView, because every bind path reads the theme,
        // inquiry flag and navigator from it.
        adConfig = InterstitialAdDataManager.getInstance().getConfig(unitId);

        initExtauthProviderManager();
        setupBackgroundClickListener();
        setupRecyclerView();
        // Registered even when setupRecyclerView has already called finish, and onDestroy
        // unregisters it either way.
        registerCloseEventListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is removed before onAdClosed fires, so a close broadcast during teardown
        // cannot call finish again.
        unregisterCloseEventListener();
        if (adListener != null) {
            // Also fires when the activity finished early because the data manager had no ad list.
            adListener.onAdClosed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardManager != null) {
            // Pairs with the reward request made in onResume; the next onResume reuses this
            // instance for a new request.
            rewardManager.clear();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up in the whole activity layout and may be absent, hence the null check before
        // requesting reward text.
        TextView linkText = findViewById(R.id.navigationTitleText);
        if (feedUnitId != null && linkText != null) {
            setLinkText(feedUnitId, linkText);
        }
    }

    private String readUnitIdExtra() {
        return getIntent().getStringExtra(EXTRA_UNIT_ID);
    }

    /**
     * Either a missing EXTAUTH_PROVIDER config or a missing factory leaves extauthProviderManager
     * null. Otherwise the manager is built with the application context and this activity's
     * lifecycle.
     */
    private void initExtauthProviderManager() {
        final ExtauthProviderConfig extauthProviderConfig = BuzzAdBenefitBase
                .getInstance()
                .getConfig()
                .getFeatureConfig(ConfigurableFeature.EXTAUTH_PROVIDER, ExtauthProviderConfig.class);

        if (extauthProviderConfig == null) {
            return;
        }

        ExtauthProviderManagerFactory extauthProviderManagerFactory = extauthProviderConfig.extauthProviderManagerFactory;
        if (extauthProviderManagerFactory == null) {
            return;
        }

        extauthProviderManager = extauthProviderManagerFactory
                .getProviderManager(getApplicationContext(), getLifecycle());
    }

    private void setupBackgroundClickListener() {
        // Any tap on the dimmed background closes the sheet.
        backgroundLayout.setOnClickListener(createCloseClickListener());
    }

    private void setupRecyclerView() {
        List<NativeAd> nativeAds = InterstitialAdDataManager.getInstance().getNativeAds(unitId);
        // Only a null list ends the activity; an empty list keeps it open with an empty pager.
        if (nativeAds == null) {
            finish();
            return;
        }

        ListAdapter<NativeAd, RecyclerView.ViewHolder> adapter = createAdapter();

        recyclerView.setAdapter(adapter);
        // The snap helper settles each fling on one item. The landscape scroll listener also uses
        // it to find which item is centred.
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        adapter.submitList(nativeAds);

        // Orientation is read once here for the layout, and again on every bind to choose the
        // binder.
        if (DeviceUtils.isScreenOrientationPortrait(getResources())) {
            LinearLayoutManager layoutManager
                    = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(layoutManager);
            RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.HORIZONTAL) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // no divider after the last item
                    int count = parent.getChildAdapterPosition(view);
                    if (count == state.getItemCount() - 1) {
                        outRect.setEmpty();
                        return;
                    }

                    // Every item except the last gets the divider drawable's width as its right
                    // offset.
                    super.getItemOffsets(outRect, view, parent, state);
                }
            };
            ((DividerItemDecoration) dividerItemDecoration).setDrawable(ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.buzz_interstitial_view_bottom_sheet_divider));
            recyclerView.addItemDecoration(dividerItemDecoration);
        } else {
            LinearLayoutManager layoutManager = new ScaleLinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(layoutManager);
            // Each scroll state change asks updateSnappedAd for the centred item. Rebinding
            // happens only when its position differs from currentPosition.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    updateSnappedAd(snapHelper, layoutManager, adapter);
                }
            });
            // A one-pixel scroll triggers scroll-state callbacks without user input, so the first
            // item is bound into the shared views right after launch.
            recyclerView.smoothScrollBy(1, 0);
        }
    }

    private void registerCloseEventListener() {
        InterstitialAdEventManager.registerInterstitialCloseEventListener(closeEventListener);
    }

    /**
     * Logged each time the link-to-feed container is tapped.
     */
    private void trackClickEvent() {
        eventTracker.trackEvent(
                InterstitialEventTracker.EventType.INTERSTITIAL_CLICK,
                InterstitialEventTracker.EventName.FEED_ENTRY
        );
    }

    /**
     * Logged each time setupLinkToFeed shows the link, so rebinding on recycling or snapping logs
     * it again.
     */
    private void trackShowEvent() {
        eventTracker.trackEvent(
                InterstitialEventTracker.EventType.INTERSTITIAL_SHOW,
                InterstitialEventTracker.EventName.FEED_ENTRY
        );
    }

    private void unregisterCloseEventListener() {
        InterstitialAdEventManager.unregisterInterstitialCloseEventListener(closeEventListener);
    }

    @NonNull
    private ListAdapter<NativeAd, RecyclerView.ViewHolder> createAdapter() {
        // Items count as the same only when they are the same object; contents count as equal when
        // their ads share an id.
        return new ListAdapter<NativeAd, RecyclerView.ViewHolder>(new DiffUtil.ItemCallback<NativeAd>() {
            @Override
            public boolean areItemsTheSame(@NonNull NativeAd oldItem, @NonNull NativeAd newItem) {
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull NativeAd oldItem, @NonNull NativeAd newItem) {
                return oldItem.getAd().getId() == newItem.getAd().getId();
            }
        }) {
            @Override
            @NonNull
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // The item layout's root must be a NativeAdView, because onBindViewHolder casts
                // itemView to that type.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.buzz_interstitial_view_interstitial_ad_pager_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                NativeAd ad = getItem(position);
                NativeAdView adView = (NativeAdView) holder.itemView;

                if (DeviceUtils.isScreenOrientationPortrait(getResources())) {
                    bindPortraitAd(ad, adView);
                } else {
                    bindLandscapeAd(ad, adView);
                }

                // A recycled view may still be mapped to its previous ad, so that entry is dropped
                // first. Example: view V showed ad A and is now bound to B. A→V is removed and B→V
                // added, so a later callback for A finds no view and skips the message.
                boundAdViews.values().remove(adView);
                boundAdViews.put(ad, adView);
                // Adds the listener only on the ad's first bind; later binds just update
                // boundAdViews, which the callbacks read at event time.
                if (listenedAds.add(ad)) ad.addNativeAdEventListener(new NativeAdEventListener() {
                    @Override
                    public void onImpressed(NativeAd nativeAd) {
                    }

                    @Override
                    public void onClicked(NativeAd nativeAd) {
                        NativeAdView boundView = boundAdViews.get(nativeAd);
                        // Clicks produce a point-history message only for client-side action
                        // types. Participation below sends one for any ad type.
                        if (nativeAd.getAd().isActionTypeForClient() && extauthProviderManager != null && boundView != null) {
                            // The view is looked up at event time, so the message goes to the view
                            // this ad is currently bound to.
                            extauthProviderManager.requestPointHistoryMessage(boundView, nativeAd.getAd());
                        }
                    }

                    @Override
                    public void onRewarded(NativeAd nativeAd, RewardResult rewardResult) {
                    }

                    @Override
                    public void onParticipated(NativeAd nativeAd) {
                        NativeAdView boundView = boundAdViews.get(nativeAd);
                        if (extauthProviderManager != null && boundView != null) {
                            extauthProviderManager.requestPointHistoryMessage(boundView, nativeAd.getAd());
                        }
                    }

                    @Override
                    public void onRewardRequested(NativeAd nativeAd) {
                    }
                });
                // Redraws the item after its content and visibility changed.
                adView.invalidate();
            }
        };
    }

    @NonNull
    private View.OnClickListener createCloseClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    /**
     * All views come from inside this item. CPS ads hide icon, title and description, show the
     * price block and make the price texts clickable. Other ads bind title, description and icon,
     * and both kinds share the CTA.
     */
    private void bindPortraitAd(@NonNull NativeAd nativeAd, @NonNull NativeAdView nativeAdView) {
        Context context = nativeAdView.getContext();
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media_view);
        TextView descriptionTextView = nativeAdView.findViewById(R.id.ad_description_text);
        DefaultCtaView ctaView = nativeAdView.findViewById(R.id.ad_cta_view);
        TickerView tickerView = nativeAdView.findViewById(R.id.ad_ticker_view);
        ImageView inquiryButton = nativeAdView.findViewById(R.id.interstitial_ad_inquiry_button);
        LinearLayout linkViewContainer = nativeAdView.findViewById(R.id.linkViewContainer);
        TextView titleTextView = nativeAdView.findViewById(R.id.ad_title_text);
        ImageView iconImageView = nativeAdView.findViewById(R.id.ad_icon_image);
        ViewGroup cpsLayout = nativeAdView.findViewById(R.id.cpsLayout);
        TextView discountedPriceText = nativeAdView.findViewById(R.id.discountedPriceText);
        TextView originalPriceText = nativeAdView.findViewById(R.id.originalPriceText);
        TextView discountPercentageText = nativeAdView.findViewById(R.id.discountPercentageText);
        TextView comparePriceButton = nativeAdView.findViewById(R.id.comparePriceButton);

        NativeAdViewBinder.Builder binderBuilder = new NativeAdViewBinder.Builder(nativeAdView, mediaView);

        Ad ad = nativeAd.getAd();
        if (ad.isCps()) {
            iconImageView.setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);
            descriptionTextView.setVisibility(View.GONE);
            cpsLayout.setVisibility(View.VISIBLE);
            bindCpsPrices(ad, originalPriceText, discountedPriceText, discountPercentageText, comparePriceButton);
            binderBuilder.ctaView(ctaView)
                    .addClickableView(originalPriceText)
                    .addClickableView(discountedPriceText)
                    .addClickableView(discountPercentageText);
        } else {
            iconImageView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setVisibility(View.VISIBLE);
            cpsLayout.setVisibility(View.GONE);
            binderBuilder.titleTextView(titleTextView).descriptionTextView(descriptionTextView).iconImageView(iconImageView).ctaView(ctaView);
        }

        NativeAdViewBinder nativeAdViewBinder = binderBuilder
                .build();
        // Binding happens after the builder has all views, so each view registered above takes
        // part in click handling for this ad.
        nativeAdViewBinder.bind(nativeAd);

        applyCtaTheme(ctaView);

        // The ticker is bound to this item's view and ad, so recycling rebinds it to the new ad.
        tickerView.bind(nativeAdView, nativeAd);

        // The inquiry page opens for the ad's own unit id, not the activity's unitId field.
        setupInquiryButton(inquiryButton, nativeAd.getUnitId());
        setupLinkToFeed(linkViewContainer, nativeAd);
    }

    /**
     * Landscape items bind only media. Text, CTA, prices, ticker, inquiry and feed link are bound
     * for the centred item by bindSnappedAd.
     */
    private void bindLandscapeAd(@NonNull NativeAd nativeAd, @NonNull NativeAdView nativeAdView) {
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media_view);
        NativeAdViewBinder nativeAdViewBinder = new NativeAdViewBinder.Builder(nativeAdView, mediaView)
                .build();
        nativeAdViewBinder.bind(nativeAd);
    }

    // Binds the ad that the snap helper settled on, once per position change
    private void updateSnappedAd(PagerSnapHelper snapHelper, RecyclerView.LayoutManager layoutManager, ListAdapter<NativeAd, RecyclerView.ViewHolder> adapter) {
        // Null when the layout manager has no child to snap to, for example before the first
        // layout; nothing is bound then.
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return;
        }

        int position = layoutManager.getPosition(snapView);
        if (currentPosition != position) {
            currentPosition = position;
            // The snapped view's layout position indexes the adapter's current list; both come
            // from the same submitted list.
            NativeAd nativeAd = adapter.getCurrentList().get(position);
            NativeAdView adView = (NativeAdView) snapView;
            bindSnappedAd(nativeAd, adView);
        }
    }

    /**
     * Binds the centred ad into one shared set of controls. Text and CTA come from the bottom
     * sheet, the ticker from the background layout, and the price views from the whole activity. A
     * new binder ties these controls to the snapped item's NativeAdView on each position change,
     * so clicks count for the ad now centred.
     */
    private void bindSnappedAd(@NonNull NativeAd nativeAd, @NonNull NativeAdView nativeAdView) {
        Context context = nativeAdView.getContext();
        MediaView mediaView = nativeAdView.findViewById(R.id.ad_media_view);
        TextView descriptionTextView = bottomSheetLayout.findViewById(R.id.ad_description_text);
        TextView titleTextView = bottomSheetLayout.findViewById(R.id.ad_title_text);
        ImageView iconImageView = bottomSheetLayout.findViewById(R.id.ad_icon_image);
        ImageView inquiryButton = bottomSheetLayout.findViewById(R.id.interstitial_ad_inquiry_button);
        LinearLayout linkViewContainer = bottomSheetLayout.findViewById(R.id.linkViewContainer);
        DefaultCtaView ctaView = bottomSheetLayout.findViewById(R.id.ad_cta_view);
        TickerView tickerView = backgroundLayout.findViewById(R.id.ad_ticker_view);
        ViewGroup cpsLayout = findViewById(R.id.cpsLayout);
        TextView discountedPriceText = findViewById(R.id.discountedPriceText);
        TextView originalPriceText = findViewById(R.id.originalPriceText);
        TextView discountPercentageText = findViewById(R.id.discountPercentageText);
        TextView comparePriceButton = findViewById(R.id.comparePriceButton);
        TextView cpsDescription = findViewById(R.id.cpsDescription);

        NativeAdViewBinder.Builder binderBuilder = new NativeAdViewBinder.Builder(nativeAdView, mediaView)
                .ctaView(ctaView);

        Ad ad = nativeAd.getAd();
        if (ad.isCps()) {
            titleTextView.setVisibility(View.GONE);
            iconImageView.setVisibility(View.GONE);
            descriptionTextView.setVisibility(View.GONE);
            cpsLayout.setVisibility(View.VISIBLE);
            bindCpsPrices(ad, originalPriceText, discountedPriceText, discountPercentageText, comparePriceButton);
            // Unlike portrait, the CPS description text is also clickable here.
            binderBuilder.addClickableView(originalPriceText)
                    .addClickableView(discountedPriceText)
                    .addClickableView(discountPercentageText)
                    .addClickableView(cpsDescription);

        } else {
            titleTextView.setVisibility(View.VISIBLE);
            iconImageView.setVisibility(View.VISIBLE);
            descriptionTextView.setVisibility(View.VISIBLE);
            cpsLayout.setVisibility(View.GONE);
            binderBuilder.descriptionTextView(descriptionTextView)
                    .titleTextView(titleTextView)
                    .iconImageView(iconImageView);
        }

        NativeAdViewBinder nativeAdViewBinder = binderBuilder
                .build();
        nativeAdViewBinder.bind(nativeAd);

        applyCtaTheme(ctaView);

        tickerView.bind(nativeAdView, nativeAd);

        setupInquiryButton(inquiryButton, nativeAd.getUnitId());
        setupLinkToFeed(linkViewContainer, nativeAd);
        // Redraws the bottom sheet so the newly bound shared controls show at once.
        bottomSheetLayout.invalidate();
    }

    private void applyCtaTheme(DefaultCtaView ctaView) {
        // The CTA colour follows the interstitial theme from the unit config on every bind.
        ctaView.setBuzzAdTheme(adConfig.getBuzzAdInterstitialTheme());
    }

    private void setupInquiryButton(View inquiryButton, String unitId) {
        // When inquiries are disabled the button is hidden but keeps any earlier click listener,
        // which a hidden view cannot receive.
        if (adConfig.isInquiryButtonEnabled()) {
            inquiryButton.setOnClickListener(v -> InquiryManager.showInquiryPage(inquiryButton.getContext(), unitId));
            inquiryButton.setVisibility(View.VISIBLE);
        } else {
            inquiryButton.setVisibility(View.GONE);
        }
    }

    private void setupLinkToFeed(ViewGroup viewGroup, NativeAd nativeAd) {
        // No navigator in the config hides the container, so no feed link is shown or tracked.
        BuzzAdNavigator buzzAdNavigator = adConfig.getBuzzAdNavigator();
        if (buzzAdNavigator != null) {
            InterstitialToFeedLayout interstitialToFeedLayout = new InterstitialToFeedLayout(viewGroup.getContext());
            interstitialToFeedLayout.setBuzzAdTheme(adConfig.getBuzzAdInterstitialTheme());
            // Clearing first keeps one link layout in the container when the same container is
            // bound again.
            viewGroup.removeAllViews();
            viewGroup.addView(interstitialToFeedLayout);
            trackShowEvent();
            viewGroup.setOnClickListener(createLinkClickListener(buzzAdNavigator, nativeAd));
            viewGroup.setVisibility(View.VISIBLE);
        } else {
            viewGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Reward text is requested on every resume. A base reward below 1 shows the plain link text;
     * otherwise the reward fills the format string, for example 50 in the with-reward text.
     * Locale.ROOT keeps the number unaffected by the device locale.
     */
    private void setLinkText(String unitId, TextView textView) {
        if (rewardManager == null) {
            rewardManager = BuzzAdBenefitBase.getInstance().getBenefitBaseComponent().baseRewardManager();
        }
        rewardManager.getAvailableFeedBaseReward(unitId, (baseReward) -> {
            if (baseReward < 1) {
                textView.setText(R.string.buzz_interstitial_link_to_feed);
            } else {
                textView.setText(String.format(Locale.ROOT, getString(R.string.buzz_interstitial_link_to_feed_with_base_reward), baseReward));
            }
        });
    }

    @NonNull
    private View.OnClickListener createLinkClickListener(@NonNull BuzzAdNavigator buzzAdNavigator, @NonNull NativeAd nativeAd) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The parameter is annotated non-null; this check only guards callers that pass
                // null anyway.
                if (buzzAdNavigator != null) {
                    trackClickEvent();
                    // The entry point records that the feed was opened from an interstitial, and
                    // for which unit, before navigating.
                    buzzAdNavigator.setEntryPoint(new EntryPoint(EntryPoint.Type.INTERSTITIAL, nativeAd.getUnitId()));
                    buzzAdNavigator.open(v.getContext());
                }
            }
        };
    }

    /**
     * Fills the CPS price views from the ad's product. With no product it returns at once, leaving
     * whatever text these views held before.
     */
    private void bindCpsPrices(Ad ad, TextView originalPriceText, TextView discountedPriceText, TextView discountPercentageText, TextView comparePriceButton) {
        Product product = ad.getProduct();
        if (product == null) {
            return;
        }

        if (product.getDiscountedPrice() != null) {
            // The strikethrough is set whenever a discounted price exists. It only shows when a
            // discount percentage is drawn, because otherwise the original text is emptied.
            final int strikethrough = originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG;
            originalPriceText.setPaintFlags(strikethrough);
            int discountedPercentage;
            if (product.getPrice() > product.getDiscountedPrice()) {
                // Example: price 10000 and discounted 7500 give (10000 − 7500) / 10000 × 100 = 25,
                // shown as "25%". A discounted price of 9996 rounds to 0 and falls to the branch
                // that shows only the regular price. A discounted price at or above the price also
                // yields 0.
                discountedPercentage = Math.round((product.getPrice() - product.getDiscountedPrice().floatValue()) / product.getPrice() * 100.0f);
            } else {
                discountedPercentage = 0;
            }
            if (discountedPercentage > 0) {
                discountedPriceText.setText(formatPrice(product.getDiscountedPrice().longValue()));
                originalPriceText.setText(formatPrice((long) product.getPrice()));
                discountPercentageText.setText(String.format(Locale.ROOT, "%d%%", discountedPercentage));
                discountPercentageText.setVisibility(View.VISIBLE);
            } else {
                discountedPriceText.setText(formatPrice((long) product.getPrice()));
                originalPriceText.setText("");
                discountPercentageText.setVisibility(View.GONE);
            }
        } else {
            discountedPriceText.setText(formatPrice((long) product.getPrice()));
            originalPriceText.setText("");
            discountPercentageText.setVisibility(View.GONE);
        }

        // The compare-price link appears only for a non-empty URL; it is coloured with the theme's
        // primary colour and underlined.
        if (!TextUtils.isEmpty(product.getPriceCheckUrl())) {
            comparePriceButton.setVisibility(View.VISIBLE);
            comparePriceButton.setTextColor(ContextCompat.getColor(this, adConfig.getBuzzAdInterstitialTheme().getColorPrimary()));
            final int underlineFlags = comparePriceButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG;
            comparePriceButton.setPaintFlags(underlineFlags);
            comparePriceButton.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(product.getPriceCheckUrl()));
                // NEW_TASK starts the browser in its own task rather than on top of this sheet.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    BuzzLog.e("InterstitialAdBottomSheet", "updateCpsLayout", e);
                    Toast.makeText(this, getString(com.zenvitec.buzzad.browser.R.string.bz_browser_error_browser), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            comparePriceButton.setVisibility(View.GONE);
        }
    }

    private String loadFeedUnitId() {
        // Reads the feed unit config from the global SDK config; no feed config means no link
        // title text is set.
        UnitConfig unitConfig = BuzzAdBenefitBase.getInstance().config.getFeedConfig();
        return unitConfig != null ? unitConfig.getUnitId() : null;
    }

    @SuppressLint("DefaultLocale")
    private String formatPrice(long price) {
        // Fills the currency format resource with the whole-number price, using the device's
        // default locale.
        return String.format(Locale.getDefault(), getString(R.string.buzz_interstitial_cps_unit), price);
    }
}
