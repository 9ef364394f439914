package com.welbelia.utils.imageMark.view.inter;

import com.welbelia.utils.imageMark.model.bean.ImageMarkResultObj;

import rx.Observable;

/**
 * 可打開圖片標記頁面的視圖
 */
public interface ImageMarkView {

    /**
     * 打開圖片標記頁面
     *
     * @param imagePath 要標記的本地圖片路徑
     */
    void startImageMark(String imagePath);

    Observable<ImageMarkResultObj> createImageMarkResultObservable();
}
