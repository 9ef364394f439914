/*
 * View contract for uploading an open-door record, with log output and a result callback for each
 * outcome.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.access_acx.fun.accesscredentials.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

public interface AccessCredentialsUploadOpenDoorRecordView extends BaseView
        , UserBadAuthorityView<UserInterface> {

    void showLog(String log);

    /**
     * Success gets the record argument and the server ResultBean, while failure gets only the
     * argument. This lets the view match each outcome to its upload.
     */
    void showUploadAccessDoOpenDoorRecordSuccUi(AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg,
                                                ResultBean resultBean);
    void showUploadAccessDoOpenDoorRecordFailUi(AccessCredentialsServerInterface.AccessDoOpenDoorRecordArg arg);
}
