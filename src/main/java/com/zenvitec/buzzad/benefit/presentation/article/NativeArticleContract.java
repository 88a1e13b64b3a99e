/*
 * Callbacks linking article presenters and views for clicks and impressions.
 */
package com.zenvitec.buzzad.benefit.presentation.article;

public interface NativeArticleContract {
    interface Presenter {
        void onClicked();
        void onImpressed();
    }

    interface View {
        void onImpressed();
    }
}
