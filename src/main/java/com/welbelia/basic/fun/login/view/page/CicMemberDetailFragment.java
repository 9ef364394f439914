/*
 * Displays a member card screen: a QR code and user name from the user-detail presenter, plus a
 * card image and rule text from two e-card presenters created in onCreateView. onViewCreated binds
 * the views and then asks all three presenters to load. Each presenter reports back through
 * show*Ui callbacks that switch one shared ViewAnimator between content (0), loading (1), empty
 * (2) and failure (3), so whichever callback arrives last decides what is visible. While resumed,
 * the window is forced to full brightness and kept on; onDestroyView restores the default
 * brightness, clears that flag, cancels the QR refresh timer and detaches the e-card presenters.
 */
package com.welbelia.basic.fun.login.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.quaneza.acxvirtualcard.R;
import com.welbelia.basic.fun.login.presenter.UserDetailPresenter;
import com.welbelia.basic.fun.login.view.inter.UserDetailView;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterBaseFragment;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterFragmentBuilder;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.fun.ecardv2.presenter.ECardImagePresenter;
import com.welbelia.fun.ecardv2.presenter.ECardInfoPresenter;
import com.welbelia.fun.ecardv2.view.inter.ECardImageView;
import com.welbelia.fun.ecardv2.view.inter.ECardInfoView;
import com.welbelia.mainland.publibs.helper.QrHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * CIC Member Detail . 会员卡详情
 */

public class CicMemberDetailFragment
        extends PersonalCenterBaseFragment<UserDetailView, UserDetailPresenter>
        implements UserDetailView, ECardInfoView, ECardImageView {

    public static final String PAGE_TAG = CicMemberDetailFragment.class.getSimpleName();

    /**
     * Set by the generated ViewBinder; all of these are null after ButterKnife.unbind.
     */
    TextView mNoTv;//编号
    ImageView mQrCodeIv;//二维码
    TextView mEmptyTv;
    TextView mFailTv;
    ImageView mCardTv;
    ViewAnimator mViewAnimator;

    /**
     * Both e-card presenters exist only from onCreateView to onDestroyView, where they are
     * attached and detached.
     */
    private ECardInfoPresenter infoDetailPresenter;
    private ECardImagePresenter mECardImagePresenter;

    @Override
    public void showECardInfoUi() {
        // Shows the membership-card icon in the title bar. Tapping it opens a web view with the
        // info presenter's content string, titled with the card-rule string.
        getTitleBarManager()
                .showMembershipCardImg(true)
                .clickMembershipCardImg(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        String content = infoDetailPresenter.getContentStr();
                        String title = getString(R.string.resident_card_rule);
                        WebViewActivity.start4htmlContent(getActivity(), content, title);
                    }
                });

        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingECardInfoUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyECardInfoUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailECardInfoUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showECardImageUi() {
        // Loads the presenter's image URL into the card view, with a default drawable used as the
        // placeholder.
        String url = mECardImagePresenter.getECardImage();
        ImageBuilder builder = new ImageBuilder();
        builder.setDefaultImageRes(com.welbelia.countrygarden.altissimo.R.drawable.member_ic_card_default)
                .display(mCardTv, url);
        // Switches to the content child only while the animator is still bound.
        if (mViewAnimator != null)
            mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingECardImageUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyECardImageUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailECardImageUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.welbelia.countrygarden.altissimo.R.layout.personal_center_fragment_cic_member_info, container, false);
        ButterKnife.bind(this, view);
        // Presenters are created and attached after binding, so their callbacks can reach bound
        // views once onViewCreated starts the loads.
        infoDetailPresenter = new ECardInfoPresenter("");
        infoDetailPresenter.attachView(this);
        mECardImagePresenter = new ECardImagePresenter("");
        mECardImagePresenter.attachView(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A negative screenBrightness tells the window to fall back to the user's preferred
        // brightness, undoing the value of 1 set in onResume.
        setWindowBrightness(-1);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ButterKnife.unbind(this);
        // Cancels a pending QR refresh so that it cannot reload user details after the views are
        // gone.
        if (mSubscription != null)
            mSubscription.unsubscribe();
        infoDetailPresenter.detachView(false);
        mECardImagePresenter.detachView(false);
    }

    /**
     * Holds the most recent refresh timer; showUserDetailUi replaces it on every successful load.
     */
    private Subscription mSubscription;

    @Override
    public UserDetailPresenter createPresenter() {
        return new UserDetailPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 1 is full brightness, which makes the QR code easier to scan; onDestroyView reverses
        // this together with the keep-screen-on flag.
        setWindowBrightness(1);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // Loads start only after uiAction, because their callbacks write into the bound fields and
        // the title bar.
        presenter.updateUserDetail();
        infoDetailPresenter.updateECardInfo();
        mECardImagePresenter.updateECardImage();
    }

    void uiAction() {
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
        getTitleBarManager().setTitle(R.string.resident_card);
    }

    private void setOnInteractListener() {

    }

    @Override
    public void showUserDetailUi() {
        // Builds the QR bitmap from the user's QR string; if QrHelper returns null, the previous
        // image stays. A one-shot timer then reloads the details after the QR code's effective
        // duration in seconds, and the reload calls back here and arms the next timer. For
        // example, a duration of 60 refreshes the code every 60 s while the view exists.
        UserBean bean = presenter.getUserBean();
        // 根据二维码url生成二维码
        Bitmap qr = QrHelper.createQrBitmap(bean.getCICMemberQRCode());
        if (qr != null) {
            mQrCodeIv.setImageBitmap(qr);
        }
        String userName = bean.getUserName();
        mNoTv.setText(userName);
        mSubscription = Observable
                .timer(bean.getQRCodeEffectiveDuration(),
                        TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        presenter.updateUserDetail();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingUserDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyUserDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailUserDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Writes brightness into the window's layout params: values from 0 to 1 range from dark to
     * full, and negative values restore the default. Needs an attached activity.
     */
    private void setWindowBrightness(float brightness) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0到1,调整亮度暗到全亮
        lp.screenBrightness = brightness;
        window.setAttributes(lp);
    }

    private void initArgs() {

    }

    /**
     * Creates fragments with an empty argument bundle. The Parcel constructor and writeToParcel
     * move no fields, so a restored Builder carries no state.
     */
    public static class Builder
            extends PersonalCenterFragmentBuilder<CicMemberDetailFragment>
            implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public CicMemberDetailFragment create() {
            CicMemberDetailFragment fragment = new CicMemberDetailFragment();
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
