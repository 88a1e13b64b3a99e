/*
 * Process-wide registry of live NativeAd wrappers, grouped by ad id as a string, so one event can
 * reach every wrapper of an ad. It holds only weak references and does not keep wrappers alive.
 * Collected entries are pruned lazily: per id on each iterateAds call, and across all ids by
 * removeReleased. An id whose list empties is dropped.
 */
package com.zenvitec.buzzad.benefit.presentation.nativead;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NativeAdPool {
    /**
     * Keys come from String.valueOf of the ad id. contains and both iterateAds overloads convert
     * their argument the same way, so long 42 and int 42 both map to the key "42".
     */
    final Map<String, List<WeakReference<NativeAd>>> adsById;
    static volatile NativeAdPool instance;
    
    NativeAdPool() {
        this.adsById  = new HashMap();
    }
    
    private void pruneReleased(String productId) {
        if (!this.adsById.containsKey(productId)) {
            return;
        }

        List<WeakReference<NativeAd>> nativeAdRefs = this.adsById.get(productId);

        // Walks backwards so that removing an element does not shift the indexes still to be
        // visited.
        for (int i = nativeAdRefs.size() - 1; 0 <= i; --i) {
            WeakReference nativeAdRef = nativeAdRefs.get(i);
            NativeAd nativeAd = (NativeAd)nativeAdRef.get();

            if (nativeAd == null) {
                nativeAdRefs.remove(nativeAdRef);
                nativeAdRef.clear();
            }
        }

        if (nativeAdRefs.isEmpty()) {
            this.adsById.remove(productId);
        }
    }
    
    public static NativeAdPool getInstance() {
        synchronized(NativeAdPool.class) {
            if (instance == null) {
                instance = new NativeAdPool();
            }
            return instance;
        }
    }
    
    List<WeakReference<NativeAd>> getOrCreateAds(String productId) {
        if (this.adsById.containsKey(productId)) {
            return this.adsById.get(productId);
        } else {
            ArrayList newAds = new ArrayList();
            this.adsById.put(productId, newAds);
            return newAds;
        }
    }
    
    public void add(NativeAd nativeAd) {
        this.getOrCreateAds(String.valueOf(nativeAd.getAd().getId())).add(new WeakReference(nativeAd));
    }
    
    public boolean contains(Long adId) {
        return this.adsById.containsKey(adId.toString());
    }
    
    public void iterateAds(int adId, Action fetchAction) {
        this.iterateAds(String.valueOf(adId), fetchAction);
    }
    
    public void removeReleased() {
        synchronized(this.adsById) {
            // iterate over a copy, since pruning may remove keys from the map
            Iterator<String> iterator = new ArrayList<>(this.adsById.keySet()).iterator();

            while(iterator.hasNext()) {
                String id = iterator.next();
                this.pruneReleased(id);
            }
        }
    }
    
    public void setParticipated(int adId) {
        this.iterateAds(adId, new Action() {
            @Override
            public void onItem(NativeAd nativeAd) {
                nativeAd.markAsRewarded();
            }
        });
    }
    
    /**
     * Prunes first, so the list read next has no refs already seen as cleared. A ref can still
     * clear in between, hence the null check in the loop. A null task still prunes.
     */
    public void iterateAds(String productId, Action task) {
        this.pruneReleased(productId);
        
        if (task == null) {
            return;
        }
        List<WeakReference<NativeAd>> nativeAdRefs = this.adsById.get(productId);
        if (nativeAdRefs == null) {
            return;
        }
        Iterator iterator = nativeAdRefs.iterator();
        
        while(iterator.hasNext()) {
            WeakReference nativeAdRef = (WeakReference) iterator.next();
            NativeAd nativeAd = (NativeAd) nativeAdRef.get();
            
            if (nativeAd != null) {
                task.onItem(nativeAd);
            }
        }
    }

    public interface Action {
        void onItem(NativeAd nativeAd);
    }
}
