package dev.launcher;

import android.os.Environment;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The phone's shared storage: the public directories (Download, Pictures…) lie under the external storage root, as
 * on a device; Robolectric's own shadow puts them in another directory.
 */
@Implements(Environment.class)
public class PhoneStorage extends ShadowEnvironment {
    @Implementation
    protected static File getExternalStoragePublicDirectory(String type) {
        File dir = type == null ? Environment.getExternalStorageDirectory() : new File(Environment.getExternalStorageDirectory(), type);
        dir.mkdirs();
        return dir;
    }
}
