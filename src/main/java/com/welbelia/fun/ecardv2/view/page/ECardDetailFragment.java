/*
 * Shows one card's detail screen: a QR code and card number, a card background image, and a
 * toolbar button that opens the card rules as HTML. Three presenters are built from the same card
 * id, attached to this fragment as their view, and then asked to load. They report back through
 * the show…Ui callbacks, which switch one shared ViewAnimator between content (0), loading (1),
 * empty (2) and failure (3). After the first detail load, a one-shot timer reloads the detail when
 * the QR code's effective duration runs out, and each successful reload starts the next timer.
 * While the fragment is resumed the window is held at full brightness and kept on; onDestroyView
 * undoes that, cancels the timer and detaches the presenters.
 */
package com.welbelia.fun.ecardv2.view.page;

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

import com.bumptech.glide.Glide;
import com.welbelia.fun.ecardv2.impl.R;
import com.welbelia.fun.ecardv2.model.bean.ECardBean;
import com.welbelia.fun.ecardv2.presenter.ECardDetailPresenter;
import com.welbelia.fun.ecardv2.presenter.ECardImagePresenter;
import com.welbelia.fun.ecardv2.presenter.ECardInfoPresenter;
import com.welbelia.fun.ecardv2.view.base.ECardBaseFragment;
import com.welbelia.fun.ecardv2.view.base.ECardBaseFragmentBuilder;
import com.welbelia.fun.ecardv2.view.inter.ECardDetailView;
import com.welbelia.fun.ecardv2.view.inter.ECardImageView;
import com.welbelia.fun.ecardv2.view.inter.ECardInfoView;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class ECardDetailFragment extends ECardBaseFragment implements ECardDetailView,ECardImageView, ECardInfoView{


    /**
     * Simple class name, handed to the navigation layer through Builder.getPageTag.
     */
    public static final String PAGE_TAG = ECardDetailFragment.class.getSimpleName();


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so it may only prepare data; in this class the chain ends
        // in the empty initArgs.
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ecard_fragment_detail_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing key makes getString return null, and that null is passed unchanged to all
        // three presenters.
        String eCardId = getArguments().getString("ARG_ECardId");
        mECardInfoPresenter = new ECardInfoPresenter(eCardId);
        mECardInfoPresenter.attachView(this);
        mECardDetailPresenter = new ECardDetailPresenter(eCardId);
        mECardDetailPresenter.attachView(this);
        mECardImagePresenter = new ECardImagePresenter(eCardId);
        mECardImagePresenter.attachView(this);
        // Views must be looked up before the update calls below, because their callbacks write
        // straight into mViewAnimator, mQrCodeIv, mNoTv and mCardTv.
        uiAction();
        mECardInfoPresenter.updateECardInfo();
        mECardDetailPresenter.updateECardDetail();
        mECardImagePresenter.updateECardImage();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with setWindowBrightness(1) in onResume; the negative value hands brightness back
        // to the system setting.
        setWindowBrightness(-1);
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // mSubscription stays null until the first showECardDetailUi, so the check covers a view
        // destroyed before any detail loaded; cancelling stops a pending reload from calling a
        // detached presenter.
        if(mSubscription!=null){
            mSubscription.unsubscribe();
        }
        mECardImagePresenter.detachView(false);
        mECardInfoPresenter.detachView(false);
        mECardDetailPresenter.detachView(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The toolbar belongs to the activity and other pages can change it, so the back icon is
        // set again on every resume.
        getToolBarManager().getToolbar().setNavigationIcon(R.drawable.pub_ic_back);
        setWindowBrightness(1);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * getAttributes returns the window's parameters; the change takes effect only once they are
     * written back with setAttributes.
     */
    private void setWindowBrightness(float brightness) {
        Window window = getActivity().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 0 to 1.0
        lp.screenBrightness = brightness;//亮度值取值的范围是 0.0 到 1.0.如果把该值设置为负数，则使用默认亮度；
        window.setAttributes(lp);
    }

    /**
     * Created in onViewCreated and replaced on each new view; null before the first view exists.
     */
    private ECardImagePresenter mECardImagePresenter;
    private ECardDetailPresenter mECardDetailPresenter;
    private ECardInfoPresenter mECardInfoPresenter;

    void dataAction() {
        initArgs();
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void initArgs() {

    }

    /**
     * Each cast has to match the widget type in ecard_fragment_detail_v2, or it throws
     * ClassCastException at startup.
     */
    private void findViews(View view) {
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_ecard_fragment_detail);
        mFailTv = (TextView) view.findViewById(R.id.failTv_ecard_fragment_detail);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_ecard_fragment_detail);
        mQrCodeIv = (ImageView) view.findViewById(R.id.qrCodeIv_ecard_fragment_detail);
        mCardTv = (ImageView) view.findViewById(R.id.cardBg_ecard_fragment_detail);
        mNoTv = (TextView) view.findViewById(R.id.NoTv_ecard_fragment_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        getToolBarManager().setTitle(R.string.resident_card);
    }

    private void setOnInteractListener() {

    }

    @Override
    public void showECardInfoUi() {
        getToolBarManager().showECard(true);
        // The listener reads the presenter's content string at click time, so it always opens the
        // most recently loaded rules text under the resident_card_rule title.
        getToolBarManager().clickECard(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                String str = mECardInfoPresenter.getContentStr();
                getContainerView().openHtmlContent(str, getString(R.string.resident_card_rule));
            }
        });
    }

    @Override
    public void showEmptyECardInfoUi() {

    }

    @Override
    public void showFailECardInfoUi() {

    }

    @Override
    public void showLoadingECardInfoUi() {

    }

    @Override
    public void showECardDetailUi() {
        ECardBean eCardBean = mECardDetailPresenter.getECardBean();
        // When no bitmap comes back, the ImageView keeps whatever QR image it showed before.
        Bitmap bitmap = QrHelper.createQrBitmap(eCardBean.getCICMemberQRCode());
        if (bitmap != null) {
            mQrCodeIv.setImageBitmap(bitmap);
        }
        String noString = "No.:" + eCardBean.getCardNo();
        mNoTv.setText(noString);
        // Example: a duration of 60 emits once after 60 s on the main thread and reloads the
        // detail; a successful reload calls this method again, which stores a new one-shot timer
        // in mSubscription.
        mSubscription = Observable.timer(eCardBean.getQRCodeEffectiveDuration(), TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        mECardDetailPresenter.updateECardDetail();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Timer errors are only printed, so the QR code stops refreshing until
                        // something else triggers a detail load.
                        throwable.printStackTrace();
                    }
                });
        mViewAnimator.setDisplayedChild(0);
    }
    private Subscription mSubscription;

    /**
     * The detail and image presenters drive the same animator with the same child indexes, so
     * whichever reports last decides what is on screen.
     */
    @Override
    public void showLoadingECardDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyECardDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailECardDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Filled by findViews; they stay null until onViewCreated has run.
     */
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;
    ImageView mQrCodeIv;
    TextView mNoTv;
    ImageView mCardTv;

    @Override
    public void showECardImageUi() {
        mViewAnimator.setDisplayedChild(0);
        String imageStr = mECardImagePresenter.getECardImage();
        ImageBuilder imageBuilder = new ImageBuilder();
        imageBuilder.setDefaultImageRes(R.drawable.member_ic_card).display(mCardTv,imageStr);
        // The placeholder and error drawable are both member_ic_card, so the default card shows
        // while loading and whenever the URL fails to load.
        Glide.with(getActivity()).load(imageStr).placeholder(R.drawable.member_ic_card).error(R.drawable.member_ic_card).into(mCardTv);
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


    /**
     * Builds the fragment for navigation with an empty argument Bundle. It writes no fields to a
     * Parcel and reads none back, so a restored Builder carries no state; the Context goes only to
     * the base builder.
     */
    public static class Builder extends ECardBaseFragmentBuilder<ECardDetailFragment> implements Parcelable {

        public Builder(Context context){
            super(context);
        }

        @Override
        public ECardDetailFragment create() {
            ECardDetailFragment fragment = new ECardDetailFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        protected Builder(Parcel in) {
        }

        /**
         * Parcelable requires this static CREATOR so the system can rebuild a Builder from a
         * Parcel.
         */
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
}
