// Stand-in for CameraX (androidx.camera:camera-lifecycle): one process-wide provider with a single
// stand-in camera that the use cases are bound to.
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

public final class ProcessCameraProvider {

    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private Camera camera;

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return Futures.immediateFuture(INSTANCE);
    }

    /**
     * Unlike CameraX, this stub ignores the owner, the selector and the use cases, and every call
     * until unbindAll returns the same camera.
     */
    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        if (camera == null) {
            camera = new Camera();
        }
        return camera;
    }

    public void unbindAll() {
        camera = null;
    }
}
