/*
 * Carries the context, the target container and the resource IDs that NativeAdView needs to
 * inflate its layout and find each child view. All fields are public and mutable, and they are set
 * straight from the constructor arguments without any checks. print writes the ID fields to the
 * debug log so a wiring problem can be traced.
 */
package com.lorrera.manager.nativeadview;

import android.content.Context;
import android.widget.FrameLayout;

import com.lorrera.manager.LogPrint;

public class NativeAdViewItem {
    /**
     * Its application context backs the image loader that NativeAdView creates.
     */
    public Context      mContext;
    /**
     * May be null, in which case NativeAdView does not attach itself anywhere.
     */
    public FrameLayout  mContainerView;
    /**
     * Inflated into NativeAdView as that view's content.
     */
    public int          mViewLayoutID;
    public int          mMediaViewContainerID;
    /**
     * The ID fields below are looked up in the inflated layout; an ID that is absent there, or
     * that names a different widget type, leaves that part of the ad blank.
     */
    public int          mADImageViewID;
    public int          mADLogoImageViewID;
    public int          mTitleViewID;
    public int          mDescViewID;
    public int          mGotoSiteViewID;
    public int          mInfoLogoImageViewContainerID;
    public int          mInfoLogoImageViewID;

    /**
     * Arguments are stored by position, so swapping two of the nine int IDs still compiles but
     * wires the wrong views.
     */
    public NativeAdViewItem(Context     context,
                            FrameLayout containerView,
                            int         viewLayoutID,
                            int         mediaViewContainerID,
                            int         adImageViewID,
                            int         adLogoImageViewID,
                            int         titleViewID,
                            int         descViewID,
                            int         gotoSiteViewID,
                            int         logoImageContainerViewID,
                            int         logoImageViewID) {
        mContext                                    = context;
        mContainerView                              = containerView;
        mViewLayoutID                               = viewLayoutID;
        mMediaViewContainerID                       = mediaViewContainerID;
        mADImageViewID                              = adImageViewID;
        mADLogoImageViewID                          = adLogoImageViewID;
        mTitleViewID                                = titleViewID;
        mDescViewID                                 = descViewID;
        mGotoSiteViewID                             = gotoSiteViewID;
        // The logoImage parameter names map to the mInfoLogo fields.
        mInfoLogoImageViewContainerID               = logoImageContainerViewID;
        mInfoLogoImageViewID                        = logoImageViewID;
    }


    /**
     * Logs every ID field, but not the context or the container, through LogPrint.d.
     */
    public void print(){
        LogPrint.d("[NativeAdViewItem] mViewLayoutID : "
                + mViewLayoutID);

        LogPrint.d("[NativeAdViewItem] mMediaViewContainerID : "
                + mMediaViewContainerID);

        LogPrint.d("[NativeAdViewItem] mADImageViewID : "
                + mADImageViewID);

        LogPrint.d("[NativeAdViewItem] mADLogoImageViewID : "
                + mADLogoImageViewID);

        LogPrint.d("[NativeAdViewItem] mTitleViewID : "
                + mTitleViewID);

        LogPrint.d("[NativeAdViewItem] mDescViewID : "
                + mDescViewID);

        LogPrint.d("[NativeAdViewItem] mGotoSiteViewID : "
                + mGotoSiteViewID);

        LogPrint.d("[NativeAdViewItem] mInfoLogoImageViewContainerID : "
                + mInfoLogoImageViewContainerID);

        LogPrint.d("[NativeAdViewItem] mInfoLogoImageViewID : "
                + mInfoLogoImageViewID);
    }
}
