package com.zenvitec.buzzad.benefit.util;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.presentation.InquiryUrlBuilder;
import com.zenvitec.buzzad.browser.BuzzAdBrowser;
import com.zenvitec.lib.BuzzLog;

public class InquiryManager {
    private static final String TAG = "InquiryManager";

    /**
     * Opens the inquiry page in the in-app browser. Without a user id or ad id there is no page,
     * and nothing opens.
     */
    public static void showInquiryPage(@NonNull Context context, @Nullable String unitId) {
        BuzzAdBenefitCore core = BuzzAdBenefitBase.getInstance().getCore();
        String url = InquiryUrlBuilder.buildPageUrl(context, unitId, core.getAppId(), core.getUserProfile());
        if (url == null) {
            BuzzLog.e(TAG, "The inquiry page needs a user profile with a user id and an ad id");
            return;
        }
        BuzzAdBrowser.getInstance(context).open(url);
    }
}
