package com.zenvitec.buzzad.benefit.presentation.article;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds weak references, keyed by article id as a decimal string, so pooled articles can still be
 * collected once nothing else keeps them.
 */
public class NativeArticlePool {
    static volatile NativeArticlePool instance;
    final Map<String, List<WeakReference<NativeArticle>>> articlesByKey;

    public interface Action {
        void onItem(NativeArticle article);
    }

    private void purgeReleased(String key) {
        if (!articlesByKey.containsKey(key)) {
            return;
        }

        List<WeakReference<NativeArticle>> refs = articlesByKey.get(key);
        // Walks backwards so removing an entry doesn't shift the ones still to visit.
        for (int i = refs.size() - 1; i >= 0; --i) {
            WeakReference<NativeArticle> ref = refs.get(i);
            if (ref.get() == null) {
                refs.remove(ref);
                ref.clear();
            }
        }

        // Drops empty lists so ids with no live articles leave the map.
        if (refs.isEmpty()) {
            articlesByKey.remove(key);
        }
    }

    /**
     * @return A static instance of article pool
     */
    public static NativeArticlePool getInstance() {
        synchronized (NativeArticlePool.class) {
            if (instance == null) {
                instance = new NativeArticlePool();
            }

            return instance;
        }
    }

    NativeArticlePool() {
        articlesByKey = new HashMap<>();
    }

    /**
     * Creates and stores an empty list for an unknown key, so even a lookup adds an entry until
     * the next purge.
     */
    List<WeakReference<NativeArticle>> getArticleRefs(String key) {
        if (articlesByKey.containsKey(key)) {
            return articlesByKey.get(key);
        } else {
            List<WeakReference<NativeArticle>> refs = new ArrayList<>();
            articlesByKey.put(key, refs);
            return refs;
        }
    }

    /**
     * add an article into pool
     * @param article an article to add into pool
     */
    public void add(NativeArticle article) {
        final List<WeakReference<NativeArticle>> refs = getArticleRefs(String.valueOf(article.getArticle().getId()));
        refs.add(new WeakReference<NativeArticle>(article));
    }

    /**
     * iterate articles
     * @param clientId the article id whose pooled entries are iterated
     * @param action an action to do on each article
     */
    public void iterateArticles(int clientId, Action action) {
        // The int id is matched as its decimal string, so ids beyond int range need the String
        // overload.
        iterateArticles(String.valueOf(clientId), action);
    }

    /**
     * purge released articles
     */
    public void removeReleased() {
        synchronized (articlesByKey) {
            // Copy the keys, since purging may remove entries from the map
            for (String key : new ArrayList<>(articlesByKey.keySet())) {
                purgeReleased(key);
            }
        }
    }

    /**
     * iterate articles
     * @param clientId the article id whose pooled entries are iterated
     * @param action an action to do on each article
     */
    public void iterateArticles(String clientId, Action action) {
        purgeReleased(clientId);

        if (action == null) {
            return;
        }

        final List<WeakReference<NativeArticle>> refs = getArticleRefs(clientId);

        for (WeakReference<NativeArticle> ref : refs) {
            final NativeArticle article = ref.get();
            if (article == null) continue;
            action.onItem(article);
        }
    }
}
