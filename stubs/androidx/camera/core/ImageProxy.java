// Stand-in for CameraX (androidx.camera:camera-core): a captured JPEG image, one plane holding the
// JPEG bytes, with the rotation it must be turned by to stand upright.
package androidx.camera.core;

import java.nio.ByteBuffer;

public final class ImageProxy implements AutoCloseable {

    private final PlaneProxy[] planes;
    private final ImageInfo imageInfo;

    ImageProxy(byte[] jpeg, int rotationDegrees) {
        this.planes = new PlaneProxy[]{new PlaneProxy(ByteBuffer.wrap(jpeg))};
        this.imageInfo = new ImageInfo(rotationDegrees);
    }

    public PlaneProxy[] getPlanes() {
        return planes;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    @Override
    public void close() {
    }

    public static final class PlaneProxy {
        private final ByteBuffer buffer;

        PlaneProxy(ByteBuffer buffer) {
            this.buffer = buffer;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }
    }

    public static final class ImageInfo {
        private final int rotationDegrees;

        ImageInfo(int rotationDegrees) {
            this.rotationDegrees = rotationDegrees;
        }

        public int getRotationDegrees() {
            return rotationDegrees;
        }
    }
}
