/*
 * Keeps the older class name for the multi-image widget and creates its presenter inside every
 * constructor, so images can be added before the view is attached to a window.
 */
package com.welbelia.utils.widget.multiImageView.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 多圖片控件 (舊版名稱), 功能與 {@link MultiImageLyV3} 相同.
 * 構造時即建立 presenter, 加入窗口之前也可以添加圖片.
 */
public class MultiImageLy extends MultiImageLyV3 {

    public MultiImageLy(Context context) {
        super(context);
        // createPresenter and the presenter field come from the parent class.
        presenter = createPresenter();
    }

    public MultiImageLy(Context context, AttributeSet attrs) {
        super(context, attrs);
        presenter = createPresenter();
    }

    public MultiImageLy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        presenter = createPresenter();
    }

    /**
     * 圖片數量變化監聽
     */
    public interface onImageCntChangeListener extends MultiImageLyV3.onImageCntChangeListener {
    }
}
