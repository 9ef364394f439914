package com.welbelia.utils.widget.multiImageView.view;

import com.hannesdorfmann.mosby.mvp.MvpView;

/**
 * 多圖片控件視圖接口
 */
public interface MultiImageView extends MvpView {
    /**
     * 重新顯示圖片列表
     */
    void updateRv();

    /**
     * 圖片數量變化
     */
    void updateImgCnt(int cnt);
}
