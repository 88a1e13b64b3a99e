// Stand-in for the video SDK's entry class, which this app does not bundle. Loading the class
// fails as for a missing class, so BuzzCoviAgent reports the SDK as not integrated.
package com.zenvitec.lib.covi;

public class BuzzCovi {
    static {
        if (true) {
            throw new NoClassDefFoundError("com.zenvitec.lib.covi.BuzzCovi is not bundled");
        }
    }

    public void loadAd(String videoAdKey, BuzzCoviConfig config, BuzzCoviProfile profile, BuzzCoviAdLoadListener listener) {
        listener.onError(new BuzzCoviVideoAdError(BuzzCoviVideoAdError.ErrorType.NOT_INTEGRATED, "BuzzCovi is not bundled"));
    }

    public interface BuzzCoviAdLoadListener {
        void onError(BuzzCoviVideoAdError videoAdError);

        void onLoaded(BuzzCoviVideoAd videoAd);
    }
}
