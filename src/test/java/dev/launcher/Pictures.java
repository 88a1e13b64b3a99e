/*
 * Generated JPEG pictures are served from files under Launch.OUT. pick writes one and gives its
 * picker uri. query either lists pictures 3 to 1 of the external volume, writing any that are
 * missing, or gives one row for a uri whose last segment names an existing file. openFile reads
 * that same file, so a picker uri and a media uri with the same number give the same bytes.
 */
package dev.launcher;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store, as far as the photo picker hands it out and a gallery lists it: content://media/picker/N and
 * content://media/external/images/media/N are the generated picture target/start/pictureN.jpg, with its name and its
 * bytes; the external volume's images are the phone's pictures 1 to 3, newest first.
 */
public class Pictures extends ContentProvider {
    /**
     * How many pictures the external images query lists; raising it makes that query write more
     * files on first use.
     */
    private static final int ON_PHONE = 3;

    /** A generated picture: a coloured field with its number. */
    static Bitmap picture(int n) {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The hue steps 70 degrees per number, wrapping at 360: picture 1 gets 70, picture 2 gets
        // 140, picture 6 gets 60.
        canvas.drawColor(Color.HSVToColor(new float[]{n * 70 % 360, 0.4f, 0.95f}));
        Paint paint = new Paint();
        paint.setTextSize(200);
        // The baseline at 310 and x at 260 put the number near the middle of the 640 by 480 field.
        canvas.drawText(String.valueOf(n), 260, 310, paint);
        return bitmap;
    }

    /** Writes picture n and gives the uri that the picker hands out for it. */
    static Uri pick(int n) throws IOException {
        // FileOutputStream cannot create missing parent directories, so the output directory must
        // exist first.
        Launch.OUT.mkdirs();
        // The stream is closed before the uri is returned, so a reader of that uri sees the whole
        // JPEG.
        try (FileOutputStream out = new FileOutputStream(file(String.valueOf(n)))) {
            picture(n).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.parse("content://media/picker/" + n);
    }

    private static File file(String n) {
        return new File(Launch.OUT, "picture" + n + ".jpg");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> shown = new ArrayList<>();
        if (uri.equals(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL))) {
            for (int n = ON_PHONE; n >= 1; n--) {
                try {
                    // Only missing files are written, so a picture that pick already wrote is
                    // kept.
                    if (!file(String.valueOf(n)).exists()) pick(n);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                shown.add(String.valueOf(n));
            }
        } else if (file(uri.getLastPathSegment()).exists()) {
            shown.add(uri.getLastPathSegment());
        } else {
            return null;
        }
        if (projection == null) projection = new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE};
        MatrixCursor cursor = new MatrixCursor(projection);
        for (String n : shown) {
            File file = file(n);
            Object[] row = new Object[projection.length];
            for (int i = 0; i < row.length; i++) {
                // Columns other than these four stay null in the row.
                if (projection[i].equals(MediaStore.MediaColumns._ID)) row[i] = Long.parseLong(n);
                else if (projection[i].equals(MediaStore.MediaColumns.DISPLAY_NAME)) row[i] = file.getName();
                else if (projection[i].equals(MediaStore.MediaColumns.SIZE)) row[i] = file.length();
                else if (projection[i].equals(MediaStore.MediaColumns.MIME_TYPE)) row[i] = "image/jpeg";
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and the file is always opened read-only; a missing file ends in
        // FileNotFoundException.
        return ParcelFileDescriptor.open(file(uri.getLastPathSegment()), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
