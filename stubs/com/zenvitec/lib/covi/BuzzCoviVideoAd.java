// Stand-in for a video ad loaded by the video SDK (the SDK is not bundled with this app).
package com.zenvitec.lib.covi;

public class BuzzCoviVideoAd {
    private String title;
    private String description;
    private String iconUrl;
    private String cta;

    public String getCta() {
        return cta;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getTitle() {
        return title;
    }
}
