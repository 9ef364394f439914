/*
 * Declares the two callbacks a container passes on to the e-card page it currently shows.
 */
package com.welbelia.fun.ecard.view.inter;

import android.content.Intent;

/**
 * 电子卡模块的页面：由容器转交返回键及页面结果
 */
public interface ECardBaseView {
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return 已处理（容器不再返回上一页）
     */
    boolean onBackPressed();
}
