/*
 * An Android LinearLayout that shows a NativeArticle and passes its clicks and impressions on.
 * setNativeArticle builds a presenter with a CampaignInteractor from the shared core, then
 * restarts impression tracking. The ImpressionTracker calls the presenter, which calls back
 * onImpressed here to notify the registered listeners. Clicks on the views given to
 * setClickableViews reach the presenter first, then the listeners. The BI session provider and
 * launcher are read only when the presenter is created, so set them before setNativeArticle.
 */
package com.zenvitec.buzzad.benefit.presentation.article;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.base.internal.bi_event.BiSessionProvider;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.presentation.Launcher;
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;
import com.zenvitec.buzzad.benefit.presentation.common.ImpressionTracker;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class NativeArticleView extends LinearLayout implements NativeArticleContract.View {

    public interface OnNativeArticleEventListener {
        void onClicked(NativeArticleView view, NativeArticle article);
        void onImpressed(NativeArticleView view, NativeArticle article);
    }

    /**
     * A set, so adding the same listener twice notifies it once; notification order is
     * unspecified.
     */
    private final Set<OnNativeArticleEventListener> listeners = new HashSet<>();
    private NativeArticleContract.Presenter presenter;
    private NativeArticle article;
    private BiSessionProvider biSessionProvider;
    /**
     * Scale factors are fixed into each tracker when it is built; both default to 1.
     */
    private float scaleX = 1.0f;
    private float scaleY = 1.0f;
    private Launcher launcher;
    private ImpressionTracker impressionTracker;

    public NativeArticleView(Context context) {
        super(context);
    }

    public NativeArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnNativeArticleEventListener(OnNativeArticleEventListener listener) {
        listeners.add(listener);
    }

    public void removeOnNativeArticleEventListener(OnNativeArticleEventListener listener) {
        listeners.remove(listener);
    }

    public void setBiSessionProvider(BiSessionProvider biSessionProvider) {
        this.biSessionProvider = biSessionProvider;
    }

    /**
     * Hook for subclasses: returning false drops the click before the presenter or listeners see
     * it.
     */
    protected boolean onClickEvent() {
        return true;
    }

    public void setClickableViews(Collection<View> views) {
        for (View view : views) {
            // Replaces any click listener already on each view.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickEvent()) {
                        notifyClicked();
                    }
                }
            });
        }
    }

    public void setLauncher(Launcher launcher) {
        this.launcher = launcher;
    }

    public void setNativeArticle(NativeArticle article) {
        // Setting the same instance again keeps the current presenter and tracker.
        if (this.article != article) {
            this.article = article;
            this.presenter = createPresenter();
            resetImpressionTracker();
        }
    }

    public void setScaleValue(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;

        // The tracker takes its scale only at construction, so a scale change replaces it
        // outright. If this is called before any article is set, setNativeArticle later just
        // resets the tracker.
        if (impressionTracker != null) {
            impressionTracker.destroy();
        }
        impressionTracker = createImpressionTracker();
    }

    @Override
    public void onImpressed() {
        for (OnNativeArticleEventListener listener : listeners) {
            listener.onImpressed(this, article);
        }
    }

    Launcher resolveLauncher(String launcherId) {
        // A launcher set explicitly wins over the global one.
        if (launcher != null) {
            return launcher;
        }

        return BuzzAdBenefitBase.getInstance().getLauncher();
    }

    NativeArticleContract.Presenter createPresenter() {
        BuzzAdBenefitCore core = BuzzAdBenefitBase.getInstance().getCore();

        // The core's event dispatcher and the launcher are captured now, at the time of the
        // article change.
        CampaignInteractor interactor = new CampaignInteractor(getContext(),
                biSessionProvider,
                core.getCampaignEventDispatcher(),
                resolveLauncher(article.getUnitId()));

        return new NativeArticlePresenter(this, article, interactor, getContext().getPackageName());
    }

    private void notifyClicked() {
        // With no article set yet there is no presenter, but listeners are still told, with a null
        // article.
        if (presenter != null) {
            presenter.onClicked();
        }

        for (OnNativeArticleEventListener listener : listeners) {
            listener.onClicked(this, article);
        }
    }

    private void resetImpressionTracker() {
        // The first article creates the tracker; later ones reuse it through reset.
        if (impressionTracker == null) {
            impressionTracker = createImpressionTracker();
        } else {
            impressionTracker.reset();
        }
    }

    private ImpressionTracker createImpressionTracker() {
        return new ImpressionTracker(this,
                0.5f,
                scaleX,
                scaleY,
                new ImpressionTracker.OnImpressListener() {
                    @Override
                    public void onImpress(View view) {
                        // A tracker made by setScaleValue can fire before any article is set,
                        // hence the null check.
                        if (presenter != null) {
                            presenter.onImpressed();
                        }
                    }
                });
    }
}
