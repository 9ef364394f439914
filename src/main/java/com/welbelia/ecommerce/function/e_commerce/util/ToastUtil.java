package com.welbelia.ecommerce.function.e_commerce.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 短时提示；新的提示取代仍在显示的上一个
 */
public class ToastUtil {

    private static Toast sToast;

    public static void showToast(Context context, String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
