/*
 * Deletes everything inside the app's cache directory recursively and leaves the directory itself
 * in place. Any exception is printed instead of thrown.
 */
package com.lorrolor.scg.util;

import android.content.Context;

import java.io.File;

/**
 * Empties the app's cache directory. The directory itself stays.
 */
public class AppCache {

    public static void deleteCache(Context context) {
        try {
            File[] children = context.getCacheDir().listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean deleteDir(File dir) {
        // Children are removed before their parent because File.delete fails on a non-empty
        // directory. The boolean results are ignored, so anything that cannot be deleted simply
        // stays.
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteDir(child);
                }
            }
        }
        return dir.delete();
    }
}
