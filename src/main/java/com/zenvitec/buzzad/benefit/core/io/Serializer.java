/*
 * Contract for turning values into strings and back into a requested class.
 */
package com.zenvitec.buzzad.benefit.core.io;

public interface Serializer<T> {
    <T> T deserialize(String value, Class<T> type);
    String serialize(T value);
}
