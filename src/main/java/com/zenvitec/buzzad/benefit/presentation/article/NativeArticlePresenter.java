/*
 * Turns view events for one NativeArticle into campaign actions. A click goes to the interactor,
 * which calls back once the user is logged in. Only then is the click URL built from the creative
 * and the current user profile, and then opened. An impression is reported once per article
 * instance: the flag is kept on the article, and only after reporting is the view notified.
 */
package com.zenvitec.buzzad.benefit.presentation.article;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore;
import com.zenvitec.buzzad.benefit.core.ad.ClickUrlBuilder;
import com.zenvitec.buzzad.benefit.core.models.Creative;
import com.zenvitec.buzzad.benefit.core.models.UserProfile;
import com.zenvitec.buzzad.benefit.presentation.common.CampaignInteractor;
import com.zenvitec.buzzad.benefit.presentation.login.OnLoggedInListener;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardEventListener;
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult;

public class NativeArticlePresenter implements NativeArticleContract.Presenter {

    private final NativeArticleContract.View view;
    private final NativeArticle article;
    private final CampaignInteractor interactor;
    private final String packageName;

    public NativeArticlePresenter(NativeArticleContract.View view, NativeArticle article, CampaignInteractor interactor, String packageName) {
        this.view = view;
        this.article = article;
        this.interactor = interactor;
        this.packageName = packageName;
    }

    @Override
    public void onClicked() {
        interactor.click(article, new OnLoggedInListener() {
            @Override
            public void onLoggedIn() {
                openClickUrl();
            }
        });
    }

    @Override
    public void onImpressed() {
        // The guard lives on the article, not the presenter, so a new presenter created for the
        // same article will not report it again.
        if (!article.isImpressed()) {
            article.markImpressed();
            interactor.impress(article.getArticle().getImpressionUrls());
            view.onImpressed();
        }
    }

    private void openClickUrl() {
        Creative creative = article.getArticle().getCreative();
        // With no creative, a click does nothing more after login.
        if (creative == null) {
            return;
        }

        BuzzAdBenefitCore core = BuzzAdBenefitBase.getInstance().getCore();
        UserProfile userProfile = core.getUserProfile();

        String clickUrl = creative.getClickUrl();
        // With no user profile, the builder gets a null token and a device id of 0.
        String userDeviceToken = userProfile == null ? null : userProfile.getUserId();
        int userDeviceId = userProfile == null ? 0 : userProfile.getUserDeviceId();

        ClickUrlBuilder builder = new ClickUrlBuilder(clickUrl)
                .packageName(packageName)
                .unitDeviceToken(userDeviceToken)
                .deviceId(userDeviceId);

        // The URL shares the interactor's BI session provider, so the click is tied to the same
        // session.
        builder.biSessionProvider(interactor.biSessionProvider);
        String requestUrl = builder.build();

        // Every reward callback is empty, so reward outcomes are not acted on here.
        interactor.open(requestUrl, article, null, new RewardEventListener() {
            @Override
            public void onClicked() {

            }

            @Override
            public void onRequested() {

            }

            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(RewardResult result) {

            }
        });
    }
}
