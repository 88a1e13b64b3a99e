// Stand-in for CameraX (androidx.camera:camera-core): the zoom range of the stand-in camera.
package androidx.camera.core;

public final class ZoomState {

    private final float maxZoomRatio;

    ZoomState(float maxZoomRatio) {
        this.maxZoomRatio = maxZoomRatio;
    }

    public float getMaxZoomRatio() {
        return maxZoomRatio;
    }
}
