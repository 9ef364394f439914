/*
 * Shows the user's e-card QR code with the member image and number, and keeps the screen at full
 * brightness while the fragment is visible. The info presenter is created in onCreateView and the
 * QR presenter in onViewCreated. onViewCreated then starts the card-info load and the access QR
 * request and calls repeatGetQrCode. The presenters answer through the show...Ui callbacks, which
 * switch the ViewAnimator between its QR, loading, empty and failure children. Both presenters are
 * detached in onDestroyView, and the nested Builder creates the fragment with an empty argument
 * bundle.
 */
package com.welbelia.fun.ecard.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.basic.pub.view.newbase.UserBean;
import com.welbelia.fun.ecard.impl.R;
import com.welbelia.fun.ecard.other.presenter.GetECardQrCodeV2Presenter;
import com.welbelia.fun.ecard.other.view.inter.GetECardView;
import com.welbelia.fun.ecard.presenter.ECardInfoPresenter;
import com.welbelia.fun.ecard.view.base.ECardBaseFragment;
import com.welbelia.fun.ecard.view.base.ECardBaseFragmentBuilder;
import com.welbelia.fun.ecard.view.inter.ECardInfoView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class ECardQRCodeFragment extends ECardBaseFragment implements GetECardView, ECardInfoView {
    public static final String PAGE_TAG = ECardQRCodeFragment.class.getSimpleName();
    TextView mNoTv;
    ImageView mCardIv;
    ImageView mQrCodeIv;
    TextView mEmptyTv;
    TextView mFailTv;
    ViewAnimator mViewAnimator;

    private GetECardQrCodeV2Presenter mGetECardQrCodeV2Presenter;
    private ECardInfoPresenter infoDetailPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created and attached here, before onViewCreated calls updateECardInfo on it; it is
        // constructed with an empty string argument.
        infoDetailPresenter = new ECardInfoPresenter("");
        infoDetailPresenter.attachView(this);
        return inflater.inflate(R.layout.ecard_fragment_qrcode, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs first, so the shared title bar is reset before initViews sets the title and
        // shows the card-info button. In the other order, renew would hide that button again.
        super.onViewCreated(view, savedInstanceState);
        // The QR presenter must exist before uiAction, whose click listener calls it, and before
        // the two requests that follow.
        initGetECardQrCodeV2Presenter();
        uiAction();
        infoDetailPresenter.updateECardInfo();
        mGetECardQrCodeV2Presenter.updateAccessCredentialsQr();
        mGetECardQrCodeV2Presenter.repeatGetQrCode();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brightness is forced up on every resume and restored on every pause, so the override
        // lasts only while the fragment is in the foreground.
        SysRes.setWindowBrightnessOverrideFull(getActivity()); //碎片显示时，调整屏幕亮度最大
    }

    @Override
    public void onPause() {
        super.onPause();
        SysRes.setWindowBrightnessOverrideNone(getActivity()); //碎片不显示时，恢复系统亮度
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Relies on both presenters having been created in onCreateView and onViewCreated; if
        // either step was skipped, these calls throw NullPointerException.
        detachGetECardQrCodeV2Presenter();
        mGetECardQrCodeV2Presenter.detachView(false);
        infoDetailPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        // getView() is non-null only after onCreateView has returned, which is why uiAction is
        // called from onViewCreated.
        findViews(getView());
        initUI();
    }

    private void findViews(View rootView) {
        mNoTv = rootView.findViewById(R.id.NoTv_ecard_fragment_qrcode);
        mCardIv = rootView.findViewById(R.id.member_ic_ecard_fragment_qrcode);
        mQrCodeIv = rootView.findViewById(R.id.qrCodeIv_ecard_fragment_qrcode);
        mEmptyTv = rootView.findViewById(R.id.emptyTv_ecard_fragment_qrcode);
        mFailTv = rootView.findViewById(R.id.failTv_ecard_fragment_qrcode);
        mViewAnimator = rootView.findViewById(R.id.viewAnimator_ecard_fragment_qrcode);
    }


    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void setOnInteractListener() {
        // Tapping the animator, whichever state child it is showing, asks the QR presenter for the
        // card again.
        OnDebouncedClickListener click = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mGetECardQrCodeV2Presenter.reqGetECard();
            }
        };
        mViewAnimator.setOnClickListener(click);
    }

    private void initViews() {
        // The title is set only when a toolbar exists and this fragment is not nested in another
        // fragment, so a parent fragment's title is left alone.
        if (getToolBarManager() != null && getParentFragment() == null)
            getToolBarManager().setTitle(getString(R.string.resident_card));
        // The user bean is read once here and captured by the click handler below. Later changes
        // in storage are not picked up until the view is created again.
        UserBean userBean = MMKVHelper.getUserBean(UserBean.class);
        new ImageBuilder()
                .setDefaultImageRes(R.drawable.member_ic_card)
                .display(mCardIv, userBean.getCICMemberImage());
        if (getToolBarManager() != null)
        getToolBarManager().showECardInfo(true).clickECardInfo(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                String ecardInfo = infoDetailPresenter.getContentStr();
                // Text stored on the user bean takes precedence. The presenter's content string is
                // used only when that text is null or empty.
                if (TextUtils.isEmpty(userBean.getCICMemberInfo())) {
                    getContainerView().openHtmlContent(ecardInfo, getString(R.string.resident_card_rule));
                }else
                {
                    getContainerView().openHtmlContent(userBean.getCICMemberInfo(), getString(R.string.resident_card_rule));
                }
            }
        });
        // For a user name of 1001 the label reads No.:1001.
        String cardNum = "No.:" + userBean.getUserName();
        mNoTv.setText(cardNum);
    }

    private void initGetECardQrCodeV2Presenter() {
        mGetECardQrCodeV2Presenter = new GetECardQrCodeV2Presenter();
        mGetECardQrCodeV2Presenter.attachView(this);
    }

    private void detachGetECardQrCodeV2Presenter() {
        mGetECardQrCodeV2Presenter.detachView(false);
    }

    @Override
    public void showGetECardSuccUi(Bitmap qrCode) {
        // A null bitmap keeps whatever image was shown before, but the QR child is still
        // displayed.
        if (qrCode != null) {
            mQrCodeIv.setImageBitmap(qrCode);
        }
        // Indexes 0 to 3 follow the order of the ViewAnimator's children in ecard_fragment_qrcode.
        // Reordering them there changes which state each callback shows.
        mViewAnimator.setDisplayedChild(0);
    }


    @Override
    public void showLoadingAccessCredentialsQrUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyAccessCredentialsQrUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showGetECardFailUi(String errorMsg) {
        mViewAnimator.setDisplayedChild(3);
        mFailTv.setText(errorMsg);
    }

    private void initArgs() {
    }

    /**
     * The card-info content is read on demand through getContentStr in the click handler, so this
     * and the other info-state callbacks leave the views unchanged.
     */
    @Override
    public void showECardInfoUi() {

    }

    @Override
    public void showEmptyECardInfoUi() {

    }

    @Override
    public void showLoadingECardInfoUi() {

    }

    @Override
    public void showFailECardInfoUi() {

    }

    public static class Builder extends ECardBaseFragmentBuilder<ECardQRCodeFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public ECardQRCodeFragment create() {

            // No arguments are put into the bundle; the fragment still gets an empty, non-null
            // one.
            ECardQRCodeFragment fragment = new ECardQRCodeFragment();
            Bundle args = new Bundle();

            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        /**
         * Reads nothing, matching writeToParcel, which writes nothing. Any field added to the
         * builder must be written and read in the same order in both.
         */
        protected Builder(Parcel in) {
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }
}
