/*
 * Contract between fragments and their container: a back-press hook whose result says who handles
 * it, and an activity-result callback.
 */
package com.quaneza.acxvirtualcard.http.view.inter;

import android.content.Intent;

public interface HttpBaseView {

    /**
     * 返回false，fragment会获取用户行为
     * 返回true，fragment会自己处理
     */
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
