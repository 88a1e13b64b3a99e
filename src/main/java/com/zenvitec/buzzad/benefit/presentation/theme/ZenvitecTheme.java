/*
 * Stores a colour resource and two drawable resource ids that subclasses may replace through the
 * protected fields. The getters return the raw ids, while colorPrimary(Context) resolves the
 * colour resource to a colour int.
 */
package com.zenvitec.buzzad.benefit.presentation.theme;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Colors and icons shared by the SDK's views. T is the concrete theme type.
 */
public abstract class ZenvitecTheme<T extends ZenvitecTheme<T>> {
    @ColorRes
    protected int colorPrimary = com.zenvitec.buzzad.benefit.base.R.color.buzz_base_color_primary;
    @DrawableRes
    protected int rewardIcon = com.zenvitec.buzzresource.R.drawable.zenvitec_ic_reward;
    @DrawableRes
    protected int participatedIcon = com.zenvitec.buzzad.benefit.base.R.drawable.buzz_base_ic_default_cta_participated;

    /**
     * Returns a resolved colour int for the given context, unlike getColorPrimary, which returns
     * the resource id.
     */
    @ColorInt
    public int colorPrimary(Context context) {
        return ContextCompat.getColor(context, colorPrimary);
    }

    @ColorRes
    public int getColorPrimary() {
        return colorPrimary;
    }

    @DrawableRes
    public int getParticipatedIcon() {
        return participatedIcon;
    }

    @DrawableRes
    public int getRewardIcon() {
        return rewardIcon;
    }
}
