/*
 * Pairs a media view that takes a presenter and exposes its MediaView with a presenter that
 * handles binding and clicks.
 */
package com.zenvitec.buzzad.benefit.presentation.media;

import androidx.annotation.NonNull;

public interface MediaContract {
    interface View {
        void setPresenter(@NonNull Presenter presenter);
        MediaView getMediaView();
    }

    interface Presenter {
        void onClicked(boolean autoScroll);
        void onBind();
    }
}
