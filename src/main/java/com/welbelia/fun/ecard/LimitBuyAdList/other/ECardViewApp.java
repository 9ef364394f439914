/*
 * Host contract that adds opening an app page by URL with a request code.
 */
package com.welbelia.fun.ecard.LimitBuyAdList.other;

import com.welbelia.fun.appPage.view.inter.AppPageContainerAppView;

public interface ECardViewApp extends AppPageContainerAppView {
    void startAppPage(String url, int requestCode);
}
