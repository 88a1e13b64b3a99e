/*
 * Loads pages of articles for one unit, either through a listener callback or as an RxJava Single.
 * Both load paths build an ArticleRequest through createRequest and pass it to the injected
 * FetchArticleUseCase. On a non-empty result they store the returned query key as a paging cursor
 * and mark the end as reached when that key is null. A later call with refresh false reuses the
 * stored key, while refresh true sends a null key and bypasses the end flag. The listener path
 * also refuses requests under the families policy and keeps its running subscription in a
 * CompositeDisposable until it finishes.
 */
package com.zenvitec.buzzad.benefit.core.article;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.anonymous.IsAnonymousUsecase;
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature;
import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleRequest;
import com.zenvitec.buzzad.benefit.core.article.domain.model.ArticleResult;
import com.zenvitec.buzzad.benefit.core.article.domain.usecase.FetchArticleUseCase;
import com.zenvitec.buzzad.benefit.core.auth.BuzzAdSessionRepository;
import com.zenvitec.buzzad.benefit.core.models.Article;
import com.zenvitec.buzzad.benefit.di.BuzzAdBenefitBaseComponent;
import com.zenvitec.buzzad.benefit.policy.IsRestrictedByFamiliesPolicyUseCase;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

public class ArticlesLoader {
    @Inject
    BuzzAdSessionRepository sessionRepository;
    @Inject
    FetchArticleUseCase fetchArticleUseCase;
    @Inject
    IsRestrictedByFamiliesPolicyUseCase isRestrictedByFamiliesPolicyUseCase;

    /**
     * Paging cursor from the last non-empty result; null before the first load and again once a
     * result carries no key.
     */
    private String queryKey;
    /**
     * Set when the last non-empty result had no query key; cleared only when a later non-empty
     * result carries one.
     */
    private boolean endReached = false;
    /**
     * Holds subscriptions started by the listener-based load while they are running; each one
     * removes itself in doFinally.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final String unitId;
    private final IsAnonymousUsecase isAnonymousUsecase;

    /**
     * Reads the anonymity check from the ARTICLE feature config and the Dagger component from the
     * BuzzAdBenefitBase singleton, so that singleton must be set up with that feature config
     * before this constructor runs.
     */
    public ArticlesLoader(String unitId) {
        this(unitId,
                BuzzAdBenefitBase.getInstance().getConfig()
                        .getFeatureConfig(ConfigurableFeature.ARTICLE, ArticleConfig.class)
                        .isAnonymousUsecase
                , BuzzAdBenefitBase.getInstance().getBenefitBaseComponent());
    }

    public interface OnArticlesLoadedListener {
        void onArticlesLoaded(Collection<Article> articles);

        void onError(AdError adError);
    }

    /**
     * Wraps any fetch failure in an AdError so the listener sees a single error type.
     */
    private Consumer<Throwable> createErrorConsumer(final OnArticlesLoadedListener listener) {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                listener.onError(new AdError(throwable));
            }
        };
    }

    /**
     * Refresh defaults to true here, so this overload always starts from a null query key.
     */
    public void load(final OnArticlesLoadedListener listener, final ArticleCategory[] categorys, final int page) {
        load(listener, categorys, page, true);
    }

    public void load(final OnArticlesLoadedListener listener, final ArticleCategory[] categorys, final int page, boolean refresh) {
        // With the end reached and no refresh, the listener gets a plain AdError and no fetch is
        // made.
        if (endReached && !refresh) {
            listener.onError(new AdError());
        } else if (isRestrictedByFamiliesPolicyUseCase.invoke()) {
            listener.onError(new AdError(AdError.AdErrorType.GOOGLE_AGE_POLICY));
        } else {
            // The subscription is only known inside doOnSubscribe, so it is kept here for
            // doFinally to remove it from disposables after success, error or disposal.
            final AtomicReference<Disposable> upstream = new AtomicReference<>();
            fetchArticleUseCase.fetch(createRequest(page, refresh, categorys))
                    .doOnSubscribe(s -> {
                        upstream.set(s);
                        disposables.add(s);
                    })
                    .doFinally(() -> disposables.delete(upstream.get()))
                    .subscribe(createResultConsumer(listener), createErrorConsumer(listener));
        }
    }

    public ArticlesLoader(String unitId, IsAnonymousUsecase isAnonymousUsecase,
                          BuzzAdBenefitBaseComponent buzzAdBenefitBaseComponent) {
        this.unitId = unitId;
        this.isAnonymousUsecase = isAnonymousUsecase;
        buzzAdBenefitBaseComponent.inject(this);
    }

    /**
     * With refresh true the stored cursor is dropped and the fetch starts over; a null category
     * array becomes a null list, not an empty one, and Arrays.asList is backed by the caller's
     * array.
     */
    private ArticleRequest createRequest(int page, boolean refresh, ArticleCategory[] categorys) {
        String queryKey = refresh ? null : this.queryKey;
        List<ArticleCategory> categories = categorys == null ? null : Arrays.asList(categorys);
        // Anonymity and the user profile are read anew for each request, so a change in either
        // takes effect on the next load.
        return new ArticleRequest(unitId, page, isAnonymous(), sessionRepository.getUserProfile(), queryKey, categories);
    }

    /**
     * The request, including the current cursor, is built at call time, but the cursor and end
     * flag change only when the returned Single is subscribed and succeeds.
     */
    public Single<Collection<Article>> load(final ArticleCategory[] categories, final int page, boolean refresh) {
        if (endReached && !refresh) {
            return Single.error(new AdError("End of articles"));
        }

        ArticleRequest request = createRequest(page, refresh, categories);
        return fetchArticleUseCase.fetch(request)
                .flatMap(result -> {
                    Collection<Article> articles = result.getArticles();

                    // An empty or null list leaves queryKey and endReached unchanged, so a retry
                    // without refresh sends the same cursor.
                    if (articles == null || articles.size() == 0) {
                        return Single.error(new AdError(AdError.AdErrorType.EMPTY_RESPONSE));
                    } else {
                        // For example, a result with key "k2" stores it and clears endReached,
                        // while a result with a null key sets endReached, so the next non-refresh
                        // load fails at once.
                        queryKey = result.getQueryKey();
                        endReached = queryKey == null;
                        return Single.just(articles);
                    }
                });
    }

    /**
     * Same rules as the Single path: an empty result gives EMPTY_RESPONSE with the state
     * unchanged; otherwise the cursor and end flag are updated before the listener receives the
     * articles.
     */
    private Consumer<ArticleResult> createResultConsumer(final OnArticlesLoadedListener listener) {
        return new Consumer<ArticleResult>() {
            @Override
            public void accept(ArticleResult articleAdResult) throws Exception {
                if (articleAdResult.getArticles() == null || articleAdResult.getArticles().size() == 0) {
                    listener.onError(new AdError(AdError.AdErrorType.EMPTY_RESPONSE));
                } else {
                    queryKey = articleAdResult.getQueryKey();
                    endReached = queryKey == null;
                    listener.onArticlesLoaded(articleAdResult.getArticles());
                }
            }
        };
    }

    /**
     * Evaluated on every request through the anonymity check passed to the constructor.
     */
    boolean isAnonymous() {
        return isAnonymousUsecase.execute();
    }
}
