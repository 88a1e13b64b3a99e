/*
 * Call-to-action view that inflates a layout with a reward icon, a reward label and a CTA label,
 * and switches them between the four states the presenter asks for. The icon starts as a state
 * list built from the theme's reward and participated drawables; replacing the theme or the
 * drawables rebuilds that list. The render methods set visibility, text and selection together.
 * The setters let callers restyle text, background and icons directly, and hide the spacer once
 * both reward parts are gone.
 */
package com.zenvitec.buzzad.benefit.presentation.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.zenvitec.buzzad.benefit.nativead.R;
import com.zenvitec.buzzad.benefit.presentation.BuzzAdTheme;
import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme;

import java.util.Locale;

public class DefaultCtaView extends CtaView {
    /**
     * Field initializers run after the superclass constructor and before the constructor body, so
     * initDrawables already sees the global theme.
     */
    private ZenvitecTheme theme = BuzzAdTheme.getGlobalTheme();

    private final ParticipatableImageView rewardImage;
    private final TextView rewardText;
    private final TextView ctaText;
    private Drawable rewardDrawable;
    private Drawable participatedDrawable;
    /**
     * State list holding both icons; showRewardImage switches icons by state only while this is
     * non-null.
     */
    private Drawable stateDrawable;

    public enum ImageType {
        Default,
        Participated
    }

    public DefaultCtaView(Context context) {
        this(context, null);
    }

    public DefaultCtaView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultCtaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This is a static, process-wide AppCompat switch that lets vector resources load inside
        // drawable containers such as state lists, so it stays on beyond this view.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        View.inflate(getContext(), R.layout.buzz_native_view_cta, this);
        rewardImage = findViewById(R.id.imageReward);
        rewardText = findViewById(R.id.textReward);
        ctaText = findViewById(R.id.textCta);

        initDrawables(context);
    }

    private void initDrawables(Context context) {
        rewardDrawable = AppCompatResources.getDrawable(context, theme.getRewardIcon());
        participatedDrawable = AppCompatResources.getDrawable(context, theme.getParticipatedIcon());

        // Combines both theme icons so the image can flip between them by view state without
        // setting a new drawable.
        stateDrawable = createStateDrawable(rewardDrawable, participatedDrawable);
        rewardImage.setImageDrawable(stateDrawable);
    }

    @Override
    public void renderViewParticipatedState(@NonNull String text) {
        ctaTextView().setVisibility(VISIBLE);
        ctaTextView().setText(getContext().getString(R.string.buzz_native_cta_done));
        rewardTextView().setVisibility(GONE);
        rewardImageView().setVisibility(VISIBLE);
        // Replaces the state list with the superclass's single participated icon; a later
        // setRewardImageDrawable or setBuzzAdTheme puts a state list back.
        rewardImageView().setImageDrawable(getParticipatedIcon());
        setSelected(true);
    }

    @Override
    public void renderViewParticipatingState(String callToAction) {
        ctaTextView().setVisibility(VISIBLE);
        ctaTextView().setText(getContext().getString(com.zenvitec.buzzad.benefit.base.R.string.buzz_base_action_ad_participating));
        rewardImageView().setVisibility(GONE);
        rewardTextView().setVisibility(GONE);
        setSelected(false);
    }

    @Override
    public void renderViewRewardAvailableState(String callToAction, int reward) {
        ctaTextView().setVisibility(VISIBLE);
        ctaTextView().setText(callToAction);
        rewardTextView().setVisibility(VISIBLE);
        // Formats with US digit grouping and a forced plus sign, so 1500 becomes "+1,500".
        rewardTextView().setText(String.format(Locale.US, "+%,d", reward));
        rewardImageView().setVisibility(VISIBLE);
        rewardImageView().setImageDrawable(getRewardIcon());
        setSelected(false);
    }

    @Override
    public void renderViewRewardNotAvailableState(@NonNull String callToAction) {
        ctaTextView().setVisibility(VISIBLE);
        ctaTextView().setText(callToAction);
        rewardTextView().setVisibility(GONE);
        rewardImageView().setVisibility(GONE);
        setSelected(false);
    }

    /**
     * Swapping the theme rebuilds both icons from it and resets the image to a fresh state list,
     * dropping drawables passed to setRewardImageDrawable.
     */
    public void setBuzzAdTheme(ZenvitecTheme theme) {
        this.theme = theme;
        initDrawables(getContext());
    }

    @Override
    public ZenvitecTheme getZenvitecTheme() {
        return theme;
    }

    public void setCallToActionText(String callToActionText) {
        // A null or empty text hides the label instead of showing a blank one.
        if (TextUtils.isEmpty(callToActionText)) {
            ctaText.setVisibility(GONE);
        } else {
            ctaText.setVisibility(VISIBLE);
            ctaText.setText(callToActionText);
        }
    }

    public void setRewardText(String rewardText) {
        if (TextUtils.isEmpty(rewardText)) {
            this.rewardText.setVisibility(GONE);
            // Hiding the reward text may leave the spacer with nothing beside it, so the padding
            // check runs here.
            updateRewardPadding();
        } else {
            this.rewardText.setVisibility(VISIBLE);
            this.rewardText.setText(rewardText);
        }
    }

    public void setCtaTextColor(@ColorInt int color) {
        rewardText.setTextColor(color);
        ctaText.setTextColor(color);
    }

    public void setCtaTextSize(int sizeSp) {
        // Scaled by screen density alone; for example 14 at 480 dpi gives 14 × 480 / 160 = 42 px,
        // applied to both labels as raw pixels.
        float sizePixel = dpToPixel(getContext(), sizeSp);
        setCtaTextSizeInPixel(sizePixel);
    }

    public void setCtaBackground(Drawable d) {
        setBackground(d);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The recursive walk passes the flag to every descendant, not only direct children, so
        // nested views change state too.
        setChildrenEnabled(this, enabled);
    }

    public void showRewardImage(ImageType image) {
        // A null type hides the icon instead of choosing one.
        if (image == null) {
            rewardImage.setVisibility(GONE);
            updateRewardPadding();
        } else {
            rewardImage.setVisibility(VISIBLE);
            // Without a state list the matching drawable is set directly; with one, the drawable
            // stays and only the participated flag is passed to the image view.
            if (stateDrawable == null) {
                rewardImage.setImageDrawable(image.equals(ImageType.Default) ? rewardDrawable : participatedDrawable);
            } else {
                rewardImage.setParticipated(image == ImageType.Participated);
            }
        }
    }

    public void setRewardImageDrawable(Drawable rewardDrawable, Drawable participatedDrawable) {
        // A null argument falls back to a built-in reward or participated resource.
        this.rewardDrawable = rewardDrawable == null ? ContextCompat.getDrawable(getContext(), com.zenvitec.buzzresource.R.drawable.zenvitec_ic_reward) : rewardDrawable;
        this.participatedDrawable = participatedDrawable == null ? ContextCompat.getDrawable(getContext(), com.zenvitec.buzzad.benefit.base.R.drawable.buzz_base_ic_default_cta_participated) : participatedDrawable;

        stateDrawable = createStateDrawable(this.rewardDrawable, this.participatedDrawable);
        rewardImage.setImageDrawable(stateDrawable);
    }

    public ImageView rewardImageView() {
        return rewardImage;
    }

    public TextView rewardTextView() {
        return rewardText;
    }

    public TextView ctaTextView() {
        return ctaText;
    }

    public TextView getCtaTextView() {
        return ctaText;
    }

    public ImageView getRewardImageView() {
        return rewardImage;
    }

    /**
     * StateListDrawable uses the first entry whose states match, so the participated entry must
     * come before the wild card; reversed, the wild card would always match first.
     */
    private Drawable createStateDrawable(Drawable rewardDrawable, Drawable participatedDrawable) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{R.attr.buzz_native_state_participated}, participatedDrawable);
        states.addState(StateSet.WILD_CARD, rewardDrawable);

        return states;
    }

    private void updateRewardPadding() {
        // The spacer is hidden only once both the reward text and the reward icon are gone.
        if (rewardText.getVisibility() == GONE && rewardImage.getVisibility() == GONE) {
            View rewardPadding = findViewById(R.id.rewardPadding);
            rewardPadding.setVisibility(GONE);
        }
    }

    private float dpToPixel(Context context, int dp) {
        return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }

    private void setCtaTextSizeInPixel(float sizePixel) {
        rewardText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePixel);
        ctaText.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePixel);
    }

    /**
     * Depth-first over the whole subtree; each child is set before its own children.
     */
    private void setChildrenEnabled(ViewGroup viewGroup, boolean isEnabled) {
        for (int i=0; i<viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            childView.setEnabled(isEnabled);
            if (childView instanceof ViewGroup) {
                setChildrenEnabled((ViewGroup) childView, isEnabled);
            }
        }
    }
}
