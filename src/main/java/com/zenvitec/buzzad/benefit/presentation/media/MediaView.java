/*
 * Shows an ad creative by placing one component at a time in an inner frame: a reused image view
 * for native, image or empty creatives, or a video component for video creatives when the video
 * SDK is integrated. setCreative swaps the component, sizes it from the creative or the screen
 * orientation, and loads the image only when its URL changed. Autoplay, scale and video UI config
 * are stored so a later video component starts with them, and are also pushed to any current one.
 * Clicks go to the video component for video creatives and otherwise to the presenter. Video
 * events are relayed through one internal listener to whichever external listener is set.
 */
package com.zenvitec.buzzad.benefit.presentation.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.auth.AuthManager;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.CreativeImage;
import com.zenvitec.buzzad.benefit.core.models.CreativeNative;
import com.zenvitec.buzzad.benefit.core.models.CreativeVideo;
import com.zenvitec.buzzad.benefit.core.models.CreativeVideoSdkCovi;
import com.zenvitec.buzzad.benefit.core.video.BuzzCoviAgent;
import com.zenvitec.buzzad.benefit.core.video.VideoEventDispatcher;
import com.zenvitec.buzzad.benefit.presentation.NativeCampaign;
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdPool;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener;
import com.zenvitec.buzzad.benefit.presentation.video.VideoErrorStatus;
import com.zenvitec.buzzad.benefit.presentation.video.VideoEventListener;
import com.zenvitec.buzzad.benefit.presentation.video.VideoSdkCoviMediaViewComponent;
import com.zenvitec.buzzad.benefit.presentation.video.VideoUIConfig;
import com.zenvitec.buzzad.benefit.presentation.video.custom.VideoPlayerOverlayView;
import com.zenvitec.buzzad.benefit.presentation.video.data.repository.VideoRewardInfoNativeAdPoolRepository;
import com.zenvitec.buzzad.benefit.presentation.video.domain.usecase.RequestClickAndFetchVideoSdkRewardInfoUseCase;
import com.zenvitec.buzzad.benefit.presentation.video.domain.usecase.RequestRewardPostbackUseCase;
import com.zenvitec.buzzad.benefit.utils.DeviceUtils;
import com.zenvitec.lib.BuzzLog;

public class MediaView extends FrameLayout implements MediaContract.View {
    /**
     * Holds the current component; the add and remove helpers below work on this frame, not on the
     * outer view.
     */
    private final FrameLayout componentFrame;

    @Nullable private Creative creative;
    @Nullable private Creative.Type creativeType;
    /**
     * URL last passed to loadMediaImage; when setCreative sees the same URL again it skips the
     * reload. It is reset when the creative is cleared or a drawable is shown.
     */
    @Nullable private String imageUrl;
    @Nullable private MediaContract.Presenter presenter;
    /**
     * Component now in the frame: the image view, the video component, or null when a video
     * creative got no component.
     */
    @Nullable private MediaViewComponent viewComponent;
    /**
     * Kept across creatives so a later Covi video creative reuses it through updateCreative.
     */
    @Nullable private VideoMediaViewComponent videoComponent;
    @Nullable private MediaImageView imageView;
    // 커스텀 VideoPlayerOverlayView가 있다면 "오버레이 뷰" 입니다.
    @Nullable private VideoPlayerOverlayView overlayView = null;

    @NonNull private CampaignInteractor campaignInteractor;
    @NonNull private RewardEventListener rewardEventListener;
    @Nullable private VideoEventListener videoEventListener;

    // 비디오 플레이어 사이즈 조절
    private float scaleX = 1.0f;
    /**
     * Both values are stored so a video component created later starts with the same scale.
     */
    private float scaleY = 1.0f;

    /**
     * Given to each new video component and forwarded to the current one by setAutoPlayEnabled.
     */
    private boolean autoPlayEnabled = true;

    /**
     * Applied, when set, to each new video component and to the current one by setVideoUIConfig.
     */
    @Nullable private VideoUIConfig videoUiConfig;

    // VideoSDK Covi
    @NonNull private BuzzCoviAgent coviAgent = new BuzzCoviAgent();

    // VideoSdkCoviMediaViewComponent 에서 오는 이벤트는 먼저 여기서 수신합니다.
    private final VideoEventListener internalVideoEventListener = new VideoEventListener() {
        // Each callback reads videoEventListener at call time, so a listener set after the
        // component was built still gets events, and a null listener drops them.
        @Override
        public void onError(VideoErrorStatus videoErrorStatus, String message) {
            if (videoEventListener != null) {
                videoEventListener.onError(videoErrorStatus, message);
            }
        }

        @Override
        public void onLanding() {
            if (videoEventListener != null) {
                videoEventListener.onLanding();
            }
        }

        @Override
        public void onPause() {
            if (videoEventListener != null) {
                videoEventListener.onPause();
            }
        }

        @Override
        public void onReplay() {
            if (videoEventListener != null) {
                videoEventListener.onReplay();
            }
        }

        @Override
        public void onResume() {
            if (videoEventListener != null) {
                videoEventListener.onResume();
            }
        }

        @Override
        public void onVideoEnded() {
            if (videoEventListener != null) {
                videoEventListener.onVideoEnded();
            }
        }

        @Override
        public void onVideoStarted() {
            if (videoEventListener != null) {
                videoEventListener.onVideoStarted();
            }
        }
    };

    @Override
    public MediaView getMediaView() {
        // Returns itself, so the presenter starts its NativeAdView search from this view.
        return this;
    }

    public MediaView(@NonNull Context context) {
        this(context, null);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MediaView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Components go into this inner frame, so swapping them touches only the frame. The frame
        // takes no attrs or style, so they apply only to this view.
        componentFrame = new FrameLayout(context);
        super.addView(componentFrame);
    }

    /**
     * Detaches the overlay from any current parent before returning it, since a view that has a
     * parent cannot be added to another; returns null when no overlay was set.
     */
    @Nullable
    private VideoPlayerOverlayView getCustomVideoPlayerOverlayView() {
        if (overlayView != null) {
            if (overlayView.getParent() instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) overlayView.getParent();
                viewGroup.removeView(overlayView);
            }
            return overlayView;
        } else {
            return null;
        }
    }

    /**
     * Created once and reused for all image and empty creatives, sized full width with the height
     * wrapping its content (-1, -2).
     */
    @NonNull
    private MediaImageView getOrCreateImageView() {
        if (imageView == null) {
            imageView = new MediaImageView(getContext());
            imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        }
        return imageView;
    }

    /**
     * Expects this.creative to be a non-null CreativeVideoSdkCovi, since it is cast and its title
     * logged. An existing Covi component only gets the new creative. Otherwise a new one is built
     * from the core singletons and given the stored autoplay, scale and UI config.
     */
    @Nullable
    private VideoMediaViewComponent getOrCreateVideoSdkView() {
        if (videoComponent != null && videoComponent instanceof VideoSdkCoviMediaViewComponent) {
            // 이미 생성된 VideoMediaViewComponent가 있으면 업데이트만 합니다.
            BuzzLog.d("MediaView", "videoView is exist. creative: " + this.creative.title);
            videoComponent.updateCreative((CreativeVideoSdkCovi) creative);
        } else {
            BuzzAdBenefitCore buzzAdBenefitCore = BuzzAdBenefitBase.getInstance().getCore();
            AuthManager authManager = buzzAdBenefitCore.getAuthManager();
            VideoEventDispatcher videoEventDispatcher = buzzAdBenefitCore.getVideoEventDispatcher();
            NativeAdPool nativeAdPool = NativeAdPool.getInstance();
            Context context = getContext().getApplicationContext();

            RequestClickAndFetchVideoSdkRewardInfoUseCase requestClickAndFetchVideoSdkRewardInfoUseCase =
                    new RequestClickAndFetchVideoSdkRewardInfoUseCase(
                            context,
                            videoEventDispatcher,
                            authManager,
                            new VideoRewardInfoNativeAdPoolRepository<>(nativeAdPool));
            RequestRewardPostbackUseCase requestRewardPostbackUseCase = new RequestRewardPostbackUseCase(videoEventDispatcher);
            VideoSdkCoviMediaViewComponent coviComponent = new VideoSdkCoviMediaViewComponent(
                    getContext(),
                    (CreativeVideoSdkCovi) creative,
                    requestClickAndFetchVideoSdkRewardInfoUseCase,
                    requestRewardPostbackUseCase,
                    internalVideoEventListener
            );
            videoComponent = coviComponent;
            coviComponent.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            videoComponent.setAutoPlayEnabled(autoPlayEnabled);
            videoComponent.setScaleValue(scaleX, scaleY);
            if (videoUiConfig != null) {
                videoComponent.updateVideoUiConfig(videoUiConfig);
            }
        }
        BuzzLog.d("MediaView", "getOrCreateVideoSdkView is called. creative: " + this.creative.title);
        return videoComponent;
    }

    /**
     * Only a Covi creative with the SDK integrated gets a component; anything else leaves
     * videoComponent null, and setCreative then logs this and stops.
     */
    private void setVideoMediaViewComponent(CreativeVideo creativeVideo) {
        // 사용할 해당 비디오 타입을 동적으로 로드한다.
        if (creativeVideo instanceof CreativeVideoSdkCovi &&
                coviAgent.isIntegrated()) {
            videoComponent = getOrCreateVideoSdkView();
        } else {
            BuzzLog.e("MediaView", "Invalid creative type");
            videoComponent = null;
        }
    }


    public void addViewToComponentFrame(View view) {
        componentFrame.addView(view);
    }

    public void onClicked(boolean autoScroll) {
        // Without a presenter nothing happens, not even for video. A video creative with a
        // component handles its own click; otherwise the presenter does.
        if (presenter != null) {
            // 비디오의 클릭 이벤트는 따로 처리되어야 한다.
            if (creative instanceof CreativeVideo && videoComponent != null) {
                // VideoMediaViewComponent 에서 클릭 이벤트를 처리한다.
                videoComponent.onClicked(autoScroll);
            } else {
                presenter.onClicked(autoScroll);
            }
        }
    }

    @Override
    protected boolean onSetAlpha(int alpha) {
        // Alpha arrives as 0–255 and the video component takes 0–1, so 128 becomes about 0.502.
        // Returning true for an image component tells the framework this view applied the alpha
        // itself, so it is not applied again when drawing.
        if (videoComponent != null) {
            videoComponent.setAlpha(alpha / 255.0f);
        }

        if (viewComponent instanceof MediaImageView) {
            ((MediaImageView) viewComponent).setImageAlpha(alpha);

            return true;
        }

        return super.onSetAlpha(alpha);

    }

    public void removeViewFromComponentFrame(@NonNull View view) {
        componentFrame.removeView(view);
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
        if (videoComponent != null) {
            videoComponent.setAutoPlayEnabled(autoPlayEnabled);
        }
    }

    public void setCreative(@Nullable Creative creative) {
        // The previous component leaves the frame first, whatever the new creative is.
        removeViewFromComponentFrame((View) viewComponent);

        // A null creative clears the stored state and shows a blank image component.
        if (creative == null) {
            this.creative = null;
            this.creativeType = null;
            this.imageUrl = null;
            getOrCreateImageView().setImageDrawable(null);
            showImageComponent();
            return;
        }

        this.creative = creative;
        this.creativeType = creative.getType();

        String creativeUrl = null;

        if (creative instanceof CreativeNative) {
            viewComponent = getOrCreateImageView();
            // Layout params are reset because a landscape image creative may have changed them on
            // the shared image view.
            imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));

            CreativeNative creativeNative = (CreativeNative) creative;
            creativeUrl = creativeNative.getImageUrl();
            // Height over width; for example 628 by 1200 gives about 0.523. A width of 0 falls
            // back to the default ratio, which avoids dividing by zero.
            double aspectRatio = creativeNative.getWidth() > 0 ? (double) creativeNative.getHeight() / creativeNative.getWidth() : MediaImageView.DEFAULT_ASPECT_RATIO;
            viewComponent.setAspectRatio(aspectRatio);
            viewComponent.setAspectRatioType(MediaViewComponent.AspectRatioType.WIDTH_FIXED);
        } else if (creative instanceof CreativeVideo) {
            CreativeVideo creativeVideo = (CreativeVideo) creative;
            setVideoMediaViewComponent(creativeVideo);
            viewComponent = videoComponent;
            // Video has no image URL; the empty string still goes through the reload check below.
            creativeUrl = "";
        } else if (creative instanceof CreativeImage) {
            creativeUrl = ((CreativeImage) creative).getImageUrl();
            viewComponent = getOrCreateImageView();
            // Outside portrait the image fits the height and its width wraps, instead of fitting
            // the width.
            if (!DeviceUtils.isScreenOrientationPortrait(getResources())) {
                viewComponent.setAspectRatioType(MediaViewComponent.AspectRatioType.HEIGHT_FIXED);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                imageView.setLayoutParams(layoutParams);
            }
        } else {
            // Any other type leaves the frame empty, with creative and creativeType already set to
            // it.
            return;
        }

        // This can be null only for a video creative that got no component.
        if (viewComponent == null) {
            BuzzLog.e("MediaView", "MediaViewComponent is not created.");
            return;
        }

        addViewToComponentFrame((View) viewComponent);

        viewComponent.setCreativeType(creativeType);

        // Reloads only when the URL differs from the last one loaded, so rebinding the same
        // creative keeps the current image. For example, two video creatives in a row both pass
        // "", and the second skips the load.
        if (imageUrl == null || !imageUrl.equals(creativeUrl)) {
            viewComponent.loadMediaImage(creativeUrl);
            imageUrl = creativeUrl;
        }

        viewComponent.setVisibility(VISIBLE);
    }

    public void setDrawable(@Nullable Integer drawable) {
        // Clearing imageUrl makes the next setCreative reload its image even when the URL matches
        // the one shown before.
        creativeType = null;
        imageUrl = null;
        if (viewComponent != null) {
            viewComponent.setVisibility(GONE);
            removeViewFromComponentFrame((View) viewComponent);
        }

        viewComponent = getOrCreateImageView();
        addViewToComponentFrame((View) viewComponent);
        if (imageView != null) {
            if (drawable == null) {
                imageView.setImageDrawable(null);
            } else {
                imageView.setImageResource(drawable);
                // A resource drawable gets the default ratio with width fixed; a null drawable
                // only blanks the image and keeps the previous ratio.
                imageView.setAspectRatio(MediaImageView.DEFAULT_ASPECT_RATIO);
                imageView.setAspectRatioType(MediaViewComponent.AspectRatioType.WIDTH_FIXED);
            }
        }
        viewComponent.setVisibility(VISIBLE);
    }

    @Override
    public void setPresenter(@NonNull MediaContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void setScaleValue(float scaleX, float scaleY) {
        // Stored for video components created later and pushed to the current one.
        this.scaleX = scaleX;
        this.scaleY = scaleY;

        if (videoComponent != null) {
            videoComponent.setScaleValue(scaleX, scaleY);
        }
    }

    public void setVideoEventListener(VideoEventListener videoEventListener) {
        this.videoEventListener = videoEventListener;
    }

    public void setVideoPlayerOverlayView(@Nullable VideoPlayerOverlayView overlayView) {
        this.overlayView = overlayView;
    }

    public void setVideoUIConfig(VideoUIConfig videoScreenConfig) {
        this.videoUiConfig = videoScreenConfig;
        if (videoComponent != null) {
            videoComponent.updateVideoUiConfig(videoScreenConfig);
        }
    }

    public void updateCampaignInteractor(CampaignInteractor campaignInteractor) {
        // Stored and forwarded to whichever component is current at the time.
        this.campaignInteractor = campaignInteractor;
        if (viewComponent != null) {
            viewComponent.updateCampaignInteractor(campaignInteractor);
        }
    }

    private NativeCampaign nativeCampaign;

    public void updateNativeCampaign(NativeCampaign nativeCampaign) {
        // Compared by reference, so passing the same instance again does not forward it again.
        if (this.nativeCampaign != nativeCampaign) {
            this.nativeCampaign = nativeCampaign;

            if (viewComponent != null) {
                viewComponent.updateNativeCampaign(nativeCampaign);
            }
        }
    }

    public void updateRewardEventListener(RewardEventListener rewardEventListener) {
        this.rewardEventListener = rewardEventListener;
        if (viewComponent != null) {
            viewComponent.updateRewardEventListener(rewardEventListener);
        }
    }

    /**
     * Adds the image component with the same landscape sizing as an image creative and marks it as
     * the IMAGE type.
     */
    private void showImageComponent() {
        viewComponent = getOrCreateImageView();
        if (!DeviceUtils.isScreenOrientationPortrait(getResources())) {
            viewComponent.setAspectRatioType(MediaViewComponent.AspectRatioType.HEIGHT_FIXED);
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(layoutParams);
        }
        addViewToComponentFrame((View) viewComponent);
        viewComponent.setCreativeType(Creative.Type.IMAGE);
        viewComponent.setVisibility(VISIBLE);
    }
}
