/*
 * Shows a clubhouse services menu with three rows. The conference-room row opens the local
 * meeting-room list page through the container's page-starter presenter; the other two rows only
 * show a coming-soon message. Views are bound with ButterKnife in onCreateView, bound again
 * through uiAction in onViewCreated, and unbound in onDestroyView. As a UserLoginView it also
 * receives login results: on success it stores the account, sets RESULT_OK, finishes the host
 * activity and starts MainActivity. The nested Builder creates instances with an empty argument
 * bundle and puts nothing into its Parcel.
 */
package com.welbelia.basic.fun.login.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.welbelia.basic.fun.R;
import com.welbelia.basic.fun.login.model.UserDataManager;
import com.welbelia.basic.fun.login.model.UserServerInterface;
import com.welbelia.basic.fun.login.presenter.UserLoginPresenter;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.login.view.base.UserBaseFragment;
import com.welbelia.basic.fun.login.view.base.UserFragmentBuilder;
import com.welbelia.basic.fun.login.view.inter.UserLoginView;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pc_hk.view.inter.ForgetPasswordView;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.fun.appPage.model.AppPageUrls;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;

import rx.functions.Action1;

import rx_activity_result.Result;

public class BookingServiceFragment extends UserBaseFragment<UserLoginView, UserLoginPresenter>
        implements UserLoginView, ForgetPasswordView {

    public static final String PAGE_TAG = BookingServiceFragment.class.getSimpleName();

    /**
     * Filled by the generated ViewBinder; all three rows are null between unbind in onDestroyView
     * and the next bind.
     */
    RelativeLayout mConferenceRoomRl;

    RelativeLayout mHermesLiveRl;

    RelativeLayout mOtherServicesRl;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the row references so that no views outlive the fragment's
        // view.
        ButterKnife.unbind(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.booking_fragment_home, container, false);
        // Binds as soon as the layout is inflated; findViews repeats the same assignments later on
        // getView().
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public UserLoginPresenter createPresenter() {
        JPushInterface.getRegistrationID(getActivity());
        UserLoginPresenter userLoginPresenter = new UserLoginPresenter();
        return userLoginPresenter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs argument setup at attach time, before any view exists.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so that getView() already returns the view inflated in onCreateView.
        uiAction();
    }

    void uiAction() {
        // getView() is non-null only after onCreateView has returned, which is why this step sits
        // in onViewCreated.
        findViews(getView());
        initUI();
    }

    private void findViews(View currentView) {
        ButterKnife.bind(this, currentView);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(com.welbelia.countrygarden.altissimo.R.string.home_Clubhouse);
    }

    private void setOnInteractListener() {
        // OnDebouncedClickListener delivers clicks through onDebouncedClick; each handler first
        // logs its method path.
        mConferenceRoomRl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Page starting goes through the host container, so this row works only while the
                // fragment sits in a UserContainerView activity.
                getContainerView().getAppPageStarterPresenter()
                        .startAppPage(AppPageUrls.EasyMeeting.MeetingRoomList.newAppLocalInstance());
            }
        });
        mHermesLiveRl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                showInfo(R.string.utils_Coming_Soon);

            }
        });
        mOtherServicesRl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                showInfo(R.string.utils_Coming_Soon);

            }
        });
    }

    /**
     * Builds a confirm dialog whose title is the prompt text followed by the number. Yes passes
     * the same number to callPhone; No has a null listener, so it only dismisses.
     */
    @SuppressWarnings("all")
    private void showCallPhoneDialog(final String psPhone) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                .setTitle(getResourceString(R.string.util_toast_dialornot) + psPhone)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(psPhone);
                    }
                })
                .setNegativeButton(R.string.util_text_no, null);
        showDialog(dialog);
    }


    /**
     * Opens the register page for a result. When the result is RESULT_OK, the fragment carried by
     * the result closes the login flow through succ2close; errors are only printed.
     */
    private void showUserRegisterPage() {
        getContainerView()
                .showUserRegisterPage(getActivity(), this)
                .subscribe(new Action1<Result<BookingServiceFragment>>() {
                    @Override
                    public void call(Result<BookingServiceFragment> result) {
                        if (result.resultCode() == Activity.RESULT_OK) {
                            result.targetUI().succ2close();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Order matters: the account is saved before succ2close finishes the activity and opens the
     * main page.
     */
    @Override
    public void showLoginSuccUi(UserServerInterface.UserLoginArg arg, UserBean bean) {
        Toast.Short(getActivity(), com.welbelia.basic.R.string.login_success);
        UserDataManager.sUserDataModel.saveLocalAccount(bean);
        succ2close();
    }

    /**
     * Needs the fragment to still be attached, because getActivity() is used directly. setResult
     * comes before finish so the caller receives RESULT_OK, and the finishing activity still
     * serves as the Context for starting MainActivity.
     */
    private void succ2close(){
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
        MainActivity.start(activity);
    }

    @Override
    public void showLoginArgUi(UserServerInterface.UserLoginArg arg) {
        // do nothing
    }

    @Override
    public void showLoginFailUi(UserServerInterface.UserLoginArg arg) {
        // do nothing
    }

    @Override
    public void showFindPassword8EmailUiAction() {
        // Delegates the e-mail password-recovery flow to LoginActivity with the host activity.
        LoginActivity.startFindPassword8Email(getActivity());
    }

    private void initArgs() {
    }

    /**
     * Creates fragments with an empty argument bundle, so a fragment takes no configuration from
     * its Builder. The Parcel constructor reads nothing and writeToParcel writes nothing, so a
     * Builder restored from a Parcel carries no state.
     */
    public static class Builder
            extends UserFragmentBuilder<BookingServiceFragment>
            implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public BookingServiceFragment create() {
            BookingServiceFragment fragment = new BookingServiceFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        protected Builder(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        /**
         * Rebuilds Builders through the Parcel constructor and sizes arrays for Parcelable
         * unmarshalling.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

    }

}
