/*
 * Shows a booking-confirmation screen, creates a payment order for the booking's pay codes and
 * lets the user pay at the counter or through one of several payment channels. onViewCreated
 * gathers pay codes from the order-number and record-item arguments and calls CreatePaymentOrder.
 * Once showChoosePaymentMethodUI has run, it keeps the subscriber of the Observable it returns and
 * may start a countdown; each channel click fills the payment token arg and pushes it into that
 * subscriber. showEditBillPaymentSuccUi then branches on payway to the Sic, WeChat or Alipay flow,
 * and each flow's result leads to showBookCalendarSuccUi or a payment-result check. Pressing back
 * asks whether to cancel and deletes the order through the presenter created in
 * showChoosePaymentMethodUI.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.billpayment.ChbPaymentModule;
import com.welbelia.clubhousebookingmodule.billpayment.model.BillPaymentServerInterface;
import com.welbelia.clubhousebookingmodule.billpayment.model.bean.ResultBean;
import com.welbelia.clubhousebookingmodule.billpayment.presenter.BillPaymentCreatorPresenter;
import com.welbelia.clubhousebookingmodule.billpayment.presenter.BillPaymentDelectPresenter;
import com.welbelia.clubhousebookingmodule.billpayment.presenter.BillPaymentOperationPresenter;
import com.welbelia.clubhousebookingmodule.billpayment.view.inter.BillPaymentCreatorView;
import com.welbelia.clubhousebookingmodule.billpayment.view.inter.BillPaymentDelectView;
import com.welbelia.clubhousebookingmodule.billpayment.view.inter.BillPaymentOperationsView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingServerInterfaceVJ;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseNoticePresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubPointsOperationPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseFacilityNoticeView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubPointsOperationsView;
import com.welbelia.pay.AlipayAppOrderPayment;
import com.welbelia.pay.OrderPayment;
import com.welbelia.pay.bean.PayOrder;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.pay.prisalia.sicprepay.model.SicPrePayServerInterface;
import com.welbelia.pay.prisalia.sicprepay.presenter.SicPrePayCreatorPresenter;
import com.welbelia.pay.prisalia.sicprepay.view.inter.SicPrePayCreatorView;
import com.welbelia.pay.wxpay.WechatPayHKAppOrderPayment;
import com.welbelia.utils.helper.Helper_BigDecimal;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

/**
 * 支付确认页面
 */

public class ClubPointsBookingPayConfirmFragment extends ChbBaseFragment<ClubPointsOperationsView, ClubPointsOperationPresenter> implements ClubPointsOperationsView, BillPaymentOperationsView, SicPrePayCreatorView, BillPaymentDelectView, BillPaymentCreatorView, ClubHouseFacilityNoticeView {
    /**
     * Returned by Builder.getPageTag so the container can identify this page.
     */
    public static final String PAGE_TAG = ClubPointsBookingPayConfirmFragment.class.getSimpleName();

    /**
     * Bundle keys written by Builder.create and read in onViewCreated, initViews and the counter
     * click handler, so both sides must use the same constant.
     */
    public static final String ARG_AvailableBookSessionBean = "ARG_AvailableBookSessionBean";
    public static final String ARG_Price = "ARG_Price";
    public static final String ARG_CurrentTime = "ARG_CurrentTime";
    public static final String ARG_bookDate = "ARG_bookDate";
    public static final String ARG_bookTime = "ARG_bookTime";
    public static final String ARG_createTime = "ARG_createTime";
    public static final String ARG_OrderNo = "ARG_OrderNo";
    public static final String ARG_lChbFacilityBean = "ARG_lChbFacilityBean";
    public static final String ARG_resultMassage = "ARG_resultMassage";
    public static final String ARG_RecordListItem = "ARG_RecordListItem";

    /**
     * Payment-channel rows; each gets the shared click listener only when its channel is enabled
     * in ChbPaymentModule.
     */
    RelativeLayout mAlipayHKRy;
    RelativeLayout mPayPalRy;
    RelativeLayout WXGlobal_ry;
    RelativeLayout WXGlobal_ry2;
    RelativeLayout mSicLayoutRy;
    RelativeLayout mSicLayoutRyHK;
    RelativeLayout mCash;

    TextView nameTv;
    TextView bookDateTv;
    TextView bookTimeTv;
    TextView priceTv;
    TextView paymentTimeTv;
    View paymentTimeLayout;
    TextView mPaypalComingSongTv;
    /**
     * Labels shown only while the matching channel is disabled, so a row without a click listener
     * shows why.
     */
    TextView mSicHKComingSongTv;
    TextView mSicDLComingSongTv;
    TextView mAliPayHKComingSongTv;
    TextView mWXHKComingSongTv;
    TextView mWXHKComingSongTv2;

    private TextView PaymentInstructionsTv;
    private TextView RefundInstructionsTv;

    /**
     * Raw price string from the arguments; initViews parses it with new BigDecimal, so it must be
     * a plain decimal number, and null or non-numeric text throws.
     */
    private String price;

    /**
     * Sessions passed along with lChbFacilityBean to showBookCalendarSuccUi after a successful
     * payment.
     */
    private ArrayList<AvailableBookSessionBean> bookSessionBeanArrayList;

    private ClubHouseNoticePresenter noticePresenter;
    private BillPaymentOperationPresenter mPaymentPresenter;
    private BillPaymentDelectPresenter billPaymentDelectPresenter;
    /**
     * The page serves two sources: a new facility booking (lChbFacilityBean with ARG_OrderNo) and
     * existing records (lRecordListItem); either or both may be set, and each success path handles
     * them in turn.
     */
    private ChbFacilityBean lChbFacilityBean;
    private ArrayList<RecordListItem> lRecordListItem;

    /**
     * dataAction runs before any view exists; arguments that views need are read later in
     * onViewCreated and initViews.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.clubpoints_booking_fragment, container, false);
        mPayPalRy = (RelativeLayout) view.findViewById(R.id.pay_pal_ry_clubpoints_booking_fragment);
        mAlipayHKRy = (RelativeLayout) view.findViewById(R.id.AlipayHK_ry_clubpoints_booking_fragment);
        WXGlobal_ry = (RelativeLayout) view.findViewById(R.id.WXGlobal_ry);
        WXGlobal_ry2 = (RelativeLayout) view.findViewById(R.id.WXGlobal_ry2);
        mSicLayoutRy = (RelativeLayout) view.findViewById(R.id.Sic_ry);
        mSicLayoutRyHK = (RelativeLayout) view.findViewById(R.id.Sic_ry_hk);
        mCash = (RelativeLayout) view.findViewById(R.id.Cash_clubpoints_booking_fragment);
        nameTv = (TextView) view.findViewById(R.id.nameTv_clubpoints_booking_fragment);
        bookDateTv = (TextView) view.findViewById(R.id.bookDateTv_clubpoints_booking_fragment);
        bookTimeTv = (TextView) view.findViewById(R.id.bookTimeTv_clubpoints_booking_fragment);
        priceTv = (TextView) view.findViewById(R.id.priceTv_clubpoints_booking_fragment);
        paymentTimeTv = (TextView) view.findViewById(R.id.paymentTimeTv_clubpoints_booking_fragment);
        paymentTimeLayout = view.findViewById(R.id.paymentTimeLayout_clubpoints_booking_fragment);

        mPaypalComingSongTv = (TextView) view.findViewById(R.id.PaypalTv_coming_song);
        mSicHKComingSongTv = (TextView) view.findViewById(R.id.SicHKTv_coming_song);
        mSicDLComingSongTv = (TextView) view.findViewById(R.id.SicDLTv_coming_song);
        mAliPayHKComingSongTv = (TextView) view.findViewById(R.id.AliPayHKTv_coming_song);
        mWXHKComingSongTv = (TextView) view.findViewById(R.id.WXHKTv_coming_song);
        mWXHKComingSongTv2 = (TextView) view.findViewById(R.id.WXHKTv_coming_song2);

        // These flags are read again in setOnInteractListener to decide which rows get listeners,
        // so labels and clickability stay in step while the module's values do not change.
        boolean enablePaypal = ChbPaymentModule.getInstance().isPaypalEnable();
        boolean enableAliHK = ChbPaymentModule.getInstance().isAliPayHKEnable();
        boolean enableSicHK = ChbPaymentModule.getInstance().isSicHKEnable();
        boolean enableSicDL = ChbPaymentModule.getInstance().isSicDLEnable();
        boolean enableWxHK = ChbPaymentModule.getInstance().isWXHKEnable();

        // A label is visible when its channel is disabled, hence the negation.
        SysRes.setVisibleOrGone(mPaypalComingSongTv, !enablePaypal);
        SysRes.setVisibleOrGone(mSicHKComingSongTv, !enableSicHK);
        SysRes.setVisibleOrGone(mSicDLComingSongTv, !enableSicDL);
        SysRes.setVisibleOrGone(mAliPayHKComingSongTv, !enableAliHK);
        SysRes.setVisibleOrGone(mWXHKComingSongTv, !enableWxHK);
        SysRes.setVisibleOrGone(mWXHKComingSongTv2, !enableWxHK);

        PaymentInstructionsTv = (TextView) view.findViewById(R.id.PaymentInstructionsTv);
        RefundInstructionsTv = (TextView) view.findViewById(R.id.RefundInstructionsTv);
        return view;
    }

    /**
     * The main presenter handles counter reservations, dialogs and the calendar step after
     * payment; payment-order, delete and notice presenters are created separately.
     */
    @Override
    public ClubPointsOperationPresenter createPresenter() {
        return new ClubPointsOperationPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both casts are unchecked; a missing argument gives null, which the checks below treat as
        // "this source is not used".
        lChbFacilityBean = (ChbFacilityBean) getArguments().getSerializable(ARG_lChbFacilityBean);
        lRecordListItem = (ArrayList<RecordListItem>) getArguments().getSerializable(ARG_RecordListItem);
        mPaymentPresenter = new BillPaymentOperationPresenter();
        mPaymentPresenter.attachView(this);
        // With a facility bean the arguments must also carry a non-null ARG_OrderNo list, since
        // addAll of null throws.
        if (lChbFacilityBean != null) {
            ArrayList<String> OrderNo = (ArrayList<String>) getArguments().getSerializable(ARG_OrderNo);
            mPaymentPresenter.getOrdersCodeArg().getPayCodeList().addAll(OrderNo);
        }
        // Record pay codes are appended to the same list, so with order numbers A,B and two
        // records with pay codes C,D the order covers A,B,C,D.
        if (lRecordListItem != null && lRecordListItem.size() > 0) {
            for (int i = 0; i < lRecordListItem.size(); i++) {
                mPaymentPresenter.getOrdersCodeArg().getPayCodeList().add(lRecordListItem.get(i).getPayCode());
            }
        }

        new DecimalFormat().applyPattern("##,##0.00");
        // The order is created only after the pay-code list is complete; uiAction then wires
        // listeners that read noticePresenter, which is safe because it is assigned before any
        // click can happen.
        mPaymentPresenter.CreatePaymentOrder();
        uiAction();
        noticePresenter = new ClubHouseNoticePresenter();
        noticePresenter.attachView(this);
    }

    /**
     * Cancelling the countdown stops ticks writing to paymentTimeTv and stops the overdue dialog
     * appearing after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCountDownSubscribe != null) {
            mCountDownSubscribe.unsubscribe();
        }
    }

    /**
     * Returning from the WeChat app resumes this fragment, so any recorded WeChat result is
     * handled here.
     */
    @Override
    public void onResume() {
        super.onResume();
        dealWxpayResultIfFragmentExist();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    /**
     * Must run after onCreateView, since it works on the inflated views and getView().
     */
    void uiAction() {
        findViews(getView());
        initUI();
    }

    private void findViews(View view) {

    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Always consumes the back press; confirming calls DelectPaymentPayOrder only after
     * showChoosePaymentMethodUI has created billPaymentDelectPresenter, and before that the
     * confirmation does nothing.
     */
    @Override
    public boolean onBackPressed() {
        mPaymentPresenter
                .showDialog(getString(R.string.Cancel_payment), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                if (billPaymentDelectPresenter != null) {
                                    billPaymentDelectPresenter.DelectPaymentPayOrder();
                                }
                            }
                        }
                );
        return true;
    }

    /**
     * Reads the display arguments on every call; currentTime and createTime are read into locals
     * but not shown.
     */
    private void initViews() {
        getToolBarManager().setTitle(getString(R.string.Booking_Confirmation));
        bookSessionBeanArrayList = (ArrayList<AvailableBookSessionBean>) getArguments().getSerializable(ARG_AvailableBookSessionBean);
        price = getArguments().getString(ARG_Price);
        String currentTime = getArguments().getString(ARG_CurrentTime);
        String bookDate = getArguments().getString(ARG_bookDate);
        String bookTime = getArguments().getString(ARG_bookTime);
        String createTime = getArguments().getString(ARG_createTime);

        // The facility name is set first and is overwritten by the first record's name when
        // records are present.
        if (lChbFacilityBean != null) {
            nameTv.setText(lChbFacilityBean.getFacilityName());
        }

        // With one record the bookTime argument is kept as passed; only with several records is
        // the time text rebuilt from the records.
        if (lRecordListItem != null && lRecordListItem.size() == 1) {
            nameTv.setText(lRecordListItem.get(0).getFacilityName());
        } else if (lRecordListItem != null && lRecordListItem.size() > 1) {
            nameTv.setText(lRecordListItem.get(0).getFacilityName());
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < lRecordListItem.size(); i++) {
                String start = new DateTime(lRecordListItem.get(i).getUseStartTime()).toString("HH:mm");
                String end = new DateTime(lRecordListItem.get(i).getUseEndTime()).toString("HH:mm");
                stringBuilder.append(start);
                stringBuilder.append("~");
                stringBuilder.append(end);
                stringBuilder.append(",");
            }
            // Cutting the last character removes the final comma; the builder is never empty here
            // because this branch needs at least two records.
            bookTime = stringBuilder.substring(0, stringBuilder.toString().length() - 1);
        }

        // bookDate may use "/" or "-" as separator, since slashes are replaced before parsing as
        // yyyy-MM-dd; a parse failure is only printed and leaves bookDateTv unchanged, but a null
        // bookDate is not caught.
        try {
            DateTimeFormatter ymdParser = DateTimeFormat.forPattern("yyyy-MM-dd");
            DateTime dateTime_1 = ymdParser.parseDateTime(bookDate.replace("/", "-"));

            // Re-formats the parsed date with the pattern from resources and the module's language
            // mode.
            String dateString = dateTime_1.toString(getResourceString(R.string.chb_select_date_pattern)
                    , ClubHouseMvpModule.getInstance().getLanguageMode());
            bookDateTv.setText(dateString);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

        // Shows either the passed bookTime or the list rebuilt from the records.
        bookTimeTv.setText(bookTime);

        // Goes through BigDecimal so Helper_BigDecimal decides the decimal display, and the result
        // is prefixed with a literal "$".
        BigDecimal bigDecimal = new BigDecimal(price);
        String f_str = Helper_BigDecimal.getDecimalString(bigDecimal);
        priceTv.setText(String.format("$%s", f_str));
    }

    /**
     * Confirming leaves the clubhouse module and opens the booking record list, the same exit used
     * after a completed payment.
     */
    private void showPaymentOverdueDialog() {
        getPresenter().showDialog(getString(R.string.clubpay_Payment_Overdue), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getContainerView().exitClubHouseModule();
                getContainerView().showRecordList(getContext());
            }
        }, null, false);
    }

    /**
     * Counter payment sends a CounterReservationsArg built with an empty closure-date id, and its
     * row is shown only when counter payment is enabled.
     */
    private void setOnInteractListener() {

        String facilityClosureDateId = "";
        final ClubHouseBookingServerInterfaceVJ.CounterReservationsArg arg = new ClubHouseBookingServerInterfaceVJ.CounterReservationsArg(facilityClosureDateId);
        boolean enableCounterPayment = ChbPaymentModule.getInstance().isEnableCounterPayment();
        SysRes.setVisibleOrGone(mCash, enableCounterPayment);
        // On click only the ARG_OrderNo list is sent as pay codes; record-item pay codes are not
        // added to this request.
        mCash.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                ArrayList<String> OrderNo = (ArrayList<String>) getArguments().getSerializable(ARG_OrderNo);
                arg.setPayCode(OrderNo);
                getPresenter().CounterReservations(arg);
            }
        });

        // One listener with an 800 ms debounce serves every channel row; it tells them apart by
        // view id and sets payway and wallet type on the shared payment token arg before that arg
        // is pushed on.
        OnDebouncedClickListener onDebouncedClickListener = new OnDebouncedClickListener(800) {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                int viewId = v.getId();
                if (viewId == R.id.AlipayHK_ry_clubpoints_booking_fragment) {
                    // Payway 102 is the value showEditBillPaymentSuccUi sends to go2alipay.
                    mPaymentPresenter.getPaymentTokenArg().setPayway(102);
                    mPaymentPresenter.getPaymentTokenArg().setWalletType("WalletHK");

                } else if (viewId == R.id.WXGlobal_ry || viewId == R.id.WXGlobal_ry2) {
                    mPaymentPresenter.getPaymentTokenArg().setWalletType("WalletHK");
                    // Both WeChat rows set payway 101, which showEditBillPaymentSuccUi sends to
                    // wxHKPay.
                    mPaymentPresenter.getPaymentTokenArg().setPayway(101);

                } else if (viewId == R.id.Sic_ry) {
                    // The two Sic rows share payway 100 and differ only in wallet type, WalletCN
                    // here and WalletHK below.
                    mPaymentPresenter.getPaymentTokenArg().setWalletType("WalletCN");
                    mPaymentPresenter.getPaymentTokenArg().setPayway(100);
                } else if (viewId == R.id.Sic_ry_hk) {
                    mPaymentPresenter.getPaymentTokenArg().setWalletType("WalletHK");
                    mPaymentPresenter.getPaymentTokenArg().setPayway(100);
                }

                // The subscriber exists only once the Observable from showChoosePaymentMethodUI
                // has been subscribed; clicks before that change the arg but start nothing, and no
                // loading dialog appears.
                if (mChoosePaymentMethodSubscriber != null) {
                    mPaymentPresenter.showLoadingDialog();
                    mChoosePaymentMethodSubscriber.onNext(mPaymentPresenter.getPaymentTokenArg());
                }
            }
        };
        // Listeners go only on enabled rows, so a disabled row stays inert while its label
        // explains it.
        boolean paypalEnable = ChbPaymentModule.getInstance().isPaypalEnable();
        boolean AliPayEnable = ChbPaymentModule.getInstance().isAliPayHKEnable();
        boolean SicHKEnable = ChbPaymentModule.getInstance().isSicHKEnable();
        boolean SicDLEnable = ChbPaymentModule.getInstance().isSicDLEnable();
        boolean WXHKEnable = ChbPaymentModule.getInstance().isWXHKEnable();
        if (paypalEnable)
            mPayPalRy.setOnClickListener(onDebouncedClickListener);
        if (AliPayEnable)
            mAlipayHKRy.setOnClickListener(onDebouncedClickListener);
        if (SicHKEnable)
            mSicLayoutRyHK.setOnClickListener(onDebouncedClickListener);
        if (SicDLEnable)
            mSicLayoutRy.setOnClickListener(onDebouncedClickListener);
        if (WXHKEnable) {
            WXGlobal_ry.setOnClickListener(onDebouncedClickListener);
            WXGlobal_ry2.setOnClickListener(onDebouncedClickListener);
        }
        // infoType is set before the request so updateNoticeDetail can pick the payment title when
        // the remark arrives; remark id 81 goes with PAYMENT_INFO.
        PaymentInstructionsTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                infoType = PAYMENT_INFO;
                noticePresenter.GetFacilityRemark(81);
            }
        });
        // Same pattern for refund text: REFUND_INFO with remark id 82.
        RefundInstructionsTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                infoType = REFUND_INFO;
                noticePresenter.GetFacilityRemark(82);
            }
        });

        // The toolbar info icon opens the same payment instructions as PaymentInstructionsTv.
        getToolBarManager().showInfo(true).clickInfo(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                infoType = PAYMENT_INFO;
                noticePresenter.GetFacilityRemark(81);
            }
        });
    }


    /**
     * Shows the server's result message in a dialog that cannot be cancelled; its confirm button
     * is the only way on, and it runs the calendar step for each booking source present.
     */
    @Override
    public void showCounterReservationsSuccUi(ClubHouseBookingServerInterfaceVJ.CounterReservationsArg clubPointsRedeemArg, BookFacilityResultBean bookFacilityResultBean) {
        View alertDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.clubpoints_dialog_point_pay_suc, null);
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setView(alertDialogView)
                .create();
        ((TextView) alertDialogView.findViewById(R.id.paymentSucTv)).setText(bookFacilityResultBean.getResultMessage());
        alertDialogView.findViewById(R.id.confirmTv_clubpoints_dialog_point_pay_suc).setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                alertDialog.dismiss();
                if (lChbFacilityBean != null) {
                    getPresenter().showBookCalendarSuccUi(lChbFacilityBean, bookSessionBeanArrayList);
                }
                if (lRecordListItem != null && lRecordListItem.size() > 0) {
                    getPresenter().showBookCalendarSuccUi(lRecordListItem);
                }
            }
        });
        alertDialog.show();
    }

    /**
     * Last step after the calendar insertion: closes the loading dialog, leaves the module and
     * shows the booking record list.
     */
    @Override
    public void showInsertCalendarAfterUi() {
        dismissLoadingDialog();
        getContainerView().exitClubHouseModule();
        getContainerView().showRecordList(getActivity());
    }

    /**
     * Throws UserNotLoginException when no user is logged in; showUserLoginUiAction turns that
     * into a message.
     */
    @Override
    public UserInterface getUser_2() throws UserNotLoginException {
        return ClubHouseMvpModule.getInstance().getUser();
    }

    /**
     * These account-state callbacks have empty bodies, so such events change nothing on this page.
     */
    @Override
    public void showKickOutUiAction(String reason) {

    }

    @Override
    public void showIdentityInvalidationUiAction(String reason) {

    }

    @Override
    public void showPermissionRejectUiAction(String message) {

    }

    /**
     * Wraps the current user in an Observable; when nobody is logged in it shows a login hint and
     * returns null instead of an Observable.
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction() {
        try {
            return Observable.just(getUser_2());
        } catch (UserNotLoginException e) {
            showInfo(getString(R.string.util_text_login_first));
            return null;
        }
    }

    @Override
    public void showUserNoExistUiAction() {

    }

    //微信支付
    private void wxHKPay(ResultBean resultBean, String orderCode) {
        // The order bean carries the order code and the server's total amount, and the WeChat
        // config takes the token id and app id from the same ResultBean; the outcome reaches this
        // page through onWxPaySucc and onResume, not through a callback here.
        final PayOrderBean orderBean = new PayOrderBean("", orderCode, 2,
                resultBean.getTotalAmount(),
                "", null);

        final WechatPayHKAppOrderPayment.WxConfig wxConfig = new WechatPayHKAppOrderPayment.WxConfig(
                resultBean.getToken_id(),
                resultBean.getApp_id()
        );
        new WechatPayHKAppOrderPayment(getActivity(), wxConfig, orderBean).startPay();
        // Sets the jump target after startPay has been called.
        WechatPayHKAppOrderPayment.setJumpTargetPage("Clubhourse");
    }

    //alipay支付
    private void go2alipay(ResultBean resultBean, String orderCode) {
        // On success runs the calendar step for each booking source; on failure nothing happens,
        // so the user stays on this page and can choose a channel again.
        OrderPayment.OnFragmentCallBack Callback = new OrderPayment.OnFragmentCallBack() {

            @Override
            public void paySucc(PayOrder order, String resultStatus, String memo) {
                if (lChbFacilityBean != null) {
                    getPresenter().showBookCalendarSuccUi(lChbFacilityBean, bookSessionBeanArrayList);
                }
                if (lRecordListItem != null && lRecordListItem.size() > 0) {
                    getPresenter().showBookCalendarSuccUi(lRecordListItem);
                }
            }

            @Override
            public void PayFail(String resultStatus, String memo) {

            }

        };

        PayOrderBean orderBean = new PayOrderBean("", orderCode, 2,
                resultBean.getTotalAmount(),
                "", null);
        // The signed order string comes from the server result as getOrderParam and is passed
        // unchanged.
        OrderPayment orderPayment = new AlipayAppOrderPayment(getActivity(),
                orderBean,
                resultBean.getOrderParam(),
                Callback);
        orderPayment.startPay();
    }

    /**
     * mSicPrePayCreatorPresenter is assigned only in the payway 100 branch of
     * showEditBillPaymentSuccUi, so this forwarding relies on that branch having run first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSicPrePayCreatorPresenter.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Kept so onDestroyView can stop the countdown.
     */
    private Subscription mCountDownSubscribe;

    //开始倒计时
    private void startCountDownTimer(final Long countdownTime) {
        // interval emits 0,1,2,… once a second starting at once; take(n+1) and the map turn that
        // into n,n−1,…,0, so a countdown of 90 shows 91 values from 90 down to 0 and then
        // completes; updates move to the main thread because they touch views, and countdownTime
        // must not be null.
        mCountDownSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(countdownTime.intValue() + 1)
                .map(new Func1<Long, Long>() {
                    @Override
                    public Long call(Long aLong) {
                        return countdownTime - aLong;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onCompleted() {
                        // Runs once the value 0 has been shown; the overdue dialog appears only
                        // while the payment presenter still has its view, and both of its buttons
                        // close the activity.
                        if (mPaymentPresenter.isViewAttached()) {
                            mPaymentPresenter.showDialog(getString(R.string.Payment_Overdue),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().finish();
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            getActivity().finish();
                                        }
                                    },
                                    false);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // The value is remaining seconds, shown as mm:ss: 125 gives "02:05"; hours
                        // are dropped by the % 3600, so 3725 also shows "02:05".
                        int totalSeconds = aLong.intValue();
                        int minutes = (totalSeconds % 3600) / 60;
                        int seconds = totalSeconds % 60;
                        paymentTimeTv.setText(String.format(Locale.CHINA, "%02d:%02d", minutes, seconds));
                    }
                });
    }

    /**
     * Branches on the payway set by the row click: 100 prepares the Sic presenter and shows its
     * notice dialog, 101 starts WeChat, 102 starts Alipay; any other payway does nothing.
     */
    @Override
    public void showEditBillPaymentSuccUi(BillPaymentServerInterface.EditBillPaymentArg editBillPaymentArg, BillPaymentServerInterface.UploadBillPaymentArg uploadBillPaymentArg, ResultBean resultBean) {
        switch (uploadBillPaymentArg.getPayway()) {
            case 100: {
                sicPrePayCreatorPresenterAttachView(resultBean, uploadBillPaymentArg.getOrdersCode());
                showEditorDialog(resultBean);
                break;
            }
            case 101: {
                wxHKPay(resultBean, uploadBillPaymentArg.getOrdersCode());
                break;
            }
            case 102: {
                go2alipay(resultBean, uploadBillPaymentArg.getOrdersCode());
                break;
            }
        }
    }

    /**
     * The dialog cannot be cancelled, so the confirm button is the only way out, and it starts
     * prisaLia first.
     */
    private void showEditorDialog(final ResultBean resultBean) {
        // The dialog is shown before the button listener is attached; this is fine because a click
        // can only arrive after this method returns on the main thread.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.payment_dialog_sic_notice, null, false);
        Button confirmBtn = (Button) dialogView.findViewById(R.id.ConfirmBtn_payment_dialog_sic_notice);

        final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setView(dialogView)
                .show();

        confirmBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                prisaLia(resultBean);
                dialog.dismiss();
            }
        });
    }

    /**
     * Copies merchant, terminal, child-merchant, token and bank fields from the server result into
     * a JSON object under fixed keys, with busi_code and access_type set to constants and the
     * reserved fields empty; a JSONException is only printed.
     */
    private void prisaLia(ResultBean resultBean) {
        JSONObject requestParam = new JSONObject();
        try {
            requestParam.put("busi_code", "PRE_PAY");
            requestParam.put("merchant_no", resultBean.getMerchant_no());
            requestParam.put("terminal_no", resultBean.getTerminal_no());
            requestParam.put("child_merchant_no", resultBean.getChild_merchant_no());
            requestParam.put("token_id", resultBean.getToken_id());
            requestParam.put("access_type", "2");
            requestParam.put("bank_code", resultBean.getBank_code());
            requestParam.put("reserved1", "");
            requestParam.put("reserved2", "");
            requestParam.put("reserved3", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * A failed payment-token request ends the whole activity rather than returning to the channel
     * choice.
     */
    @Override
    public void showEditBillPaymentFailUi(BillPaymentServerInterface.EditBillPaymentArg editBillPaymentArg, BillPaymentServerInterface.UploadBillPaymentArg uploadBillPaymentArg) {
        getActivity().finish();

    }

    /**
     * Holds the subscriber from the most recent subscription to the Observable from
     * showChoosePaymentMethodUI; a new subscription replaces it.
     */
    private Subscriber<? super BillPaymentServerInterface.UploadBillPaymentArg> mChoosePaymentMethodSubscriber;

    /**
     * Creates the delete presenter here, so back-press cancellation works only from this point on.
     * The countdown row is shown unless the module disables it; when shown, a resultType other
     * than 1 shows the server message and closes the activity, and 1 starts the countdown from
     * getCountdownTime. With the countdown disabled, resultType is not checked at all.
     */
    @Override
    public Observable<BillPaymentServerInterface.UploadBillPaymentArg> showChoosePaymentMethodUI(BillPaymentServerInterface.UploadBillPaymentArg uploadPaymentOrderArg, ResultBean resultBean) {
        billPaymentDelectPresenter = new BillPaymentDelectPresenter(uploadPaymentOrderArg.getOrdersCode());
        billPaymentDelectPresenter.attachView(this);
        boolean disableCountDown = ChbPaymentModule.getInstance().isDisableCountDown();
        boolean visible = !disableCountDown;
        SysRes.setVisibleOrGone(paymentTimeLayout, visible);
        if (visible) {//倒计时
            final int resultType = resultBean.getResultType();

            String resultMessage = resultBean.getResultMessage();

            if (resultType != 1) {
                mPaymentPresenter.showDialog(resultMessage,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                getActivity().finish();
                            }
                        },
                        false);
            } else {
                startCountDownTimer(resultBean.getCountdownTime());
            }
        }

        // The Observable emits nothing by itself and never completes here; it only stores the
        // subscriber, and the channel click listener later calls onNext on it.
        return Observable.create(new Observable.OnSubscribe<BillPaymentServerInterface.UploadBillPaymentArg>() {
            @Override
            public void call(Subscriber<? super BillPaymentServerInterface.UploadBillPaymentArg> subscriber) {
                mChoosePaymentMethodSubscriber = subscriber;
            }
        });
    }

    private SicPrePayCreatorPresenter mSicPrePayCreatorPresenter;

    /**
     * The total amount must parse as a BigDecimal; subject and body use the same string, the phone
     * is fixed to "N/A" and the email is empty.
     */
    private void sicPrePayCreatorPresenterAttachView(ResultBean resultBean, String OrdersCode) {
        BigDecimal totalPrice = new BigDecimal(resultBean.getTotalAmount());
        String subject = getString(R.string.chb_clubhouse_booking);
        String body = getString(R.string.chb_clubhouse_booking);
        String customerPhone = "N/A";
        String customerEmail = "";
        mSicPrePayCreatorPresenter = new SicPrePayCreatorPresenter(OrdersCode,
                totalPrice, subject, customerEmail, customerPhone, body);
        mSicPrePayCreatorPresenter.attachView(this);
    }

    /**
     * Detaches the Sic presenter if one was created; it stays null until the payway 100 path runs.
     */
    private void sicPrePayCreatorPresenterDetachView() {
        if (mSicPrePayCreatorPresenter != null)
            mSicPrePayCreatorPresenter.detachView(true);
    }

    @Override
    public void showSicPrePayEditorUI(SicPrePayServerInterface.UploadSicPrePayArg uploadSicPrePayArg) {
    }

    /**
     * A created Sic prepay order leads to a check of the payment result instead of trusting the
     * client result.
     */
    @Override
    public void showCreateSicPrePaySuccUi(SicPrePayServerInterface.UploadSicPrePayArg uploadSicPrePayArg, com.welbelia.pay.prisalia.sicprepay.model.bean.ResultBean resultBean) {
        checkPaymentPayResult();
    }

    @Override
    public void showCreateSicPrePayFailUi(SicPrePayServerInterface.UploadSicPrePayArg uploadSicPrePayArg) {
    }

    /**
     * Uses the order code kept in the payment token arg; each check creates and attaches a new
     * BillPaymentCreatorPresenter, and its answer arrives in showPaymentPayResultSuccUi or
     * showPaymentPayResultFailUi.
     */
    private void checkPaymentPayResult() {
        String OrdersCode = mPaymentPresenter.getPaymentTokenArg().getOrdersCode();
        BillPaymentCreatorPresenter presenter = new BillPaymentCreatorPresenter(OrdersCode);
        presenter.attachView(this);
        presenter.PaymentPayResult();
    }

    /**
     * Same result as the Alipay success callback: the calendar step for the facility booking, the
     * records, or both.
     */
    @Override
    public void showPaymentPayResultSuccUi(BillPaymentServerInterface.GetPaymentPayResultArg getPaymentPayResultArg, ResultBean resultBean) {
        if (lChbFacilityBean != null) {
            getPresenter().showBookCalendarSuccUi(lChbFacilityBean, bookSessionBeanArrayList);
        }
        if (lRecordListItem != null && lRecordListItem.size() > 0) {
            getPresenter().showBookCalendarSuccUi(lRecordListItem);
        }
    }

    /**
     * When the server cannot confirm payment, the user is asked: "yes" shows a notice and leaves
     * for the record list, "no" only closes the dialog and keeps the page open for another try.
     */
    @Override
    public void showPaymentPayResultFailUi(final BillPaymentServerInterface.GetPaymentPayResultArg getPaymentPayResultArg) {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.Have_you_paid)
                .setCancelable(false)
                .setPositiveButton(R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        showInfo(R.string.confirmation_payment_results);
                        getContainerView().exitClubHouseModule();
                        getContainerView().showRecordList(getActivity());
                    }
                }).setNegativeButton(R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Whether the order deletion succeeds or fails, the activity is closed, so cancelling always
     * leaves the page.
     */
    @Override
    public void showDelectOrderSuccUi(BillPaymentServerInterface.DeletePaymentOrderArg deletePaymentOrderArg, ResultBean resultBean) {
        getActivity().finish();
    }

    @Override
    public void showDelectOrderFailUi(BillPaymentServerInterface.DeletePaymentOrderArg deletePaymentOrderArg) {
        getActivity().finish();
    }

    /**
     * Chooses the page title from infoType; any value other than PAYMENT_INFO, including the
     * initial 0, gets the refund title.
     */
    @Override
    public void updateNoticeDetail(ClubHouseBookingNoticeBean noticeBean) {
        String remark = noticeBean.getRemark();
        if (infoType == PAYMENT_INFO) {
            getContainerView().openHtmlContent(remark, getResourceString(R.string.Payment_Instructions));
        } else {
            getContainerView().openHtmlContent(remark, getResourceString(R.string.Refund_Instructions));
        }
    }

    /**
     * Parcelable builder so the container can store and rebuild the page request; create writes
     * every field into the argument keys the fragment reads.
     */
    public static class Builder extends ChbFragmentBuilder<ClubPointsBookingPayConfirmFragment> implements Parcelable {
        private String resultMassage;
        private ArrayList<String> OrderNo;
        private String Price;
        private String CurrentTime;
        private String bookDate;
        private String bookTime;
        private String createTime;
        private ChbFacilityBean lChbFacilityBean;
        private ArrayList<AvailableBookSessionBean> lAvailableBookSessionBean;
        private ArrayList<RecordListItem> lRecordListItem;

        /**
         * Either source may be null: pass lChbFacilityBean with OrderNo and sessions for a new
         * booking, or lRecordListItem for existing records.
         */
        public Builder(Context context, String resultMassage,ArrayList<String> OrderNo, ChbFacilityBean lChbFacilityBean,String price, String current, String bookDate, String bookTime, String createTime, ArrayList<AvailableBookSessionBean> availableBookSessionBeans,ArrayList<RecordListItem> lRecordListItem) {
            super(context);
            this.resultMassage = resultMassage;
            this.OrderNo = OrderNo;
            this.Price = price;
            this.CurrentTime = current;
            this.bookDate = bookDate;
            this.bookTime = bookTime;
            this.createTime = createTime;
            this.lChbFacilityBean = lChbFacilityBean;
            this.lAvailableBookSessionBean = availableBookSessionBeans;
            this.lRecordListItem = lRecordListItem;
        }

        /**
         * Only puts the fields into a Bundle; a null field leads to a missing value when the
         * fragment reads its arguments.
         */
        @Override
        public ClubPointsBookingPayConfirmFragment create() {
            ClubPointsBookingPayConfirmFragment fragment = new ClubPointsBookingPayConfirmFragment();

            Bundle bundle = new Bundle();

            bundle.putString(ClubPointsBookingPayConfirmFragment.ARG_resultMassage, resultMassage);
            bundle.putSerializable(ClubPointsBookingPayConfirmFragment.ARG_OrderNo, OrderNo);
            bundle.putString(ClubPointsBookingPayConfirmFragment.ARG_Price, Price);
            bundle.putString(ClubPointsBookingPayConfirmFragment.ARG_CurrentTime, CurrentTime);
            bundle.putString(ClubPointsBookingPayConfirmFragment.ARG_bookDate, bookDate);
            bundle.putString(ClubPointsBookingPayConfirmFragment.ARG_bookTime, bookTime);
            bundle.putString(ClubPointsBookingPayConfirmFragment.ARG_createTime, createTime);
            bundle.putSerializable(ClubPointsBookingPayConfirmFragment.ARG_lChbFacilityBean, lChbFacilityBean);
            bundle.putSerializable(ClubPointsBookingPayConfirmFragment.ARG_AvailableBookSessionBean, lAvailableBookSessionBean);
            bundle.putSerializable(ClubPointsBookingPayConfirmFragment.ARG_RecordListItem, lRecordListItem);

            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return ClubPointsBookingPayConfirmFragment.PAGE_TAG;
        }

        /**
         * Required by Parcelable so the Builder can be recreated through Builder(Parcel).
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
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

        /**
         * The write order here must match the read order in Builder(Parcel) exactly, because
         * Parcel fields are positional.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.resultMassage);
            dest.writeStringList(this.OrderNo);
            dest.writeString(this.Price);
            dest.writeString(this.CurrentTime);
            dest.writeString(this.bookDate);
            dest.writeString(this.bookTime);
            dest.writeString(this.createTime);
            dest.writeSerializable(this.lChbFacilityBean);
            // Lists are written with writeList, which writes each element by its own type; the
            // facility bean goes through Java serialization.
            dest.writeList(this.lAvailableBookSessionBean);
            dest.writeList(this.lRecordListItem);
        }

        /**
         * Reads back in the order written; both object lists are always new ArrayLists, so a null
         * list that was written comes back empty, which the fragment's null-or-empty checks treat
         * the same way.
         */
        protected Builder(Parcel in) {
            this.resultMassage = in.readString();
            this.OrderNo = in.createStringArrayList();
            this.Price = in.readString();
            this.CurrentTime = in.readString();
            this.bookDate = in.readString();
            this.bookTime = in.readString();
            this.createTime = in.readString();
            this.lChbFacilityBean = (ChbFacilityBean) in.readSerializable();
            this.lAvailableBookSessionBean = new ArrayList<AvailableBookSessionBean>();
            in.readList(this.lAvailableBookSessionBean, AvailableBookSessionBean.class.getClassLoader());
            this.lRecordListItem = new ArrayList<RecordListItem>();
            in.readList(this.lRecordListItem, RecordListItem.class.getClassLoader());
        }
    }

    /**
     * Values for infoType, set by the instruction click handlers and read by updateNoticeDetail
     * when the remark arrives.
     */
    private static final int PAYMENT_INFO = 1;
    private static final int REFUND_INFO = 2;
    private int infoType;

    /**
     * Result tags for WeChat payment; sWxpayResultTagIfFragmentExist is static, so it is shared by
     * every instance and outlives the fragment's view while the user is in the WeChat app.
     */
    public final static String ACTION_WXPAY_SUCC = "ACTION_WXPAY_SUCC";
    public final static String ACTION_WXPAY_FAIL = "ACTION_WXPAY_FAIL";
    public final static String ACTION_WXPAY_FAIL_USER_CANCEL = "ACTION_WXPAY_FAIL_USER_CANCEL";
    private static String sWxpayResultTagIfFragmentExist;

    /**
     * Static so the WeChat result handler can call it without a fragment reference; it only
     * records the tag, and the check runs on the next onResume.
     */
    public static void onWxPaySucc(final Context context) {
        sWxpayResultTagIfFragmentExist = ACTION_WXPAY_SUCC;
    }

    /**
     * Every tag, including unknown ones, leads to checkPaymentPayResult, so the tag only decides
     * whether a check runs; clearing it afterwards makes each recorded result trigger one check.
     */
    private void dealWxpayResultIfFragmentExist() {

        if (sWxpayResultTagIfFragmentExist == null) return;
        switch (sWxpayResultTagIfFragmentExist) {
            case ACTION_WXPAY_SUCC: {
                checkPaymentPayResult();
                break;
            }
            case ACTION_WXPAY_FAIL: {

                checkPaymentPayResult();
                break;
            }
            case ACTION_WXPAY_FAIL_USER_CANCEL: {

                checkPaymentPayResult();
                break;
            }
            default:
                checkPaymentPayResult();
                break;
        }

        sWxpayResultTagIfFragmentExist = null;
    }
}
