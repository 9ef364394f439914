/*
 * Marker interface that adds nothing to AppPageContainerAppView.
 */
package com.welbelia.fun.PayView;

import com.welbelia.fun.appPage.view.inter.AppPageContainerAppView;

public interface PayViewApp extends AppPageContainerAppView {

}
