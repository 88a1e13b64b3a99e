/*
 * Declares a native campaign's ID, unit ID, click beacons and participation flag, plus a keyed
 * store for extra values.
 */
package com.zenvitec.buzzad.benefit.presentation;

import java.util.Collection;

public interface NativeCampaign {
    long getId();

    String getUnitId();

    Collection<String> getClickBeacons();

    boolean isParticipated();

    void setExtra(String key, Object value);

    boolean hasExtra(String key);

    Object getExtra(String key);
}
