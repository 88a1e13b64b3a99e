/*
 * Compares version codes saved in the DataStore under two keys against the constant 51321. A key
 * counts as outdated when it holds nothing or a smaller number. Marking a key stores 51321 in it.
 */
package com.zenvitec.buzzad.benefit.core;

import com.zenvitec.buzzad.benefit.core.io.DataStore;

import javax.inject.Inject;

/**
 * 배포 버전에 따른 정보를 관리하기 위한 클래스
 * <p>
 * 현재 배포된 BenefitSDK의 버전에 따라 구동방식 및 데이터를 제어할 때 사용한다.
 */
public class VersionContext {
    private final DataStore dataStore;
    private boolean videoOomOccurred;

    @Inject
    public VersionContext(
            DataStore dataStore
    ) {
        this.dataStore = dataStore;

        // Read once here. Later marks update this field directly instead of reading the store
        // again.
        videoOomOccurred = isOomOccurredForThisVersion();
    }

    private boolean isVersionOutdated(String key) {
        Integer savedVersionCode = dataStore.get(key, Integer.class);

        // For example, null or 51320 counts as outdated, while 51321 or anything higher does not.
        return savedVersionCode == null || savedVersionCode < 51321;
    }

    private void saveVersionCode(String key) {
        dataStore.set(key, 51321);
    }

    public boolean isVideoOomOccurred() {
        return videoOomOccurred;
    }

    public void markProfileUpdatedForThisVersion() {
        saveVersionCode("user-profile-updated-version-code");
    }

    public void markThisVersionOomOccurred() {
        saveVersionCode("oom-occurred-version-code");
        videoOomOccurred = true;
    }

    /**
     * Returns true until markProfileUpdatedForThisVersion has stored the code.
     */
    public boolean needToUpdateProfileForThisVersion() {
        return isVersionOutdated("user-profile-updated-version-code");
    }

    private boolean isOomOccurredForThisVersion() {
        return !isVersionOutdated("oom-occurred-version-code");
    }
}
