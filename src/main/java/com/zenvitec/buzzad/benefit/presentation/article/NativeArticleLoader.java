/*
 * Fetches articles through an ArticlesLoader and wraps each one as a NativeArticle carrying this
 * loader's unit id. The callback form reports an empty result as an EMPTY_RESPONSE error. The
 * Single form emits the wrapped list even when it is empty. Loader errors are passed through to
 * the caller unchanged in both forms.
 */
package com.zenvitec.buzzad.benefit.presentation.article;

import com.zenvitec.buzzad.benefit.core.ad.AdError;
import com.zenvitec.buzzad.benefit.core.article.ArticleCategory;
import com.zenvitec.buzzad.benefit.core.article.ArticlesLoader;
import com.zenvitec.buzzad.benefit.core.models.Article;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NativeArticleLoader {

    private final String unitId;
    private final ArticlesLoader articlesLoader;

    public interface OnArticlesLoadedListener {
        void onArticlesLoaded(Collection<NativeArticle> articles);
        void onLoadError(AdError error);
    }

    public NativeArticleLoader(String unitId) {
        // Builds a default ArticlesLoader for the same unit id.
        this(unitId, new ArticlesLoader(unitId));
    }

    public NativeArticleLoader(String unitId, ArticlesLoader articlesLoader) {
        this.unitId = unitId;
        this.articlesLoader = articlesLoader;
    }

    public void loadArticles(final OnArticlesLoadedListener listener, int numArticles) {
        // Uses no category filter and does not force a refresh.
        loadArticles(listener, numArticles, null, false);
    }

    public void loadArticles(final OnArticlesLoadedListener listener,
                             int numArticles,
                             ArticleCategory[] categories,
                             boolean forceRefresh) {
        articlesLoader.load(new ArticlesLoader.OnArticlesLoadedListener() {
            @Override
            public void onArticlesLoaded(Collection<Article> articles) {
                List<NativeArticle> nativeArticles = new ArrayList<>();

                for (Article a : articles) {
                    nativeArticles.add(new NativeArticle(a, unitId));
                }

                // Wrapping runs first, but an empty result is never delivered as a success; the
                // listener gets onLoadError with EMPTY_RESPONSE instead.
                if (!articles.isEmpty()) {
                    listener.onArticlesLoaded(nativeArticles);
                } else {
                    listener.onLoadError(new AdError(AdError.AdErrorType.EMPTY_RESPONSE));
                }
            }

            @Override
            public void onError(AdError error) {
                // The loader's error is forwarded as-is, with no wrapping or retry.
                listener.onLoadError(error);
            }
        }, categories, numArticles, forceRefresh);
    }

    public Single<List<NativeArticle>> loadArticles(int numArticles,
                                                    ArticleCategory[] categories,
                                                    boolean forceRefresh) {
        // Unlike the callback form, an empty result here emits an empty list rather than an error.
        // Upstream errors reach the subscriber untouched.
        return articlesLoader.load(categories, numArticles, forceRefresh)
                .flatMap(articles -> {
                    List<NativeArticle> adAdapters = new ArrayList<>();

                    for(Article article : articles) {
                        adAdapters.add(new NativeArticle(article, unitId));
                    }

                    return Single.just(adAdapters);
                });
    }
}
