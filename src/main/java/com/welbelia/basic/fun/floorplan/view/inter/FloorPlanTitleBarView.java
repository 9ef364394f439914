package com.welbelia.basic.fun.floorplan.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 容器的标题栏
 */
public interface FloorPlanTitleBarView extends CaBaseTitleBarView<FloorPlanTitleBarView> {
}
