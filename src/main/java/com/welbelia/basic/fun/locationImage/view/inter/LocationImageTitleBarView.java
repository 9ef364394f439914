package com.welbelia.basic.fun.locationImage.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 容器的标题栏
 */
public interface LocationImageTitleBarView extends CaBaseTitleBarView<LocationImageTitleBarView> {
}
