/*
 * Wraps the library DataStorage so that every key is read and written with a fixed prefix. Calls
 * go to a shared static delegate that init creates. init must run first: put and get fall back to
 * creating the delegate from mContext, which is null if init never ran.
 */
package com.lorrolor.scg.buzz;

import android.content.Context;

import com.zenvitec.buzzscreen.bridge.DataStorage;

public class DataStorageWrapper extends DataStorage {
    private static final String PUBLISHER_KEY_PREFIX = "scgGasLock_";
    private static Context mContext;
    private static DataStorage dataStorage;

    public DataStorageWrapper(Context context) {
        super(context);
    }

    public static void init(Context context, String partnerPackage){
        mContext = context;
        DataStorage.init(context, partnerPackage);
        dataStorage = new DataStorage(context);
    }

    @Override
    public boolean put(String key, String value) {
        if (dataStorage == null) {
            dataStorage = new DataStorage(mContext);
        }
        // For example, put("KEY_APP_ID", v) stores v under "scgGasLock_KEY_APP_ID", and get reads
        // back through the same prefix.
        return dataStorage.put(PUBLISHER_KEY_PREFIX + key, value);
    }

    @Override
    public String get(String key) {
        if (dataStorage == null) {
            dataStorage = new DataStorage(mContext);
        }
        return dataStorage.get(PUBLISHER_KEY_PREFIX + key);
    }
}
