/*
 * Base for the malfunction module's MVP fragments, which binds each fragment to a host activity
 * that implements MalfunctionContainerView. onAttach requires that host and caches it;
 * onViewCreated then registers the fragment as the host's current one and caches and renews the
 * host's title bar. The user, permission, role and page-starting methods of the implemented view
 * interfaces are all passed straight to the cached container. mContainerView is null until
 * onAttach runs, so these calls need an attached fragment.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionBaseView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionContainerView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionPageStarterView;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionTitleBarView;
import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRole;
import com.welbelia.fun.malfunction.state.view.inter.RepairRolePermissionView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

import rx_activity_result.Result;

/**
 *  所有fragment基类
 */
public abstract class MalfunctionBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements MalfunctionBaseView, UserBadAuthorityView<UserInterface>, RepairRolePermissionView,
        MalfunctionPageStarterView
{
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        // A host without MalfunctionContainerView fails fast with a RuntimeException, so later
        // code can rely on mContainerView being set.
        if(activity instanceof MalfunctionContainerView)
        {
            mContainerView = (MalfunctionContainerView) activity;
            // The cast assumes the container is also a FragmentActivity; a host that is not one
            // fails here with a ClassCastException rather than with the message below.
            this.mFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
        }
        //限定该fragment所在的activity类型
        else
        {
            throw new RuntimeException("该fragment所在的activity必须继承自"
                    + "FragmentActivity，且实现MalfunctionContainerView接口");
        }
    }


    /** 缓存Fragment的容器活动 */
    protected MalfunctionContainerView mContainerView;
    /** 缓存标题管理栏 */
    protected MalfunctionTitleBarView mToolBarManager;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Runs before super.onViewCreated, so the host treats this fragment as current before the
        // base setup goes on; mContainerView is already set because onAttach comes before
        // onViewCreated.
        mContainerView.setCurrentFragment(this);
        // 以下缓存拥有者容器活动的标题管理栏
        mToolBarManager = mContainerView.getMalfunctionToolBarView();
        // 更新标题管理器
        if(mToolBarManager != null)
        {
            // The host may return no title bar; renew is then skipped, and getToolBarManager
            // returns null.
            mToolBarManager.renew();
        }

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    public MalfunctionContainerView getContainerView()
    {
        return mContainerView;
    }

    public MalfunctionTitleBarView getToolBarManager()
    {
        return mToolBarManager;
    }

    /**
     * {@inheritDoc}
     *
     * @throws UserNotLoginException 如果未登陆则抛出异常
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException
    {
        // UserNotLoginException comes from the container and is left to the caller;
        // MalfunctionEditorCheckPresenter.uploadCheckInfo catches it and shows the no-user UI.
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String cMessage)
    {
        mContainerView.showKickOutUiAction(cMessage);
    }

    @Override
    public void showPermissionRejectUiAction(String cMessage)
    {
        mContainerView.showPermissionRejectUiAction(cMessage);
    }

    @Override
    public void showIdentityInvalidationUiAction(String cMessage)
    {
        mContainerView.showIdentityInvalidationUiAction(cMessage);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction()
    {
        // The login result arrives later through the returned Observable, not as a return value.
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction()
    {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public Observable<MalfunctionRole> getRepairRoleObservable()
    {
        return mContainerView.getRepairRoleObservable();
    }

    /**
     * Each page-starting method hands its arguments unchanged to the container and returns the
     * container's Observable, whose Result is typed by the target fragment passed in.
     */
    @Override
    public <T extends Fragment> Observable<Result<T>> showMalItemEditorPage(
            Context requestPage, T target,
            int malitemPosition,
            MalfunctionBean.MalItemBean malItemBean)
    {
        return mContainerView.showMalItemEditorPage(requestPage,target, malitemPosition, malItemBean
        );
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionCheckEditorPage(Context requestPage, T target, String malfunctionId)
    {
        return mContainerView.showMalfunctionCheckEditorPage(requestPage, target, malfunctionId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionDetailPage(Context requestPage, T target, final String matterId, String MalItemBeanId)
    {
        return mContainerView.showMalfunctionDetailPage(requestPage, target, matterId, MalItemBeanId);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionLocalDetailPage(Context requestPage, T target, final MalfunctionBean malfunctionBean)
    {
        return mContainerView.showMalfunctionLocalDetailPage(requestPage, target, malfunctionBean);
    }

    /**
     * Unlike the other page starters this returns nothing, so the caller gets no result back from
     * the list page.
     */
    @Override
    public void showMalfunctionListPage(Context requestPage, String malStaffRole)
    {
        mContainerView.showMalfunctionListPage(requestPage, malStaffRole);
    }



    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionSignaturePage(Context requestPage, T target)
    {
        return mContainerView.showMalfunctionSignaturePage(requestPage, target);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalItemDetailPage(Context requestPage, T target, MalfunctionBean.MalItemBean malItemBean)
    {
        return mContainerView.showMalItemDetailPage(requestPage, target, malItemBean);
    }



    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionEditor2Page(Context requestPage, T target,
                                                                                 MalfunctionServerInterface.UploadMalfunctionArg uploadMalfunctionArg)
    {
        return mContainerView.showMalfunctionEditor2Page(requestPage, target, uploadMalfunctionArg);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void exsitMalfunctionModule(){
       // Leaving the module is left to the container.
       mContainerView.exsitMalfunctionModule();
    }

    protected String getAppStaffRole()
    {
        // A fixed role string; it is protected and not final, so a subclass can supply another
        // role.
        return "Tenant";
    }

    @Override
    public boolean onBackPressed()
    {
        // This base returns false; subclasses can override it to handle the back press themselves.
        return false;
    }
}
