package com.zenvitec.buzzad.benefit.presentation.interstitial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zenvitec.buzzad.benefit.presentation.theme.ZenvitecTheme;

/**
 * The link from an interstitial ad to the feed. Its title is navigationTitleText, which the sheet
 * fills with the feed's base reward.
 */
public class InterstitialToFeedLayout extends LinearLayout {
    private final TextView navigationTitleText;

    public InterstitialToFeedLayout(Context context) {
        this(context, null);
    }

    public InterstitialToFeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.buzz_interstitial_view_to_feed, this);
        navigationTitleText = findViewById(R.id.navigationTitleText);
    }

    public void setBuzzAdTheme(@NonNull ZenvitecTheme<?> theme) {
        navigationTitleText.setTextColor(theme.colorPrimary(getContext()));
    }
}
