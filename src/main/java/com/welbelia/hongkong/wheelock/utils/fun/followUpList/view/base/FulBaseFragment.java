/*
 * Base fragment for follow-up screens. It binds to a host activity that implements
 * FulContainerView and forwards user, login and permission-UI calls to it. It also reads its
 * screen arguments from the fragment's Bundle under the ARG_ keys and shows a shared one-button
 * tip dialog. onAttach must find a FulContainerView before onViewCreated runs, because
 * onViewCreated takes the title bar from that container and registers this fragment as the current
 * one before the superclass sets up the view.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulUserView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;
import com.welbelia.utils.imageMark.model.bean.ImageMarkResultObj;
import com.welbelia.utils.imageMark.view.base.ImageMarkActivity;
import com.welbelia.utils.imageMark.view.inter.ImageMarkView;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.Observable;

public abstract class FulBaseFragment extends CaBaseViewFragment
        implements HoaAndFulTipDialogView, FulUserView, UserBadAuthorityView<UserInterface>, ImageMarkView {
    /**
     * Keys for the arguments Bundle that the getters below read. A key that was never put reads
     * back as null.
     */
    public static final String ARG_MalfunctionClassId   = "ARG_MalfunctionClassId";
    public static final String ARG_DefectId             = "ARG_DefectId";
    public static final String ARG_MatterId             = "ARG_MalfunctionImageId";
    public static final String ARG_AppStaffRole         = "ARG_AppStaffRole";
    public static final String ARG_FulItem              = "ARG_FulItem";

    protected FulContainerView mContainerView;
    protected FulTitleBarView mToolBarManager;  // maybe null

    private AlertDialog mHoaTipDialog;

    public FulBaseFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a FulContainerView host is kept. Any other host leaves mContainerView null, and
        // every container call below would then throw.
        if(activity instanceof FulContainerView) {
            mContainerView = (FulContainerView)activity;
            // The host is also cast to FragmentActivity, and its support fragment manager goes
            // into the inherited mFragmentManager.
            mFragmentManager = ((FragmentActivity)activity).getSupportFragmentManager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The title bar is fetched again on every view creation, and renew() is skipped when the
        // container supplies none.
        mToolBarManager = mContainerView.getFulToolBarView();
        // This fragment is registered as current before super.onViewCreated, so the container
        // already points at it while the base setup runs.
        mContainerView.setCurrentFragment(this);

        if(mToolBarManager != null) {
            mToolBarManager.renew();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    public FulTitleBarView getToolBarManager() {
        return mToolBarManager;
    }

    public FulContainerView getContainerView() {
        return mContainerView;
    }

    @Override
    public void showHoaAndFulTipDialog(String tipText, final HoaAndFulTipDialogView.HoaAndFulTipDialogListener hoaAndFulTipDialogListener) {
        // The dialog is rebuilt on each call, so it shows this call's text and calls this call's
        // listener.
        if(this.mHoaTipDialog != null) {
            // Dropping the reference as well as dismissing means the block below always builds a
            // fresh dialog.
            this.mHoaTipDialog.dismiss();
            this.mHoaTipDialog = null;
        }
        if(this.mHoaTipDialog == null) {
            Context context = FulBaseFragment.this.getActivity();
            View descriptionBanDialogLayout = LayoutInflater.from(context)
                    .inflate(R.layout.hoa_dialog_tip, null, false);
            TextView tvTip = (TextView)descriptionBanDialogLayout.findViewById(R.id.tv_hoa_dialog_tip);
            Button btnTip = (Button)descriptionBanDialogLayout.findViewById(R.id.btn_hoa_dialog_tip);
            tvTip.setText(tipText);
            // A null listener is skipped, so the button then only closes the dialog.
            btnTip.setOnClickListener(
                    new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    if(hoaAndFulTipDialogListener != null) {
                        hoaAndFulTipDialogListener.onConfirmBanClick();
                    }
                    // mHoaTipDialog is read at click time, after the builder below has assigned
                    // it.
                    mHoaTipDialog.dismiss();
                }
            });

            this.mHoaTipDialog = new AlertDialog.Builder(this.getContext())
                    .setCancelable(false) //disabled click outside and BACK key
                    .setView(descriptionBanDialogLayout)
                    .create();
        }
        this.mHoaTipDialog.show();
    }

    @Override
    public void showInfo(String info) {
        // Info messages appear as a long toast on the host activity.
        Toast.Long(getActivity(), info);
    }

    /**
     * The user, login and permission methods from here on all delegate to the container, so they
     * need onAttach to have set it.
     */
    @Override
    public Observable<FulUserInterface> getFulUser() {
        return mContainerView.getFulUser();
    }

    @Override
    public void toSaveUser(String userString) {
        mContainerView.toSaveUser(userString);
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

    protected String getMatterId() {
        // Throws if no arguments Bundle was set on the fragment. The getters below share this
        // rule.
        return getArguments().getString(ARG_MatterId);
    }

    protected String getDefectId() {
        return getArguments().getString(ARG_DefectId);
    }

    protected String getMalfunctionClassId() {
        return getArguments().getString(ARG_MalfunctionClassId);
    }

    protected String getAppStaffRole() {
        return getArguments().getString(ARG_AppStaffRole);
    }

    protected FulItem getFulItem() {
        // The stored Serializable is cast to FulItem, so a value of another type throws
        // ClassCastException, and a missing key gives null.
        return (FulItem)getArguments().getSerializable(ARG_FulItem);
    }



    @Override
    public void startImageMark(String imagePath) {
        ImageMarkActivity.start(getActivity(), imagePath);
    }

    @Override
    public Observable<ImageMarkResultObj> createImageMarkResultObservable() {
        // Emits one new, empty ImageMarkResultObj and completes. The value does not depend on
        // anything startImageMark opened.
        return Observable.just(new ImageMarkResultObj());
    }

    @Override
    public boolean onBackPressed() {
        // Returning false reports the back press as not consumed by this fragment.
        return false;
    }

    public void showUserOffLineView(String bindErrorMsg) {

    }
}
