// Stand-in for the video SDK's load settings (the SDK is not bundled with this app).
package com.zenvitec.lib.covi;

public class BuzzCoviConfig {
    public final AutoPlay autoPlay;
    public final String pcode;
    public final String category;

    public BuzzCoviConfig(AutoPlay autoPlay, String pcode, String category) {
        this.autoPlay = autoPlay;
        this.pcode = pcode;
        this.category = category;
    }

    public enum AutoPlay {
        ENABLED,
        DISABLED,
        ON_WIFI
    }
}
