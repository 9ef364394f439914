/*
 * Hosts one SDK screen, a support Fragment, inside a full-screen FrameLayout built in code.
 * intentForFragment puts the fragment's class name in the intent. onCreate then instantiates that
 * class, passes all intent extras as its arguments, and adds it to the container, but only on
 * first creation. Activity results and the back key are routed to whichever fragment is in the
 * container.
 */
package com.prisalia.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 承载 SDK 各页面（Fragment）的 Activity；所显示的 Fragment 类名在 KEY_FRAGMENT 中，启动参数交给该 Fragment
 */
public class PrisaliaActivity extends FragmentActivity {
    private static final String KEY_FRAGMENT = "PRISALIA_KEY_FRAGMENT";
    /**
     * Fixed id for the container built in code; the fragment manager uses it both to place the
     * fragment and to find it again later.
     */
    private static final int CONTAINER_ID = 0x00f00101;

    public static Intent intentForFragment(Context context, Class<?> fragmentClass) {
        return new Intent(context, PrisaliaActivity.class).putExtra(KEY_FRAGMENT, fragmentClass.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // After recreation the fragment manager has already restored the fragment, so adding
        // another one here would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(KEY_FRAGMENT), getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(CONTAINER_ID, fragment).commit();
        }
    }

    /**
     * SDK 页面以本 Activity 发起 startActivityForResult（请求码 0xFF01 等），结果交给所显示的 Fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        // Only request codes that fit in the low 16 bits go straight to the fragment; e.g. 0xFF01
        // passes, while a code with any upper bit set goes to the superclass's default handling.
        if (fragment != null && (requestCode & 0xffff0000) == 0) {
            fragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        // A DoFragment decides what back means through its back(); with any other fragment, or
        // none, the default back handling runs.
        if (fragment instanceof DoFragment) {
            ((DoFragment) fragment).back();
        } else {
            super.onBackPressed();
        }
    }
}
