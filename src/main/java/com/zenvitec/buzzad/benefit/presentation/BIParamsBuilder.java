/*
 * Supplies BI request parameters: build gathers the OS API level, device model and carrier, then
 * adds ad ID, device ID, user ID, birth year and gender when the core has a user profile.
 */
package com.zenvitec.buzzad.benefit.presentation;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.zenvitec.bi.ParamsBuilder;
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;

import java.util.HashMap;
import java.util.Map;

public class BIParamsBuilder implements ParamsBuilder {
    private final Context context;

    public BIParamsBuilder(Context context) {
        // Keeps the application context rather than the given one, so passing an Activity does not
        // keep that Activity alive through this builder.
        this.context = context.getApplicationContext();
    }

    @Override
    public Map<String, Object> build() {
        final Map<String, Object> params = new HashMap<>();
        params.put("device_os", String.valueOf(Build.VERSION.SDK_INT));
        params.put("device_name", Build.MODEL);
        params.put("carrier", getCarrierName());

        UserProfile userProfile = BuzzAdBenefitBase.getInstance().getCore().getUserProfile();
        // Without a profile the map holds only the three device keys; profile values are put as
        // returned, nulls included.
        if (userProfile != null) {
            params.put("ifa", userProfile.getAdId());
            params.put("user_id", userProfile.getUserDeviceId());
            params.put("sub_user_id", userProfile.getUserId());
            params.put("year_of_birth", userProfile.getBirthYear());
            params.put("sex", userProfile.getGender());
        }

        return params;
    }

    @Override
    public String getVersion() {
        return Integer.toString(51321);
    }

    private String getCarrierName() {
        TelephonyManager teleManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = teleManager == null ? null : teleManager.getNetworkOperatorName();
        // Only a missing TelephonyManager or a null name becomes Unknown; an empty operator name
        // is returned as is.
        if (carrierName == null) {
            carrierName = "Unknown";
        }
        return carrierName;
    }
}
