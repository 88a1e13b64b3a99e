/*
 * Converts Serializable objects to and from Base64 text using Java object serialization, so whole
 * object graphs can be stored as strings. serialize writes the object through an
 * ObjectOutputStream into a byte buffer and Base64-encodes the bytes, and deserialize reverses
 * those steps. Both methods log the error and return null instead of throwing.
 */
package com.zenvitec.buzzad.benefit.core.io;

import android.util.Base64;

import com.zenvitec.lib.BuzzLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ByteStreamSerializer implements Serializer<Serializable> {
    private static final String logTag = ByteStreamSerializer.class.getSimpleName();

    @SuppressWarnings("unchecked")
    @Override
    public <T> T deserialize(String value, Class<T> type) {
        try {
            byte[] data = Base64.decode(value, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ObjectInputStream objectInputStream = new ObjectInputStream(bais);
            // The cast is unchecked and the type argument is never consulted, so a stored object
            // of another class fails only where the caller assigns the result.
            return (T) objectInputStream.readObject();
        } catch (IOException e) {
            BuzzLog.e(logTag, "Failed to deserialize the value.", e);
        } catch (ClassNotFoundException e) {
            BuzzLog.e(logTag, "Failed to deserialize the value.", e);
        }

        return null;
    }

    @Override
    public String serialize(Serializable value) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            ObjectOutput objectOutput = new ObjectOutputStream(baos);
            objectOutput.writeObject(value);
            // Flushing moves any buffered bytes into baos before toByteArray reads it.
            objectOutput.flush();
            return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            BuzzLog.e(logTag, "Failed to serialize the value.", e);
        }

        return null;
    }
}
