package util;

import android.graphics.Bitmap;

/**
 * Box blur of a picture.
 */
public class BitmapFilter {

    /**
     * Gives a blurred copy: the picture is first scaled by scale (1 keeps its size), then blurred
     * with a radius of strength pixels.
     */
    public Bitmap apply(Bitmap bitmap, float scale, int strength) {
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap working = Bitmap.createScaledBitmap(bitmap, width, height, true);
        int[] pixels = new int[width * height];
        int[] turned = new int[width * height];
        working.getPixels(pixels, 0, width, 0, 0, width, height);
        blurRows(pixels, turned, width, height, strength);
        blurRows(turned, pixels, height, width, strength);
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Averages each pixel with the radius pixels on either side in its row, writing the result
     * turned a quarter (row y of in becomes column y of out), so that two calls blur both ways.
     */
    private static void blurRows(int[] in, int[] out, int width, int height, int radius) {
        int size = 2 * radius + 1;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            int[] sums = new int[4];
            for (int i = -radius; i <= radius; i++) {
                add(sums, in[row + Math.min(Math.max(i, 0), width - 1)], 1);
            }
            for (int x = 0; x < width; x++) {
                out[x * height + y] = (sums[0] / size) << 24 | (sums[1] / size) << 16
                        | (sums[2] / size) << 8 | sums[3] / size;
                add(sums, in[row + Math.min(x + radius + 1, width - 1)], 1);
                add(sums, in[row + Math.max(x - radius, 0)], -1);
            }
        }
    }

    private static void add(int[] sums, int pixel, int sign) {
        sums[0] += sign * (pixel >>> 24);
        sums[1] += sign * (pixel >> 16 & 0xFF);
        sums[2] += sign * (pixel >> 8 & 0xFF);
        sums[3] += sign * (pixel & 0xFF);
    }
}
