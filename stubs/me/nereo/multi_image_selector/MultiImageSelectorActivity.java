/*
 * Stand-in for MultiImageSelector (me.nereo; not served by any registry): where a picked picture's crop goes.
 * The library's screen itself is not used by the app (its R, the app's own resources, is generated).
 */
package me.nereo.multi_image_selector;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class MultiImageSelectorActivity {

    private MultiImageSelectorActivity() {
    }

    /** A new file in the app's cache folder for the cropped picture. */
    public static Uri getDestinationUri(Context context) {
        return Uri.fromFile(new File(context.getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg"));
    }
}
