/*
 * Base fragment for the handover-appointment screens. It attaches to a host activity that
 * implements HoaContainerView and passes that host most of its view calls: user lookup, login,
 * authority rejections, tips and user updates. onAttach stores the host and registers this
 * fragment as its current one. onViewCreated takes the toolbar view from the host and builds a
 * HoaTipsPresenter, and onDestroyView undoes both. The host must be stored before onViewCreated
 * runs, because almost every method here reads mContainerView without a null check.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseMvpFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaTipsPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTipsView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaUserView;
import com.welbelia.hongkong.wheelock.utils.fun.pub.view.inter.UserUpdateView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.Observable;

public abstract class HoaBaseFragment<V extends BaseView, P extends BasePresenter<V>>
        extends CaBaseMvpFragment<V, P> implements HoaTipsView, HoaAndFulTipDialogView, UserBadAuthorityView<UserInterface>, HoaUserView, UserUpdateView<HoaUserInterface> {

    /**
     * Argument key that getAssignmentDate reads, so a subclass's arguments Bundle must store the
     * date under this key.
     */
    public static final String ARG_AssignmentDate = "ARG_AssignmentDate";

    /**
     * Holds the tip dialog now on screen, so the dismiss button and the next
     * showHoaAndFulTipDialog call can reach it.
     */
    private AlertDialog mHoaTipDialog;
    protected HoaContainerView mContainerView;
    protected HoaTitleBarView mToolBarManager;

    private HoaTipsPresenter mHoaTipsPresenter;

    /**
     * Needs arguments to have been set on the fragment, and returns null when the key is absent.
     */
    protected String getAssignmentDate() {
        return getArguments().getString(ARG_AssignmentDate);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a HoaContainerView host is kept, and that host also supplies the support fragment
        // manager stored in the inherited mFragmentManager field.
        if (activity instanceof HoaContainerView) {
            mContainerView = (HoaContainerView) activity;
            mContainerView.setCurrentFragment(this);
            mFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Read before super.onViewCreated, so the toolbar reference is already set while the base
        // class sets up the view.
        mToolBarManager = mContainerView.getHoaToolBarView();
        super.onViewCreated(view, savedInstanceState);
        // A new presenter is built for each view and attached with this fragment as its
        // HoaTipsView, and onDestroyView detaches it.
        mHoaTipsPresenter = new HoaTipsPresenter();
        mHoaTipsPresenter.attachView(this);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because the host may not have supplied a toolbar view.
        if (mToolBarManager != null) {
            mToolBarManager.renew();
        }

        mHoaTipsPresenter.detachView(false);
    }

    /**
     * Wires three layouts to fixed tip indexes: first selects 1, second 2 and third 3. Debounced
     * listeners mean rapid repeat taps do not queue several selections.
     */
    protected void initDocumentsBtnLls(final LinearLayout first, final LinearLayout second, final LinearLayout third) {

        first.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mHoaTipsPresenter.selectTips(1);
            }
        });
        second.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mHoaTipsPresenter.selectTips(2);
            }
        });
        third.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mHoaTipsPresenter.selectTips(3);
            }
        });

    }
    public HoaContainerView getContainerView(){
        return mContainerView;
    }


    /**
     * The fragment shows no tip itself and lets the host display it.
     */
    @Override
    public void showTipUi(HandoverAppointmentTips tip) {
        mContainerView.showTipUi(tip);
    }


    /**
     * Forwarded to the host, which owns the handover-appointment user.
     */
    @Override
    public Observable<HoaUserInterface> getHoaUser() {
        return mContainerView.getHoaUser();
    }


    /**
     * Forwarded to the host, which stores the user string.
     */
    @Override
    public void toSaveUser(String user) {
        mContainerView.toSaveUser(user);
    }


    /**
     * The dialog is rebuilt on each call, so it shows this call's tip and calls this call's
     * listener. It is not cancelable, so only its button closes it.
     */
    @Override
    public void showHoaAndFulTipDialog(String tip, final HoaAndFulTipDialogView.HoaAndFulTipDialogListener listener) {
        // Any earlier dialog is dismissed and dropped here, so the null check below always passes
        // and a fresh dialog with the current tip and listener is built.
        if (mHoaTipDialog != null) {
            mHoaTipDialog.dismiss();
            mHoaTipDialog = null;
        }
        if (mHoaTipDialog == null) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.hoa_dialog_tip, null, false);
            TextView tvAnnounce = (TextView) view.findViewById(R.id.tv_hoa_dialog_tip);
            Button btnDismiss = (Button) view.findViewById(R.id.btn_hoa_dialog_tip);
            tvAnnounce.setText(tip);
            btnDismiss.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Dismisses before calling the listener, and a null listener just closes the
                    // dialog.
                    mHoaTipDialog.dismiss();
                    if (listener != null) {
                        listener.onConfirmBanClick();
                    }
                }
            });

            mHoaTipDialog = new AlertDialog.Builder(getContext())
                    .setCancelable(false)
                    .setView(view).create();
        }
        mHoaTipDialog.show();
    }

    /**
     * UserNotLoginException from the host passes straight up to the caller.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return mContainerView.getUser_2();
    }

    @Override
    public void showKickOutUiAction(String reason) {
        mContainerView.showKickOutUiAction(reason);
    }

    @Override
    public void showPermissionRejectUiAction(String reason) {
        mContainerView.showPermissionRejectUiAction(reason);
    }

    @Override
    public void showIdentityInvalidationUiAction(String reason) {
        mContainerView.showIdentityInvalidationUiAction(reason);
    }

    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        return mContainerView.showUserLoginUiAction();
    }

    @Override
    public void showUserNoExistUiAction() {
        mContainerView.showUserNoExistUiAction();
    }

    @Override
    public Observable<HoaUserInterface> update4UserInfo() {
        return mContainerView.update4UserInfo();
    }

    /**
     * Default returns false; a subclass that handles back presses overrides it.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
