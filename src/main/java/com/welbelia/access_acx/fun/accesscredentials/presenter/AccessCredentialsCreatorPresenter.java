package com.welbelia.access_acx.fun.accesscredentials.presenter;

import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsCreatorView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 申请通行证的编辑页
 */
public class AccessCredentialsCreatorPresenter extends BasePresenter<AccessCredentialsCreatorView> {

    private final AccessCredentialsServerInterface.UploadAccessCredentialsArg mUploadArg;

    public AccessCredentialsCreatorPresenter(String accessCredentialsId) {
        mUploadArg = new AccessCredentialsServerInterface.UploadAccessCredentialsArg(accessCredentialsId);
    }

    /**
     * 把编辑中的申请交给页面显示
     */
    public void updateAccessCredentialsEditor() {
        if (!isViewAttached()) {
            return;
        }
        getView().showAccessCredentialsEditorUI(mUploadArg);
    }
}
