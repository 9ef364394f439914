/*
 * Drives the screen that reviews and uploads a malfunction report held in an editing cache of
 * MalfunctionDataManager, keyed by the id given to the constructor. Every read of the report goes
 * through getMalfunctionBean4Edit, which asks the data model again on each call; the presenter
 * itself keeps no copy. A child MalItemListPresenter shares the attached view and renders the item
 * list from the bean handed over in updateMalfunctionEditor. uploadCheckInfo checks the login,
 * then startRequest checks the network, shows a loading dialog and chains the image upload and the
 * report upload in one Rx subscription, which detachView cancels.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.presenter.BaseUserPresenter;
import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataManager;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.ResultBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalfunctionEditorCheckView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MalfunctionEditorCheckPresenter
        extends BaseUserPresenter<MalfunctionEditorCheckView>
{
    /**
     * Cache key of the report under edit; it is final, so one presenter edits one report for its
     * whole life.
     */
    private final String mMalfunctionId;

    public static MalfunctionEditorCheckPresenter newAdditionInstance() {
        // "LOCAL_Malfunction" is the cache id for a new report. After a successful upload the
        // success callback clears the editing cache under the cached bean's id.
        return new MalfunctionEditorCheckPresenter("LOCAL_Malfunction");
    }

    /**
     * The id may be a server id or a local one such as the addition id; here it is only passed on
     * to the data model and never parsed.
     */
    public MalfunctionEditorCheckPresenter(String malfunctionServerOrLocalId) {
        super();
        this.mMalfunctionId = malfunctionServerOrLocalId;
        // The child presenter is created once here and kept across attach and detach cycles, since
        // the field is final.
        mMalItemListPresenter = new MalItemListPresenter();
    }

    public MalItemListPresenter getMalItemListPresenter() {
        return mMalItemListPresenter;
    }

    private final MalItemListPresenter mMalItemListPresenter;
    @Override
    public void attachView(MalfunctionEditorCheckView view)
    {
        // The child presenter gets the same view, so both update one screen; it is attached here
        // and detached again in detachView.
        super.attachView(view);
        mMalItemListPresenter.attachView(view);
    }

    public void updateMalfunctionEditor() {
        // With no view attached there is nothing to show, so the cache is not read at all.
        if (!isViewAttached())
        {
            return;
        }
        MalfunctionBean malfunctionBean4Check = getMalfunctionBean4Edit();
        // The bean is handed to the item-list presenter before updateMalItemList, which then
        // renders that bean's items; the switch to editor mode comes last.
        this.getView().showMalfunctionDetailUi(malfunctionBean4Check);

        //初始化物件
        mMalItemListPresenter.setMalfunctionBean(malfunctionBean4Check);
        //物件列表更新
        mMalItemListPresenter.updateMalItemList();
        //更新界面至编辑模式
        getView().showMalfunctionEditor1Ui();
    }

    /**
     * Holds the running upload so detachView can cancel it; each startRequest call replaces the
     * previous value.
     */
    private Subscription mSubscription;
    @Override
    public void detachView(boolean retainInstance)
    {
        // The child presenter is detached first, then this one, and the pending upload is
        // cancelled last, so its callbacks are no longer delivered after detach.
        mMalItemListPresenter.detachView(retainInstance);
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }

    /**
     * 检查
     */
    public void check() {
        // Only opens the second editor page for the cached report's id; no validation or upload
        // happens in this method.
        MalfunctionBean malfunctionBean4Check = getMalfunctionBean4Edit();

        String malfunctionId = malfunctionBean4Check.getMalfunctionId();
        getView().showEditor2Page(malfunctionId);
    }


    /**
     * @param content 报障的标题内容
     */
    public void changeContent(String content) {
        // A null result means nothing is cached under mMalfunctionId, and the new title is then
        // dropped without notice.
        if (getMalfunctionBean4Edit() != null) {
            getMalfunctionBean4Edit().setTitle(content);
        }
    }



    /**
     * 标题栏保存上一次的改动合情况
     * @param title editText上的改动情况
     */
    public void saveTitleStr(String title)
    {
        // Same effect as changeContent: the title of the cached report is overwritten.
        if(getMalfunctionBean4Edit() != null)
        {
            getMalfunctionBean4Edit().setTitle(title);
        }
    }

    //*****************以下为节约代码的快捷函数**********************************************************

    /**
     * 获取编辑的报障缓存对象
     * @return 编辑的报障对象
     */
    private MalfunctionBean getMalfunctionBean4Edit() {
        // Returns whatever the data model holds for mMalfunctionId; changeContent and saveTitleStr
        // treat a null result as nothing cached.
        return MalfunctionDataManager.sMalfunctionDataModel.getMalfunctionArg4Check(mMalfunctionId);
    }


    //*****************编辑信息在页面销毁时候的函数**********************************************************
    /**
     * 回收报障检查编辑过程中的缓存数据
     */
    public void clearEditingMalfunction()
    {
        //用于editor提交时的编辑信息缓存
        MalfunctionDataManager.sMalfunctionDataModel.destroyMalfunctionArg4Check();
    }

    /**
     * 重新设置物件的数据并刷新物件列表
     * @param malItemBean 需要重设的物件
     */
    public void reSetMalItemDataAndView(int malItemPos, MalfunctionBean.MalItemBean malItemBean) {
        // Replaces the item at malItemPos in the cached report, then asks the child presenter to
        // redraw its list.
        getMalfunctionBean4Edit().refreshMalItem(malItemPos, malItemBean);
        mMalItemListPresenter.updateMalItemList();
    }



    /**
     * Entry point for sending the report; the login is checked before startRequest, so an expired
     * session shows the no-user UI instead of starting a request.
     */
    public void uploadCheckInfo()
    {
        // 1. 判断登录是否失效
        UserInterface user_2;
        try
        {
            // getUser_2 is passed to the host container and throws UserNotLoginException when no
            // user is logged in.
            user_2 = this.getView().getUser_2();
        }
        catch (UserNotLoginException e)
        {
            getView().showUserNoExistUiAction();
            return;
        }
        // 2. 上传报障物件数据
        startRequest(user_2);
    }

    private void startRequest(final UserInterface user)
    {
        // When offline, a toast is the only effect; the loading dialog is shown only after this
        // check, so it never stays open for a request that was not started.
        int netWorkError = R.string.util_toast_network_fail;
        if (!SysRes.isConnected(getView().getContext()))
        {
            showInfo(netWorkError);
            return;
        }
        showLoadingDialog();


        // just() reads the cached bean now, on the calling thread, before the 100 ms delay; the
        // uploads then run after the delay, away from the caller.
        mSubscription = Observable.just(getMalfunctionBean4Edit())
                //延时执行
                .delay(100, TimeUnit.MILLISECONDS)
                //后台运行
                .subscribeOn(Schedulers.io())

                //上传物件图片数据
                .flatMap(new Func1<MalfunctionBean, Observable<MalfunctionBean>>()
                {
                    @Override
                    public Observable<MalfunctionBean> call(MalfunctionBean malfunctionBean)
                    {
                        // Each bean this image-upload step emits starts one report upload below;
                        // if it emits none, the report is not sent.
                        return MalfunctionDataManager.uploadMatterImageObservable(user, malfunctionBean);
                    }
                })
                //上传报障信息
                .flatMap(new Func1<MalfunctionBean, Observable<ResultBean>>()
                {
                    // The emitted bean is not used; the upload argument is built from the
                    // logged-in user and the bean currently cached under mMalfunctionId.
                    @Override
                    public Observable<ResultBean> call(MalfunctionBean pictureBuildingsBean)
                    {
                        // 1. 获得报障对象
                        MalfunctionBean reportingbean =
                                MalfunctionEditorCheckPresenter.this.getMalfunctionBean4Edit();
                        // 2. 构建请求参数
                        MalfunctionServerInterface.UploadCheckInfoArg uploadCheckInfoArg =
                                new MalfunctionServerInterface.UploadCheckInfoArg(user, reportingbean);
                        // 3. 发送请求
                        return MalfunctionDataManager.sMalfunctionDataModel.uploadCheckInfoResultObservable(uploadCheckInfoArg).Observable();
                    }
                })

                .subscribe(new Action1<ResultBean>()
                           {
                               @Override
                               public void call(ResultBean dest8OnList)
                               {
                                   // The cache entry is removed before the view check, so it is
                                   // cleared even when the page is already gone.
                                   String id4Destroy = getMalfunctionBean4Edit().getMalfunctionId();
                                   // 清空缓存
                                   MalfunctionDataManager.sMalfunctionDataModel.destroyEditingBuzObjCache8Id(id4Destroy);
                                   if (!isViewAttached())
                                   {
                                       return;
                                   }
                                   dismissLoadingDialog();
                                   getView().returnSuccAndClosePage();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // 页面视图已被回收（例如fragment切换），则忽略后面的数据处理
                                if (!isViewAttached()) {
                                    // A detached view gets no further handling of the error.
                                    return;
                                }
                                // 判断是否为通用异常处理，如果是则由通用方法进行处理，完成则重置获取控件处理
                                if(ModelSourceExceptionUtils.dealCommonException(throwable,
                                        getView()))
                                {
                                    // The shared handler returns true for errors it has taken over
                                    // for the view, and only the dialog is left to close here.
                                    dismissLoadingDialog();
                                    return;
                                }

                                // NoSuchElementException closes the dialog and shows the user no
                                // message.
                                if(throwable instanceof NoSuchElementException)
                                {
                                    dismissLoadingDialog();
                                    return;
                                }

                                // Every remaining error closes the dialog. Errors other than
                                // ErrorCodeException get the generic failure text.
                                dismissLoadingDialog();
                                //服务器返回的错误码异常
                                if (throwable instanceof ErrorCodeException)
                                {

                                    ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                                    RequestStatus serverStatus = errorCodeException.getRequestStatus();

                                    // The state code picks the text: 20007 gives the emoji
                                    // message, and any other code gives the generic failure text.
                                    final int stateCode = serverStatus.getStateCode();
                                    final String stateMsg = serverStatus.getStateMsg();
                                    // 20007: 内容包含表情字符
                                    if (stateCode != 20007)
                                    {
                                        //服务器请求失败
                                        getView().showInfo(getView().getResourceString(
                                                R.string.util_toast_failed_get_data));
                                    }
                                    else
                                    {
                                        final String cMessage = getResourceString(
                                                R.string.util_toast_failed_because_emoji
                                        );
                                        showInfo(cMessage);
                                    }

                                    return;
                                }
                                // Errors that are neither common, NoSuchElementException nor
                                // ErrorCodeException are printed to stderr and shown with the
                                // generic failure text.
                                throwable.printStackTrace();
                                getView().showInfo(getView().getResourceString(
                                        R.string.util_toast_failed_get_data));
                            }
                        });
    }

}
