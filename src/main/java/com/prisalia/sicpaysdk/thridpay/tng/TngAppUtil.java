/*
 * Hands a Touch 'n Go payment link to the system with an ACTION_VIEW intent. In each of the two
 * failure cases it reports a failed payment through PrisaliaPayReusltUtil instead of opening
 * anything.
 */
package com.prisalia.sicpaysdk.thridpay.tng;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.prisalia.R;
import com.prisalia.sicpaysdk.PrisaliaPayReusltUtil;

/**
 * 以 Touch 'n Go 钱包付款：打开网关给的付款链接（由已安装的 TNG App 处理）
 */
public class TngAppUtil {

    public static void startTngAppFrom(Activity activity, String url) {
        // A null or empty link is reported as missing payment info without launching anything.
        if (TextUtils.isEmpty(url)) {
            PrisaliaPayReusltUtil.back(activity, PrisaliaPayReusltUtil.buildResultData(false, activity.getString(R.string.prisalia_cashier_no_payinfo)));
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            PrisaliaPayReusltUtil.back(activity, PrisaliaPayReusltUtil.buildResultData(false,
                    String.format(activity.getString(R.string.prisalia_cashier_not_support_payment), "APPTNG")));
        }
    }
}
