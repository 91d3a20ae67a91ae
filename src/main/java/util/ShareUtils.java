package util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class ShareUtils {
    /** Sends the picture and the text through the share chooser, granting read access to it. */
    public static void shareImage(Activity activity, String text, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, image);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
