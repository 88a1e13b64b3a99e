package com.zenvitec.buzzad.benefit.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.PowerManager;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;

public class DeviceUtils {

    /**
     * An undefined orientation counts as portrait.
     */
    public static boolean isScreenOrientationPortrait(Resources resources) {
        return resources.getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Reads the power state through the SDK's application context, so the SDK must be initialized.
     */
    public static boolean isInPowerSaveMode() {
        Context context = BuzzAdBenefitBase.getInstance().getCore().getApplicationContext();
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager != null && powerManager.isPowerSaveMode();
    }
}
