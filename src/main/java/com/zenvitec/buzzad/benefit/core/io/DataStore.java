/*
 * Key-value storage contract for typed reads, writes and deletes.
 */
package com.zenvitec.buzzad.benefit.core.io;

public interface DataStore {
    boolean set(String key, Object value);
    <T> T get(String key, Class<T> type);
    boolean delete(String key);
}
