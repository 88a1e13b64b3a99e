// Stand-in for CameraX (androidx.camera:camera-core): the preview use case. The stand-in camera
// streams no frames; the surface provider is only kept.
package androidx.camera.core;

public final class Preview extends UseCase {

    public interface SurfaceProvider {
    }

    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
