/*
 * Builds one upload argument from the unit id at construction and hands that same argument to the
 * view each time updateMyPropertyEditor runs. Calls made while no view is attached do nothing.
 */
package com.welbelia.basic.fun.myproperty.presenter;

import com.welbelia.basic.fun.myproperty.model.MyPropertyServerInterface;
import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyCreatorView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 新增单位的编辑页：持有一个由单位 id 建立的编辑参数，交给页面显示
 */
public class MyPropertyCreatorPresenter extends BasePresenter<MyPropertyCreatorView> {

    private final MyPropertyServerInterface.UploadMyPropertyArg mUploadBuzObjArg;

    public MyPropertyCreatorPresenter(String myPropertyId) {
        mUploadBuzObjArg = new MyPropertyServerInterface.UploadMyPropertyArg(myPropertyId);
    }

    public void updateMyPropertyEditor() {
        if (!isViewAttached()) {
            return;
        }
        getView().showMyPropertyEditorUI(mUploadBuzObjArg);
    }
}
