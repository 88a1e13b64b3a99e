package com.lorrera.sdk.loader;

import com.lorrera.adapters.AdapterObject;
import com.lorrera.sdk.models.SortList;

/**
 * What an adapter loaded: the network, the ad JSON when the SDK renders the ad itself, and the
 * adapter.
 */
public class MMAdData {
    public SortList.Type type;
    public String jsonData;
    public AdapterObject adapterObject;
}
