// Stand-in for CameraX (androidx.camera:camera-core): what the stand-in camera offers, a 1x-4x
// zoom and a torch.
package androidx.camera.core;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

public final class CameraInfo {

    private final MutableLiveData<ZoomState> zoomState = new MutableLiveData<>(new ZoomState(4f));

    CameraInfo() {
    }

    public LiveData<ZoomState> getZoomState() {
        return zoomState;
    }

    public boolean hasFlashUnit() {
        return true;
    }
}
