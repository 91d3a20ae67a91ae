package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /** Scales the picture to fit inside width x height, keeping its proportions. */
    public static Bitmap resize(Context context, Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int newWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int newHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /** Decodes an image from the assets, or gives null when it can't. */
    public static Bitmap loadAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** Gives a width x height picture of the source, kept only where the mask is opaque. */
    public static Bitmap processBitmap(Context context, Bitmap source, Bitmap mask, int width, int height) {
        int[] pixels = pixelsOf(source, width, height);
        int[] maskPixels = pixelsOf(mask, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int alpha = Math.min(pixels[i] >>> 24, maskPixels[i] >>> 24);
            pixels[i] = (alpha << 24) | (pixels[i] & 0xFFFFFF);
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int[] pixelsOf(Bitmap bitmap, int width, int height) {
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }
}
