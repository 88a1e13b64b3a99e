package dev.launcher;

import android.graphics.Point;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.barcode.BarcodeDetector;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the device's Play services barcode detector (Robolectric has no Play services, so vision's
 * BarcodeDetector finds nothing): ZXing core reads a QR code in the frame's grey image, giving what the smart-eye
 * screen reads: its text, its link parsed as the detector's URL value, its corners in the upright frame. Used with
 * instrumentedPackages = "com.google.android.gms.vision.barcode.BarcodeDetector" (the class alone).
 */
@Implements(BarcodeDetector.class)
public class PlayServicesBarcodes {
    @Implementation
    protected SparseArray<Barcode> detect(Frame frame) {
        Frame.Metadata m = frame.getMetadata();
        int w = m.getWidth(), h = m.getHeight();
        ByteBuffer gray = frame.getGrayscaleImageData().duplicate();
        byte[] luminance = new byte[w * h];
        gray.rewind();
        gray.get(luminance);
        SparseArray<Barcode> found = new SparseArray<>();
        Result result;
        try {
            result = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(luminance, w, h, 0, 0, w, h, false))));
        } catch (ReaderException e) {
            return found;
        }
        Barcode barcode = new Barcode();
        barcode.displayValue = result.getText();
        ParsedResult parsed = ResultParser.parseResult(result);
        if (parsed instanceof URIParsedResult) {
            URIParsedResult link = (URIParsedResult) parsed;
            barcode.url = new Barcode.UrlBookmark(link.getTitle(), link.getURI());
        }
        ResultPoint[] points = result.getResultPoints();
        barcode.cornerPoints = new Point[points.length];
        for (int i = 0; i < points.length; i++) {
            int x = (int) points[i].getX(), y = (int) points[i].getY();
            switch (m.getRotation()) {
                case Frame.ROTATION_90: barcode.cornerPoints[i] = new Point(h - y, x); break;
                case Frame.ROTATION_180: barcode.cornerPoints[i] = new Point(w - x, h - y); break;
                case Frame.ROTATION_270: barcode.cornerPoints[i] = new Point(y, w - x); break;
                default: barcode.cornerPoints[i] = new Point(x, y);
            }
        }
        found.append(0, barcode);
        return found;
    }
}
