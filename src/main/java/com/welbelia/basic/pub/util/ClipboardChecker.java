/*
 * Reads the text of the first clipboard item. If it contains the fixed share-link domain, clears
 * the clipboard and returns that text. Every other case returns an empty string, including a null
 * or empty clip and any exception.
 */
package com.welbelia.basic.pub.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.welbelia.utils.resource.L;

public class ClipboardChecker {

    public static String getClipboardChanged(Context context) {

        try {
            ClipboardManager clipboard = (ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard.getPrimaryClip();
            if (clip == null) {
                L.e("--->", "ActivityLifecycleCallbacks:clip:null" );
            }
            if (clip != null && clip.getItemCount() > 0) {
                CharSequence text = clip.getItemAt(0).getText();
                if (text != null) {
                    String str = text.toString();
                    if (!TextUtils.isEmpty(str)) {

                        //判断粘贴板内容是否包含固定域名
                        if (str.contains("s.sharelink.example")) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                clipboard.clearPrimaryClip();
                            } else {
                                clipboard.setPrimaryClip(ClipData.newPlainText("", ""));
                            }
                            return str;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

}
