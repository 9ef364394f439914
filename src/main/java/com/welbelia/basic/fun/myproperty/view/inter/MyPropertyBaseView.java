/*
 * Lets the container pass back presses and activity results on to the page it currently holds.
 */
package com.welbelia.basic.fun.myproperty.view.inter;

import android.content.Intent;

/**
 * 容器以 setCurrentFragment 保存的当前页面：处理返回键与页面结果
 */
public interface MyPropertyBaseView {

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
