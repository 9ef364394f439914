/*
 * A trampoline activity. start puts the address in the intent data. onCreate hands that address to
 * ARouter and finishes at once, so this activity never stays on the back stack.
 */
package com.welbelia.fun.appPage.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 中转页：把带阿里路由路径的地址交给 ARouter 打开，然后关闭自己
 */
public class SchemeFilterActivity extends Activity {

    public static void start(Context context, Uri uri) {
        Intent intent = new Intent(context, SchemeFilterActivity.class);
        intent.setData(uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        if (uri != null) {
            // This activity is the navigation context; an intent without data skips routing.
            ARouter.getInstance().build(uri).navigation(this);
        }
        // Runs whether or not a route was opened, so a null address just closes the page.
        finish();
    }
}
