/*
 * View contract that MapLocationPresenter drives: it receives the argument bean with a result bean
 * on success, the argument bean alone on failure, and a call when location is torn down.
 */
package com.welbelia.utils.amap.view.inter;

import com.welbelia.utils.amap.presenter.MapLocationPresenter;
import com.welbelia.utils.mvp.BaseView;

public interface MapLocationView extends BaseView {
    /**
     * 显示地图定位的结果
     */
    void showMapLocationSuccUi(MapLocationPresenter.MapLocationArgBean mapLocationArgBean, MapLocationPresenter.MapLocationResultBean mapLocationResultBean);
    /**
     * 显示地图定位的错误
     */
    void showMapLocationFailUi(MapLocationPresenter.MapLocationArgBean mapLocationArgBean);

    /**
     * 销毁定位
     */
    void onDestroyLocation();

}
