/*
 * Base class for prehandover fragments hosted by an activity that implements
 * PreDefectContainerView. On attach the fragment keeps the container and its support fragment
 * manager. On view creation it registers itself as the container's current fragment and refreshes
 * the shared toolbar. User, login and authority calls are passed to the container, and page
 * parameters are read from the arguments Bundle. The class also owns a tip dialog that is built on
 * first use, reused, and dismissed when the view is destroyed.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.HandoverV2UserView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PreDefectContainerView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverTipDialogView;
import com.welbelia.fun.handoverv2.prehandoverMatter.view.inter.PrehandoverTitleBarView;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayObj;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.Observable;

/**
 *  desc: 所有Fragment的基类
 */
public abstract class PrehandoverBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P>
        implements PrehandoverTipDialogView, HandoverV2UserView, UserBadAuthorityView<UserInterface> {
    /**
     * Set only when the host activity implements PreDefectContainerView. If it stays null,
     * onViewCreated and every delegating method throw NullPointerException.
     */
    protected PreDefectContainerView mContainerView;
    /**
     * Keys for the arguments Bundle; builders store values under these names and the protected
     * getters below read them back.
     */
    public static final String ARG_WorkTrayObj = "ARG_WorkTrayObj";
    public static final String ARG_AppStaffRole = "ARG_AppStaffRole";
    public static final String ARG_AreaType = "ARG_AreaType";
    public static final String ARG_UnitName = "ARG_UnitName";
    public static final String ARG_PrehandoverPlace = "ARG_PrehandoverPlace";
    public static final String ARG_PrehandoverItem = "ARG_PrehandoverItem";
    public static final String ARG_BuildingName = "ARG_BuildingName";
    public static final String ARG_FloorName = "ARG_FloorName";
    public static final String ARG_HouseFloorInfoId = "ARG_HouseFloorInfoId";
    /**
     * Created lazily by showPrehandoverTipDialog and reused afterwards; cleared in onDestroyView
     * so the next call builds it again.
     */
    private AlertDialog mHoaTipDialog;
    private TextView mHoaTipTv;
    private PrehandoverTipDialogListener mHoaTipDialogListener;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PreDefectContainerView) {
            mContainerView = (PreDefectContainerView) activity;
            // The host must also be a FragmentActivity, otherwise this cast throws
            // ClassCastException.
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }


    protected PrehandoverTitleBarView mToolBarManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The toolbar is fetched and the fragment registered before super.onViewCreated, so
        // subclass code that runs after super (such as SampleFragment.initViews) already sees
        // mToolBarManager set.
        mToolBarManager = mContainerView.getPrehandoverToolBarView();
        mContainerView.setCurrentFragment(PrehandoverBaseFragment.this);

        // The container may return no toolbar, so renew is called only when one exists.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public boolean onBackPressed() {
        //默认不对BackPressed进行处理
        return false;
    }


    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view goes away so it does not outlive the window, and
        // it is set to null so a later call builds a fresh one.
        if (mHoaTipDialog != null) {
            mHoaTipDialog.dismiss();
            mHoaTipDialog = null;
        }
        super.onDestroyView();
    }

    public PrehandoverTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    public PreDefectContainerView getContainerView() {
        return mContainerView;
    }

    /**
     * Falls back to "0" when no WorkTrayObj was passed. SampleFragment.Builder passes an empty
     * Bundle, so its fragment gets "0".
     */
    protected String getWorkTrayId() {
        WorkTrayObj workTray = getWorkTray();
        if (workTray != null) {
            return workTray.getWorkTrayId();
        } else {
            return "0";
        }
    }

    public WorkTrayObj getWorkTray() {
        // getArguments() must be non-null, or this and every argument getter throws
        // NullPointerException; a missing key gives null.
        return (WorkTrayObj) getArguments().getSerializable(ARG_WorkTrayObj);
    }

    protected String getAppStaffRole() {
        return getArguments().getString(ARG_AppStaffRole);
    }

    @Override
    public void showPrehandoverTipDialog(String content, PrehandoverTipDialogListener constructionTipDialogListener) {
        // The dialog is built once and then reused. Each call sets its content and listener before
        // showing it.
        if (mHoaTipDialog == null) {

            View dialogView = LayoutInflater.from(getActivity()).inflate(com.welbelia.fun.handoverv2.R.layout.hoa_dialog_tip,
                    null, false);
            mHoaTipTv = (TextView) dialogView.findViewById(com.welbelia.fun.handoverv2.R.id.tv_hoa_dialog_tip);
            Button confirmBtn = (Button) dialogView.findViewById(com.welbelia.fun.handoverv2.R.id.btn_hoa_dialog_tip);

            // The listener field is read at click time, so the confirm button notifies whichever
            // listener the latest call stored, then closes the dialog.
            confirmBtn.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    super.showMethodPathInLogCat();

                    if (mHoaTipDialogListener != null) {
                        mHoaTipDialogListener.onConfirmBanClick();
                    }

                    mHoaTipDialog.dismiss();
                }
            });

            // The dialog is not cancelable, so only the confirm button closes it.
            mHoaTipDialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(dialogView).create();
        }
        // Content and listener are replaced on every call, including when the dialog is reused.
        mHoaTipTv.setText(content);
        mHoaTipDialogListener = constructionTipDialogListener;
        mHoaTipDialog.show();

    }

    @Override
    public void showInfo(String msg) {
        Toast.Long(getActivity(), msg);
    }

    public void showUserOffLineView(String errorMsg) {

    }

    /**
     * Bundle.getInt returns 0 when the key is absent.
     */
    protected int getAreaType() {
        return getArguments().getInt(ARG_AreaType);
    }

    protected String getBuildingName() {
        return getArguments().getString(ARG_BuildingName);
    }

    protected String getFloorName() {return getArguments().getString(ARG_FloorName);}

    protected String getUnitName() {
        return getArguments().getString(ARG_UnitName);
    }

    @Override
    public Observable<HandoverV2UserInterface> getHandoverV2User() {
        return mContainerView.getHandoverV2User();
    }

    @Override
    public void toSaveUser(String content) {
        mContainerView.toSaveUser(content);
    }

    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String msg) {
        mContainerView.showKickOutUiAction(msg);
    }

    @Override
    public void showPermissionRejectUiAction(String msg) {
        mContainerView.showPermissionRejectUiAction(msg);
    }

    @Override
    public void showIdentityInvalidationUiAction(String msg) {
        mContainerView.showIdentityInvalidationUiAction(msg);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    protected String getMalfunctionId() {
        // These getters use literal keys instead of the ARG_ constants, so callers must store
        // values under exactly the same spelling, including spaces.
        return getArguments().getString("malfunctionId");
    }

    protected String getMalfunctionClassId() {
        return getArguments().getString(" MalfunctionClassId");
    }

    protected String getPointName() {
        return getArguments().getString("PointName");
    }

    protected String getPointLocation() {
        return getArguments().getString("PointLocation");
    }

    protected String getPointImage() {
        return getArguments().getString("PointImage");
    }

    protected String getMalfunctionImageId() {
        return getArguments().getString("MalfunctionImageId");
    }

    protected String getAppStaffMalfunctionClassId() {
        return getArguments().getString("AppStaffMalfunctionClassId");
    }

    protected boolean getShowByClassIdOrAll() {
        // Bundle.getBoolean returns false when the key is absent.
        return getArguments().getBoolean("ShowByClassIdOrAll");
    }

    protected String getUnitInfoId() {
        return getArguments().getString("PARAMETER_UnitInfoId");
    }
}
