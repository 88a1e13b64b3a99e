/*
 * Pairs a presenter's impression and participation callbacks with an empty view role.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

public interface NativeAdContract {

    interface Presenter {
        void onImpressed();
        void onParticipated();
    }

    interface View {
    }
}
