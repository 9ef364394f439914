/*
 * Declares the single callback that sets three toggle buttons together.
 */
package com.welbelia.access_acx.fun.accessControl.view;

import com.welbelia.utils.mvp.BaseView;

public interface AcSettingView extends BaseView {

    void updateToggleButtons(boolean flag1, boolean flag2, boolean flag3);
}
