/*
 * Shows an access QR code as a bitmap and keeps it current. On view creation it attaches two
 * presenters, requests the code once, then requests it again every 60 seconds and whenever the
 * user taps the code area, the refresh icon or the empty and fail messages. Presenter results
 * arrive through the view callbacks, which switch a ViewAnimator between the image child (0), an
 * empty child (2 or 4, chosen by a flag in the fragment arguments) and the fail child (3). A
 * second presenter loads rule info on toolbar or description taps and opens it as HTML content,
 * and onDestroyView detaches both presenters and stops the timer.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessGetAccessQrCodeView;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessRuleInfoView;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessGetAccessQrCodePresenter;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessRuleInfoPresenter;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * to present the common qr code page
 */
public class AccessCredentialsCommonQrCodeFragment extends AccessCredentialsBaseFragment implements
        AccessGetAccessQrCodeView, AccessRuleInfoView {
    /**
     * Simple class name, returned by the builder's getPageTag to identify this page.
     */
    public static final String PAGE_TAG = AccessCredentialsCommonQrCodeFragment.class.getSimpleName();

    /**
     * Builds the fragment with one boolean argument; the builder can itself be parcelled, carrying
     * only that flag.
     */
    public static class Builder extends AccessCredentialsBaseFragmentBuilder<AccessCredentialsCommonQrCodeFragment> implements Parcelable {

        /**
         * Bundle key under which create() stores the flag and isAsRequestDataInstantlyPage reads
         * it back.
         */
        public static final String ARG_IsAsRequestDataInstantlyPage = "IsAsRequestDataInstantlyPage";

        //不用綁定AccessCredentialsId
        private boolean mIsAsRequestDataInstantlyPage = false;

        public Builder(Context context) {
            super(context);
        }

        /**
         * Passing true makes an empty or unbuildable QR result show ViewAnimator child 4 instead
         * of child 2.
         */
        public Builder(Context context, boolean isAsRequestDataInstantlyPage) {
            super(context);
            mIsAsRequestDataInstantlyPage = isAsRequestDataInstantlyPage;
        }

        @Override
        public AccessCredentialsCommonQrCodeFragment create() {
            AccessCredentialsCommonQrCodeFragment fragment = new AccessCredentialsCommonQrCodeFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(ARG_IsAsRequestDataInstantlyPage, mIsAsRequestDataInstantlyPage);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        // Parcelable
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flag is stored as one byte, 1 for true and 0 for false, and the Parcel
            // constructor must read exactly this one byte back.
            dest.writeByte(this.mIsAsRequestDataInstantlyPage ? (byte) 1 : (byte) 0);
        }

        protected Builder(Parcel in) {
            // Any nonzero byte counts as true, mirroring writeToParcel.
            this.mIsAsRequestDataInstantlyPage = in.readByte() != 0;
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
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

    /**
     * Bundle.getBoolean returns false when the key is absent, so such a fragment behaves as a
     * normal page and shows child 2 for empty results.
     */
    private boolean isAsRequestDataInstantlyPage() {
        return getArguments().getBoolean(Builder.ARG_IsAsRequestDataInstantlyPage);
    }

    /**
     * Both presenters are created and attached in onViewCreated, so nothing may use them before
     * then, and they are detached in onDestroyView.
     */
    private AccessGetAccessQrCodePresenter mAccessGetAccessQrCodePresenter;
    private AccessRuleInfoPresenter mAccessRuleInfoPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // dataAction reaches only initArgs, which is empty, so attaching starts no request;
        // loading begins in onViewCreated.
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view fields are bound here, before onViewCreated runs uiAction and the first
        // request, because those paths and the presenter callbacks dereference them.
        View rootView = inflater.inflate(R.layout.acx_accesscredentials_fragment_common_qr, container, false);
        mQrCodeIv = (ImageView) rootView.findViewById(R.id.qrCodeIv_accesscredentials_fragment_common_qr);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_accesscredentials_fragment_common_qr);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_accesscredentials_fragment_common_qr);
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_accesscredentials_fragment_common_qr);
        mRefreshIconIv = rootView.findViewById(R.id.refresh_iconIv_accesscredentials_fragment_common_qr);
        mAccessCredentialsDesTV = (TextView) rootView.findViewById(R.id.selected_area_accessarea_fragment_list);
        return rootView;
    }

    ImageView mQrCodeIv;
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;

    TextView mAccessCredentialsDesTV;

    View mRefreshIconIv;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bundle.getString yields null when the key is missing; this class's builder stores only
        // the flag in create().
        String accessCredentialsId = getArguments().getString("ARG_AccessCredentialsId");
        //用綁定的AccessCredentialsId去給presenter，這樣才知道是為哪個權限創建QRCode
        mAccessGetAccessQrCodePresenter = new AccessGetAccessQrCodePresenter(accessCredentialsId);
        mAccessGetAccessQrCodePresenter.attachView(this);
        mAccessRuleInfoPresenter = new AccessRuleInfoPresenter();
        mAccessRuleInfoPresenter.attachView(this);

        // UI setup runs after both presenters are attached and before the first request, so the
        // toolbar and click listeners exist when the first result is shown.
        uiAction();
        // The initial load passes 3, while every later refresh, timed or tapped, passes 4.
        mAccessGetAccessQrCodePresenter.updateAccessCredentialsQr(3);

        //每60秒刷新二維碼
        mSubscription = Observable.interval(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    // An error would end the interval, and with this empty handler the timed
                    // refreshes would stop without notice.
                    @Override
                    public void onError(Throwable e) {

                    }

                    // Observable.interval emits 0, 1, 2 and so on, the first tick 60 seconds after
                    // subscribing, so the first timed refresh comes a minute after the initial
                    // load; observeOn delivers each tick on the main thread, where the presenter
                    // and views are used.
                    @Override
                    public void onNext(Long time) {
                        // Logs the tick count with the elapsed realtime, so the spacing between
                        // refreshes can be checked.
                        L.d("------>刷新二維碼：" + time + " time:" + SystemClock.elapsedRealtime());
                        mAccessGetAccessQrCodePresenter.updateAccessCredentialsQr(4);
                    }
                });
    }

    /**
     * Holds the timer started in onViewCreated; onDestroyView unsubscribes it so no tick reaches
     * the presenter after it is detached.
     */
    private Subscription mSubscription;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAccessRuleInfoPresenter.detachView(false);
        mAccessGetAccessQrCodePresenter.detachView(false);
        // The null check covers a view destroyed before onViewCreated assigned the subscription.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        // getView() is non-null here because uiAction runs from onViewCreated, after onCreateView
        // returned the root view.
        findViews(getView());
        initUI();
    }

    private void initArgs() {
    }

    private void findViews(View view) {
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Only a page without a parent fragment gets the title and the info button, whose tap
        // loads the common rule info.
        if (getParentFragment() == null) {//為了避免在tab page裡面再嵌套顯示兩個title
            getToolBarManager().setTitle(R.string.accesscredentials_ecard);
            mToolBarManager.showInfo(true).clickInfo(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    mAccessRuleInfoPresenter.updateCommonAccessRuleInfo();
                }
            });
        }

        // Tapping the animator itself also requests a new code with 4, like the shared listener
        // below.
        mViewAnimator.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                mAccessGetAccessQrCodePresenter.updateAccessCredentialsQr(4);
            }
        });

        mAccessCredentialsDesTV.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Requests rule info with the fixed value 22, whereas the toolbar button calls
                // updateCommonAccessRuleInfo instead.
                mAccessRuleInfoPresenter.updateAccessRuleInfo(22);
            }
        });
    }

    private void setOnInteractListener() {
        // One listener is shared by the refresh icon, the image and both message views, so tapping
        // whichever child is showing asks for a fresh code.
        OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                mAccessGetAccessQrCodePresenter.updateAccessCredentialsQr(4);
            }
        };
        mRefreshIconIv.setOnClickListener(onDebouncedClickListener);
        mQrCodeIv.setOnClickListener(onDebouncedClickListener);
        mEmptyTv.setOnClickListener(onDebouncedClickListener);
        mFailTv.setOnClickListener(onDebouncedClickListener);
    }

    @Override
    public void showAccessRuleInfoUi() {
        // Every rule-info outcome dismisses the dialog opened by showLoadingAccessRuleInfoUi, so
        // none leaves it on screen; on success the presenter's HTML and title open through the
        // container view.
        dismissLoadingDialog();
        String titleString = mAccessRuleInfoPresenter.getRuleTitleString();
        getContainerView().openHtmlContent(mAccessRuleInfoPresenter.getAccessRuleInfo(), titleString);
    }

    @Override
    public void showLoadingAccessRuleInfoUi() {
        showLoadingDialog(true);
    }

    @Override
    public void showEmptyAccessRuleInfoUi() {
        dismissLoadingDialog();
    }

    @Override
    public void showFailAccessRuleInfoUi() {
        dismissLoadingDialog();
    }

    @Override
    public void showAccessGetAccessQrCodeUi() {
        // The code text comes from the presenter's current bean; a null bitmap is shown like an
        // empty result.
        Bitmap bitmap = QrHelper.createQrBitmap(mAccessGetAccessQrCodePresenter.getAccessQrBean().getAccessQRCode());
        if (bitmap != null) {
            mQrCodeIv.setImageBitmap(bitmap);
            mViewAnimator.setDisplayedChild(0);
        } else {
            if (!isAsRequestDataInstantlyPage()) {
                mViewAnimator.setDisplayedChild(2);
            } else {
                mViewAnimator.setDisplayedChild(4);
            }
        }
    }

    @Override
    public void showLoadingAccessGetAccessQrCodeUi() {
    }

    @Override
    public void showEmptyAccessGetAccessQrCodeUi() {
        // Same choice as the null-bitmap branch: child 2 for a normal page, child 4 when the
        // builder flag is true.
        if (!isAsRequestDataInstantlyPage()) {
            mViewAnimator.setDisplayedChild(2);
        } else {
            mViewAnimator.setDisplayedChild(4);
        }
    }

    @Override
    public void showFailAccessGetAccessQrCodeUi() {
        // A failure shows child 3 whatever the flag, and tapping its text view asks for the code
        // again.
        mViewAnimator.setDisplayedChild(3);
    }
}
