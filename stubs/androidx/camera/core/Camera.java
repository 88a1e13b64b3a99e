// Stand-in for CameraX (androidx.camera:camera-core): the camera that
// ProcessCameraProvider.bindToLifecycle hands back.
package androidx.camera.core;

public final class Camera {

    private final CameraControl cameraControl = new CameraControl();
    private final CameraInfo cameraInfo = new CameraInfo();

    public Camera() {
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }
}
