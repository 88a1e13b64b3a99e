// Stand-in for CameraX (androidx.camera:camera-core), which the registry does not serve here: the
// base of the use cases that ProcessCameraProvider.bindToLifecycle takes.
package androidx.camera.core;

public abstract class UseCase {
}
