package util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class UriUtils {
    /** The Uri of a saved file, given its path. */
    public static Uri getUri(Context context, String path) {
        return Uri.fromFile(new File(path));
    }
}
