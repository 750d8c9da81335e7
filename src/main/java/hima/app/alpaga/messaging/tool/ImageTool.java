package hima.app.alpaga.messaging.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class ImageTool {

    /**
     * Reads the image behind the uri and scales it so that its longer side is at most max; a
     * smaller image is returned as it is. Returns null when the image can't be read.
     */
    public static Bitmap reduce(Context context, Uri uri, int max) {
        Bitmap bitmap;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            Log.w("ImageTool", "can't read " + uri, e);
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer <= max) {
            return bitmap;
        }
        // For example, 4000×3000 with max 1000 gives a scale of 0.25 and a 1000×750 result. The
        // ratio is kept, up to rounding.
        float scale = (float) max / longer;
        return Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                Math.round(bitmap.getHeight() * scale), true);
    }
}
