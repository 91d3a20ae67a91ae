package task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.MelroVan.BeardEditingApp.effect.activity.NeonBeardMustacheActivity;

/**
 * Cuts the subject out of the editor's photo in the background: pixels close in colour to the
 * photo's border become transparent, the rest keep their colour.
 */
public class ImageProcessTask extends AsyncTask<Void, Void, Void> {
    /** How far, in summed squares of the colour channels, a pixel may be from the border's colour and still count as background. */
    private static final int BACKGROUND_DISTANCE = 60 * 60;

    private final OnImageProcessedListener listener;
    private final ProgressBar progressBar;

    public ImageProcessTask(OnImageProcessedListener listener, Context context, ProgressBar progressBar) {
        this.listener = listener;
        this.progressBar = progressBar;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        Bitmap source = NeonBeardMustacheActivity.getSourceBitmap();
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int background = borderColor(pixels, width, height);
        int[] mask = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            if (distance(pixels[i], background) <= BACKGROUND_DISTANCE) {
                pixels[i] = Color.TRANSPARENT;
            } else {
                mask[i] = Color.BLACK;
            }
        }
        listener.onProcessed(Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888),
                Bitmap.createBitmap(mask, width, height, Bitmap.Config.ARGB_8888), 0, 0);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        progressBar.setVisibility(View.GONE);
    }

    /** The mean colour of the photo's outermost pixels. */
    private static int borderColor(int[] pixels, int width, int height) {
        long red = 0, green = 0, blue = 0;
        int count = 0;
        for (int y = 0; y < height; y++) {
            // The first and last rows whole; the rows between, only their first and last pixel.
            int step = y == 0 || y == height - 1 ? 1 : Math.max(1, width - 1);
            for (int x = 0; x < width; x += step) {
                int pixel = pixels[y * width + x];
                red += Color.red(pixel);
                green += Color.green(pixel);
                blue += Color.blue(pixel);
                count++;
            }
        }
        return Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }

    private static int distance(int a, int b) {
        int red = Color.red(a) - Color.red(b);
        int green = Color.green(a) - Color.green(b);
        int blue = Color.blue(a) - Color.blue(b);
        return red * red + green * green + blue * blue;
    }
}
