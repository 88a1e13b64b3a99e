// Stand-in for CameraX (androidx.camera:camera-core): zoom and torch of the stand-in camera, kept
// as state.
package androidx.camera.core;

public final class CameraControl {

    private float zoomRatio = 1f;
    private boolean torch;

    CameraControl() {
    }

    public void setZoomRatio(float ratio) {
        zoomRatio = ratio;
    }

    public void enableTorch(boolean torch) {
        this.torch = torch;
    }
}
