/*
 * Shows one visitor registration record: its visit time, submit time, QR code, an expiry notice
 * and a list of registered visitors, with actions to share the QR link and to cancel the
 * registration. The Builder puts the record key into the fragment arguments, and onViewCreated
 * reads the key back, creates a detail presenter and a cancel presenter, wires the views and asks
 * the detail presenter for data. That presenter answers through the show...Ui callbacks, which
 * switch the ViewAnimator page and, on success, copy the RegisterRecordBean into the views and the
 * visitor list. The cancel presenter is started from a confirm dialog and reports back through the
 * cancel callbacks.
 */
package com.welbelia.fun.visitorregisterimpl.registerrecord.view.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.basic.pub.view.newbase.MyWebViewActivity;
import com.welbelia.fun.visitorregister.registerrecord.RegisterRecordModule;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.presenter.RegisterRecordDetailPresenter;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordDetailView;
import com.welbelia.fun.visitorregisterimpl.R;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.BaseRegisterRecordFragmentBuilder;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.base.RegisterRecordBaseFragment;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.model.OtherServerInterface;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.model.bean.CancelVisitorRegisterResultBean;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.presenter.CancelVisitorRegisterPresenter;
import com.welbelia.fun.visitorregisterimpl.registerrecord.view.other.view.inter.CancelVisitorRegisterView;
import com.welbelia.utils.helper.QrHelper;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

/**
 * Serves as the view for two presenters at once: the detail presenter drives the page state and
 * data, and the cancel presenter handles withdrawing the registration.
 */
public class RegisterRecordDetailFragment
        extends RegisterRecordBaseFragment
        implements RegisterRecordDetailView, CancelVisitorRegisterView {

    /**
     * Returned by Builder.getPageTag, so every page built by the Builder carries this simple class
     * name as its tag.
     */
    public static final String PAGE_TAG = RegisterRecordDetailFragment.class.getSimpleName();
    /**
     * Argument keys shared with Builder.create; the record id key is read back in onViewCreated.
     */
    private static final String ARG_RegisterRecordId = "ARG_RegisterRecordId";
    private static final String ARG_IsFromSubmitPage = "ARG_IsFromSubmitPage";

    /**
     * View references are bound in onCreateView, so they are null before that point.
     */
    ImageView mQrcodeIv;
    TextView mOutTimeTv;
    TextView mAddTimeTv;
    TextView mTimeTv;
    RecyclerView mRecyclerView;
    ViewAnimator viewAnimator;
    LinearLayout mShareBtnVisitorLl;
    LinearLayout mCancelBtnVisitorLl;

    private RegisterRecordDetailPresenter mRegisterRecordDetailPresenter;
    private CancelVisitorRegisterPresenter mCancelVisitorRegisterPresenter;
    private LayoutInflater mLayoutInflater;
    private RegisterDetailListAdapter mRegisterDetailListAdapter;
    /**
     * recordBean and keyId are filled only in showRegisterRecordDetailUi, so sharing, the larger
     * QR dialog and cancelling read null until a detail load has succeeded.
     */
    private RegisterRecordBean recordBean;
    private String keyId;

    public RegisterRecordDetailFragment() {
        // Required empty public constructor
    }

    /**
     * onAttach runs before any view exists, so only non-view setup belongs in dataAction.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.visitor_register_fragment_record_detial, container, false);
        // Binds every view field here so that uiAction, called later from onViewCreated, can use
        // them.
        mQrcodeIv = (ImageView) view.findViewById(R.id.qrcode_visitor_register_fragment_detail);
        mOutTimeTv = (TextView) view.findViewById(R.id.outtimeTv_detail_fragment);
        mAddTimeTv = (TextView) view.findViewById(R.id.addTimeTv_visitor_register_fragment_detail);
        mTimeTv = (TextView) view.findViewById(R.id.timeTv_visitor_register_fragment_record_detial);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_registerRecord_detial_fragment);
        viewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator);
        mShareBtnVisitorLl = (LinearLayout) view.findViewById(R.id.shareBtn_visitor_register_fragment_record_detial);
        mCancelBtnVisitorLl = (LinearLayout) view.findViewById(R.id.cancelBtn_visitor_register_fragment_record_detial);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects the arguments Bundle set by Builder.create; a fragment created without it would
        // throw here, because getArguments returns null.
        String registerRecordId = getArguments().getString(ARG_RegisterRecordId);

        mRegisterRecordDetailPresenter = new RegisterRecordDetailPresenter(registerRecordId);
        // Attached before any request is made so that presenter callbacks have a view to reach.
        mRegisterRecordDetailPresenter.attachView(this);

        mCancelVisitorRegisterPresenter = new CancelVisitorRegisterPresenter();
        mCancelVisitorRegisterPresenter.attachView(this);

        // Runs before the detail request so the RecyclerView already has its layout manager and
        // the buttons their listeners when data arrives.
        uiAction();
        mRegisterRecordDetailPresenter.updateRegisterRecordDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches both presenters when the views are destroyed, so later callbacks do not touch
        // view fields that belong to a destroyed layout.
        mRegisterRecordDetailPresenter.detachView(false);
        mCancelVisitorRegisterPresenter.detachView(false);
    }

    void dataAction() {
        initArgs();
    }

    /**
     * getView is non-null here only because this is called from onViewCreated.
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Hides every toolbar action so that only the title shows on this page.
        getToolBarManager()
                .setTitle(getString(R.string.Record_Details_visitor_detail_fragment))
                .showSubmit(false)
                .showManager(false)
                .showSave(false)
                .showShare(false)
                .clickShare(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                    }
                });
    }

    /**
     * Builds a larger copy of the QR code from the same string as the inline image, in a dialog
     * that cannot be cancelled, so only the share text or the dismiss area closes it.
     */
    private void showQrLargerDialog() {
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.visitor_register_dialog_show_qrcode_larger, null, false);
        ImageView qrCodeLargerIv = (ImageView) view1.findViewById(R.id.qr_code_larger_iv);
        LinearLayout dismissLl = (LinearLayout) view1.findViewById(R.id.dismiss_ll_dialog_time_select);
        TextView whatsAppTv = (TextView) view1.findViewById(R.id.whatsAppTv_share_dialog);
        qrCodeLargerIv.setImageBitmap(QrHelper.createQrBitmap(recordBean.getQRCodeStr()));

        AlertDialog dialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(view1).show();
        // The size is applied after show(), once the dialog window exists: 350 by 400 dp converted
        // to pixels through dip2px.
        dialog.getWindow().setLayout(dip2px(getActivity(), 350), dip2px(getActivity(), 400));
        whatsAppTv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                shareWhatsApp();
                dialog.dismiss();
            }
        });
        dismissLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                dialog.dismiss();
            }
        });
    }

    /**
     * Sends the record's QR web URL, after a fixed text prefix, as a plain-text ACTION_SEND
     * through a system chooser, so any app that accepts text/plain can receive it; recordBean must
     * already be set.
     */
    public void shareWhatsApp() {
        final String url = recordBean.getQRCodeWebURL();
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, "\u8a2a\u5ba2\u4e8c\u7dad\u78bc Visitor QR Code " + url);
        getActivity().startActivity(Intent.createChooser(share, getResourceString(R.string.visitor_qrcode_dialog)));
    }

    private void setOnInteractListener() {
        mLayoutInflater = LayoutInflater.from(getActivity());

        // Nested scrolling is off and the layout manager below refuses vertical scrolling, so the
        // visitor list does not scroll on its own.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Vertical orientation, one visitor per row.
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mShareBtnVisitorLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                shareWhatsApp();
            }
        });
        mCancelBtnVisitorLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Asks for confirmation first; the cancel request is sent only from the positive
                // button.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle(getContext().getString(R.string.visiting_mode_cancel_tip));
                builder.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the keyId taken from the last loaded record; the result comes back
                        // through showCancelVisitorRegisterSuccUi or
                        // showCancelVisitorRegisterFailUi.
                        mCancelVisitorRegisterPresenter.getCancelVisitorRegister(keyId);
                    }
                });

                // A null listener means the negative button only closes the dialog.
                builder.setNegativeButton(R.string.util_text_cancel, null);

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Success callback: shows page 0 of the ViewAnimator and fills the header, the QR image and
     * the visitor list from the presenter's current bean.
     */
    @Override
    public void showRegisterRecordDetailUi() {
        viewAnimator.setDisplayedChild(0);

        // The cancel button is shown or hidden by a flag read from the global settings store under
        // the "VisitorRegisterIsDel_Key" key.
        Boolean isDel = MMKVHelper.getObj8Key4GlobalSettings("VisitorRegisterIsDel_Key", boolean.class);
        SysRes.setVisibleOrGone(mCancelBtnVisitorLl,isDel);
        recordBean = mRegisterRecordDetailPresenter.getRegisterRecordBean();
        keyId = recordBean.getKeyId();
        mTimeTv.setText(recordBean.getVisitorStart_EndTime());
        // Inserts the add time into the submit-time format string from resources.
        mAddTimeTv.setText(String.format(getString(R.string.submitTime_detail_fragment), recordBean.getAddTime()));
        Bitmap qrCodeBitmap = QrHelper.createQrBitmap(recordBean.getQRCodeStr());
        mQrcodeIv.setImageBitmap(qrCodeBitmap);
        // Expired once the server time passes the start of the day after the visit end date
        DateTime currentTime = new DateTime(recordBean.getCurrentServerTime());
        // Example: if the visit ends on day D at 18:00, plusDays(1) and withTime(0,0,0,0) give
        // midnight at the start of D+1; a server time of 00:00:01 on D+1 counts as expired, while
        // 23:59 on D does not.
        if (currentTime.isAfter(recordBean.getVisitorEndTime().plusDays(1).withTime(0, 0, 0, 0))) {
            SysRes.setVisibleOrGone(mOutTimeTv, true);
            // Fades the QR code to 30% opacity next to the expiry notice.
            mQrcodeIv.setAlpha(0.3f);
        } else {
            SysRes.setVisibleOrGone(mOutTimeTv, false);
        }

        // The first load creates and sets the adapter; later loads reuse it, refresh every row and
        // scroll to the last visitor.
        if (mRegisterDetailListAdapter != null && mRecyclerView.getAdapter() != null) {
            mRegisterDetailListAdapter.notifyDataSetChanged();
            mRecyclerView.scrollToPosition(mRegisterDetailListAdapter.getItemCount() - 1);
        } else {
            mRegisterDetailListAdapter = new RegisterDetailListAdapter();
            mRecyclerView.setAdapter(mRegisterDetailListAdapter);
        }
    }

    @Override
    public void showLoadingRegisterRecordDetailUi() {
        // ViewAnimator pages used here: 0 record content, 1 loading, 2 empty, 3 load failure.
        viewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showDateFailDetailUi() {

    }

    @Override
    public void showEmptyRegisterRecordDetailUi() {
        viewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailRegisterRecordDetailUi() {
        viewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showCancelVisitorRegisterSuccUi(OtherServerInterface.CancelVisitorRegisterArg arg,
                                                CancelVisitorRegisterResultBean bean) {
        // A successful cancel closes the hosting activity as a whole, not just this fragment.
        getActivity().finish();
    }

    @Override
    public void showCancelVisitorRegisterFailUi(OtherServerInterface.CancelVisitorRegisterArg arg) {

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating; for example 350 dp at density
     * 2.0 gives 700.5, which becomes 700.
     */
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private void findViews(View view) {
    }

    private void initArgs() {
    }


    /**
     * Reads the visitor list from the presenter's bean on every call instead of keeping a copy, so
     * notifyDataSetChanged is enough after a reload.
     */
    public class RegisterDetailListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return RegisterDetailVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            RegisterDetailVh vh = (RegisterDetailVh) holder;
            // Uses the holder's adapter position to pick the visitor from the presenter's list.
            RegisterRecordBean.VisitorItem visitorItem = mRegisterRecordDetailPresenter.getRegisterRecordBean().getVisitorItem().get(vh.getAdapterPosition());
            vh.mNameTv.setText(visitorItem.getUserName());
            // An IDType of 1 shows the ID-card label; any other value shows the Hong
            // Kong/Macau/other label.
            vh.mTypeTv.setText(visitorItem.getIDType() == 1 ?
                    getString(R.string.visitor_idcard_submit_item_fragment) :
                    getString(R.string.visitor_HK_Macau_other_item_submit_fragment));
            vh.mPlateNoTv.setText(visitorItem.getLicensePlate());
            vh.mColleagueNumTv.setText(visitorItem.getColleagueNum());
            // Masks the ID number to at most its first 4 characters plus "****": "A1234567" shows
            // "A123****", "AB" shows "AB****"; a number rejected by isNotNAstring or equal to the
            // text "null" shows the not-provided text.
            vh.mNumberTv.setText(SysRes.isNotNAstring(visitorItem.getIDNumber()) && !"null".equals(visitorItem.getIDNumber())?
                    visitorItem.getIDNumber().substring(0, visitorItem.getIDNumber().length() <= 4 ? visitorItem.getIDNumber().length() : 4) + "****" :
                    getString(R.string.Not_Provided_visitor_manager));
            // The phone is shown in full under the same two checks, else the not-provided text.
            vh.mPhoneTv.setText(SysRes.isNotNAstring(visitorItem.getTelPhone()) && !"null".equals(visitorItem.getTelPhone()) ? visitorItem.getTelPhone() : getString(R.string.Not_Provided_visitor_manager));


            //申报证件信息开关
            boolean showCertificateInformation = RegisterRecordModule.getInstance().isSubmitCertificateInformation();
            SysRes.setVisibleOrGone(vh.mVisitorCertificateInformation, showCertificateInformation);

            //显示抵达地点开关
            boolean showArrivalPlace = RegisterRecordModule.getInstance().isShowArrivalPlace();
            SysRes.setVisibleOrGone(vh.mArrivalPlaceLL, showArrivalPlace);

            //同事工号
            boolean showColleagueNum = RegisterRecordModule.getInstance().isShowColleagueNum();
            SysRes.setVisibleOrGone(vh.mShowColleagueNumLl, showColleagueNum);

            //车牌
            boolean showLicensePlate = RegisterRecordModule.getInstance().isShowLicensePlate()
                                       && !TextUtils.isEmpty(visitorItem.getLicensePlate());
            SysRes.setVisibleOrGone(vh.mShowLicensePlateLl, showLicensePlate);

            //车位使用详情查询
            String licensePlate = visitorItem.getLicensePlate();
            boolean hasLicensePlate = !TextUtils.isEmpty(licensePlate);
            SysRes.setVisibleOrGone(vh.mParkingDetailBt, hasLicensePlate);
            // Set on every bind because holders are recycled; each listener opens the
            // parking-record URL of the visitor bound at that time.
            vh.mParkingDetailBt.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    super.showMethodPathInLogCat();
                    MyWebViewActivity.start(getContext(), visitorItem.getCarParkSlotRightsRecordUrl());
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the visitors in the presenter's current bean.
            return mRegisterRecordDetailPresenter.getRegisterRecordBean().getVisitorItem().size();
        }
    }


    /**
     * Holds the views of one visitor row; all are looked up once when the holder is created.
     */
    static class RegisterDetailVh
            extends RecyclerView.ViewHolder {
        LinearLayout mVisitorCertificateInformation;
        TextView mPhoneTv;
        TextView mNumberTv;
        TextView mTypeTv;
        TextView mNameTv;
        LinearLayout mArrivalPlaceLL;
        LinearLayout mShowColleagueNumLl;
        LinearLayout mShowLicensePlateLl;
        TextView mPlateNoTv;
        TextView mColleagueNumTv;
        Button mParkingDetailBt;

        RegisterDetailVh(View itemView) {
            super(itemView);
            mVisitorCertificateInformation = (LinearLayout) itemView.findViewById(R.id.mVisitorCertificateInformation_visitor_register_fragment_detail_list_item);
            mPhoneTv = (TextView) itemView.findViewById(R.id.phoneTv_visitor_register_fragment_detail_list_item);
            mNumberTv = (TextView) itemView.findViewById(R.id.numberTv_visitor_register_fragment_detail_list_item);
            mTypeTv = (TextView) itemView.findViewById(R.id.typeTv_visitor_register_fragment_detail_list_item);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_visitor_register_fragment_detail_list_item);
            mArrivalPlaceLL = (LinearLayout) itemView.findViewById(R.id.ArrivalPlaceLL_visitor_register_fragment_submit_item);
            mShowColleagueNumLl = (LinearLayout) itemView.findViewById(R.id.ColleagueNumLL_visitor_register_fragment_detail_list_item);
            mShowLicensePlateLl = (LinearLayout) itemView.findViewById(R.id.LicensePlateLL_visitor_register_fragment_detail_list_item);
            mPlateNoTv = (TextView) itemView.findViewById(R.id.LicensePlateTv_visitor_register_fragment_detail_list_item);
            mColleagueNumTv = (TextView) itemView.findViewById(R.id.ColleagueNumTv_visitor_register_fragment_detail_list_item);
            mParkingDetailBt = (Button) itemView.findViewById(R.id.parking_detailBt_visitor_register_fragment_detail_list_item);
        }

        /**
         * Inflates with attachToRoot false, since the RecyclerView adds the row itself.
         */
        private static RegisterDetailVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new RegisterDetailVh(
                    inflater.inflate(R.layout.visitor_register_fragment_detail_list_item, parent, false));
        }
    }


    /**
     * Creates the detail fragment for a given record key and submit-page flag, and is Parcelable
     * so the request itself can be passed along and rebuilt later.
     */
    public static class Builder extends BaseRegisterRecordFragmentBuilder<RegisterRecordDetailFragment>
            implements Parcelable {
        private String mKeyId;
        private boolean mIsFromSubmitPage;

        public Builder(Context context, String mKeyId, boolean mIsFromSubmitPage) {
            super(context);
            this.mKeyId = mKeyId;
            this.mIsFromSubmitPage = mIsFromSubmitPage;
        }

        @Override
        public RegisterRecordDetailFragment create() {
            RegisterRecordDetailFragment fragment = new RegisterRecordDetailFragment();
            Bundle args = new Bundle();
            // The key goes under ARG_RegisterRecordId, which onViewCreated reads to build the
            // detail presenter.
            args.putString(ARG_RegisterRecordId, mKeyId);
            args.putBoolean(ARG_IsFromSubmitPage, mIsFromSubmitPage);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return RegisterRecordDetailFragment.PAGE_TAG;
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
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
            // Writes the key first and then the flag as one byte (1 for true, 0 for false); the
            // Parcel constructor must read in this same order.
            dest.writeString(this.mKeyId);
            dest.writeByte(this.mIsFromSubmitPage ? (byte) 1 : (byte) 0);
        }

        protected Builder(Parcel in) {
            this.mKeyId = in.readString();
            // Any non-zero byte is read as true, matching the 1 written for true.
            this.mIsFromSubmitPage = in.readByte() != 0;
        }
    }
}
