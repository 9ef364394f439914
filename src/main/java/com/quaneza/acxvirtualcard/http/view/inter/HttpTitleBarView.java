/*
 * Narrows the save methods' return type to HttpTitleBarView, so chained calls keep the HTTP title
 * bar type.
 */
package com.quaneza.acxvirtualcard.http.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface HttpTitleBarView extends CaBaseTitleBarView<HttpTitleBarView> {

    @Override
    HttpTitleBarView showSave(boolean show);

    @Override
    HttpTitleBarView clickSave(View.OnClickListener listener);
}
