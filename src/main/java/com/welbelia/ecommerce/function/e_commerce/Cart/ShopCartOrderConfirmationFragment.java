/*
 * Shows an order-confirmation screen for the shop carts passed in the fragment arguments, then
 * turns the user's choices into a server order and a payment. onAttach reads the carts and builds
 * one ShopCartBeanGroup per cart, plus one voucher-count request entry per shop. onViewCreated
 * binds the views, asks for the default address and the voucher counts, and installs the adapter.
 * The adapter's RealPayChangeListener writes pickup, delivery and voucher choices back into the
 * groups and refreshes the payable total. mShopCartList and mShopCartGroupsList share one index
 * order: the commit handler copies group choices into the carts, and requestService_createOrders
 * serializes those carts and sends them. A successful create leads to goToPay, while server status
 * codes lead to dataChange, an ID dialog that resends the order, or messages.
 */
package com.welbelia.ecommerce.function.e_commerce.Cart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.Module.bean.addressManager.AddressInterface;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.addressManager.model.AddressDataManager;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.e_commerce.Cart.model.ShopCartDataManager;
import com.welbelia.ecommerce.function.e_commerce.Cart.model.bean.IdentifyCardBean;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.ECommerceWebFragment;
import com.welbelia.ecommerce.function.e_commerce.PaymentFactory;
import com.welbelia.ecommerce.function.e_commerce.adapter.ShopCartOrderAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.OrderCreateModifyBean;
import com.welbelia.ecommerce.function.e_commerce.bean.OrderCreateSuccBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBeanGroup;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartProductBean;
import com.welbelia.ecommerce.function.e_commerce.bean.SimpleShopCartItemRootBean;
import com.welbelia.ecommerce.function.e_commerce.bean.VoucherUseCount;
import com.welbelia.ecommerce.function.e_commerce.home.model.exception.OrderCreateException;
import com.welbelia.ecommerce.function.e_commerce.pay.Pay;
import com.welbelia.ecommerce.function.e_commerce.pay.PayListener;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.ecommerce.upgradeUI.dialog.ContactInformationDialog;
import com.welbelia.mainland.publibs.helper.Helper_BigDecimal;
import com.welbelia.mainland.publibs.layout_manager.HsaLinearLayoutManager;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.OrderListener;
import com.welbelia.pay.bean.OrderItemBean;
import com.welbelia.pay.bean.PayOrderBean;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.zhy.changeskin.SkinManager;

import java.math.BigDecimal;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * Builder supplies the cart list and the action source, which onAttach and the commit handler read
 * from the arguments.
 */
public class ShopCartOrderConfirmationFragment extends ECommerceBaseFragment {
    /**
     * Key under which Builder stores the serializable cart list; onAttach reads it back with the
     * same key.
     */
    public static final String ARGS_SHOPCARTLIST = "args_ShopCartList";
    /**
     * Key for the total string that Builder puts in the bundle; nothing in this class reads it
     * back.
     */
    public static final String ARGS_TOTAL = "args_Total";
    /**
     * Page tag used both to open this page in ECommerceActivity and as Builder's page tag.
     */
    public static final String PAGE_TAG = ShopCartOrderConfirmationFragment.class.getSimpleName();

    /**
     * Replaced by a new instance when voucher counts arrive, so code that notifies it must read
     * this field each time instead of keeping a reference.
     */
    private ShopCartOrderAdapter lOrderConfirmationGroupAdapter;

    /**
     * Carts from the arguments; the commit handler mutates them and dataChange restores them. Gson
     * serializes them as the order body, so their state at send time is what the server receives.
     */
    private ArrayList<ShopCartBean> mShopCartList;
    /**
     * One group per cart, in the same index order as mShopCartList. Groups hold the user's pickup
     * or delivery choice, message and voucher, and every loop that indexes both lists with the
     * same i relies on this alignment.
     */
    private ArrayList<ShopCartBeanGroup> mShopCartGroupsList = new ArrayList<>();
    /**
     * Replaced only when a 2010 response is parsed; dataChange reads whatever this list last held.
     */
    private ArrayList<OrderCreateModifyBean> mOrderCreateModifyList = new ArrayList<>();

    /**
     * Static, so its value is shared by all instances of this fragment. initUi resets it to true
     * and then clears it if any cart lacks pickup; RealPayChangeListener recomputes it. When it is
     * false, the commit handler requires an address with real receiver data.
     */
    private static boolean mIfAllSelf = true;

    private TextView mCustomerNameTitleTv;
    private TextView mCustomerNameTv;
    private TextView mCustomerTelTv;
    private TextView mCustomerAddressTitleTv;
    private TextView mCustomerAddressTv;
    private TextView mCustomerAddressDetailTv;

    private RecyclerView mRecyclerView;

    private CheckBox mCheckBox;
    private TextView mCicAgreementTv;
    private TextView mTotalPriceTv;
    private TextView mRealPriceTv;
    private TextView mCommitOrderBtn;
    private RelativeLayout mCustomerData;
    private TextView mNoComfirmationTv;
    private LinearLayout mHaveComfirmation;
    /**
     * Set by setPayType from all carts, then passed to whichever payment path goToPay takes.
     */
    private boolean IsAllCanCOD;
    private boolean IsAllCanOnlinePay;
    /**
     * Request body for the voucher-count call, one entry per shop, filled in initArgs.
     */
    private ArrayList<VoucherUseCount> mVoucherUseCountsList = new ArrayList<>();
    /**
     * Server answer to the voucher-count call; it starts empty, so the first adapter built in
     * initUi has no voucher data.
     */
    private ArrayList<VoucherUseCount> mVoucherCountList = new ArrayList<>();
    /**
     * Payable sum across shops; it is sent as the order price string in
     * requestService_createOrders.
     */
    private BigDecimal mRealTotalPrice = new BigDecimal("0.00");
    /**
     * Sum of product prices only, shown as the original total; it is set only by calculatPrice.
     */
    private BigDecimal mTotalPrice = new BigDecimal("0.00");
    /**
     * Becomes true the first time the user toggles pickup or delivery. At commit it decides
     * whether group choices are copied into the carts or the delivery default is applied.
     */
    private boolean HasChange = false;

    private OrderCreateSuccBean mOrderCreateSuccBean;
    /**
     * Null means no usable address; requestService_createOrders then falls back to "N/A" receiver
     * fields.
     */
    private AddressBean mAddressInterface;
    /**
     * Contact name and phone of the last create attempt, stored so the ID dialog can resend with
     * the same contact data.
     */
    private String mLastContactName = "";
    private String mLastContactPhone = "";

    /**
     * Set in initArgs and used only by onChooseVouchers; calculatPrice and onRealChanged take the
     * unit from ECommerce instead.
     */
    String mPriceUnit;//货币单位符号

    public static void startInNewActivity(Context context) {
        ECommerceActivity.start(context, PAGE_TAG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is skinned at inflation time; initUi also registers the activity with
        // SkinManager.
        View lView = inflater.inflate(R.layout.fragment_ecommerce_order_confirmation, container, false);
        SkinManager.getInstance().applySkin(lView);
        return lView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The carts are read and the groups built here, before onViewCreated runs, so initUi and
        // the adapter find mShopCartGroupsList already filled.
        mShopCartList = (ArrayList<ShopCartBean>) getArguments().getSerializable(ARGS_SHOPCARTLIST);
        initArgs();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go购订单确认页面");

        // Called on every resume, so returning from another screen redraws the address panel from
        // mAddressInterface.
        updateAddressUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go购订单确认页面");
        MobclickAgent.onPause(getContext());
    }

    /**
     * Fills mShopCartGroupsList and mVoucherUseCountsList from mShopCartList. Both lists are
     * appended to, never cleared here.
     */
    private void initArgs() {
        mPriceUnit = mActivity.getResources().getString(R.string.price_unit_positive);
        for (int i = 0; i < mShopCartList.size(); i++) {
            ShopCartBean shopCartbean = mShopCartList.get(i);
            // A cart that allows both options gets a group whose first two flags are false and
            // whose last two are the cart's real abilities. In every other case both pairs copy
            // the cart's pickup and delivery flags.
            if (shopCartbean.isDeliverying() && shopCartbean.isCanSelf()) {//如果可以自提且支持送货
                mShopCartGroupsList.add(new ShopCartBeanGroup(shopCartbean, false, false, shopCartbean.isCanSelf(), shopCartbean.isDeliverying()));
            } else {
                mShopCartGroupsList.add(new ShopCartBeanGroup(shopCartbean, shopCartbean.isCanSelf(), shopCartbean.isDeliverying(), shopCartbean.isCanSelf(), shopCartbean.isDeliverying()));
            }
        }
        //商家总价
        if (mShopCartGroupsList != null) {
            for (int i = 0; i < mShopCartList.size(); i++) {
                // The sum restarts at 0.00 for each shop and adds each product's price sum. For
                // example, products at 12.50 and 7.50 give 20.00.
                BigDecimal mAllPrice = new BigDecimal("0.00");
                //遍历这个商家购物车下的每一个商品，计算商品总价
                for (int k = 0; k < mShopCartList.get(i).getShopCartProduct().size(); k++) {
                    ShopCartProductBean shopCartProductBean = mShopCartList.get(i).getShopCartProduct().get(k);
                    mAllPrice = mAllPrice.add((shopCartProductBean.getProductPriceSum()));
                }
                // The shop id goes in as a string and the shop sum goes in as a float parsed from
                // the BigDecimal text, so 20.00 becomes 20.0f.
                mVoucherUseCountsList.add(new VoucherUseCount("" + mShopCartList.get(i).getShopId(), ECommerce.getConfiguration().getAppEstateId(), 1, 0L, Float.parseFloat("" + mAllPrice)));
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * findViews must run first because every later step reads the view fields. The address and
     * voucher calls complete asynchronously and update the UI through their callbacks, while
     * initUi builds the adapter at once with whatever voucher list exists.
     */
    void uiAction() {
        findViews();
        getDefaultAddr();
        requestService_getBuyVoucherCount();
        initUi();
    }

    /**
     * Views are looked up in the activity's hierarchy rather than in the fragment's own root view.
     */
    private void findViews() {
        mCustomerData = (RelativeLayout) getActivity().findViewById(R.id.merchant_confirmation_customerData);
        mNoComfirmationTv = (TextView) getActivity().findViewById(R.id.notConfirmation_tv);
        mHaveComfirmation = (LinearLayout) getActivity().findViewById(R.id.haveConfirmation_ll);
        mCustomerNameTitleTv = (TextView) getActivity().findViewById(R.id.merchant_confirmation_customerName_title);
        mCustomerNameTv = (TextView) getActivity().findViewById(R.id.merchant_confirmation_customerName);
        mCustomerTelTv = (TextView) getActivity().findViewById(R.id.merchant_confirmation_customerTel);
        mCustomerAddressTitleTv = (TextView) getActivity().findViewById(R.id.merchant_confirmation_customerAddress_title);
        mCustomerAddressTv = (TextView) getActivity().findViewById(R.id.merchant_confirmation_customerAddress);
        mCustomerAddressDetailTv = (TextView) getActivity().findViewById(R.id.merchant_confirmation_customerAddress_detail);
        mRecyclerView = (RecyclerView) getActivity().findViewById(R.id.lv_order_confirmation);
        mCheckBox = (CheckBox) getActivity().findViewById(R.id.cb_order_confirm);
        mCicAgreementTv = (TextView) getActivity().findViewById(R.id.cic_tv_order_confirm);
        mTotalPriceTv = (TextView) getActivity().findViewById(R.id.totalPrice_tv_order_confirm);
        mRealPriceTv = (TextView) getActivity().findViewById(R.id.realPrice_tv_order_confirm);
        mCommitOrderBtn = (TextView) getActivity().findViewById(R.id.commitOrder_tv_order_confirm);
    }

    /**
     * Chooses the receiver fields, serializes the carts and sends the create request; success
     * hands off to payment and errors are split by status code.
     */
    private void requestService_createOrders(String contactName, String contactPhone) {
        //创建订单
        mLastContactName = contactName;
        mLastContactPhone = contactPhone;
        String merchantId = ECommerce.getConfiguration().getAppMerchantId();
        // Stays null when the user is not logged in; the request is still sent with a null token.
        String userToken = null;
        try {
            userToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        String estateId = ECommerce.getConfiguration().getAppEstateId();
        SimpleShopCartItemRootBean simple = new SimpleShopCartItemRootBean();
        simple.setResultData(mShopCartList);
        String goodJson = new Gson().toJson(simple);
        String Receiver;
        String ReceiverAddress;
        String ReceiverPhone;
        String ShoppingAddressId;
        // Receiver data comes from one of four cases. With no address, a blank name becomes "N/A"
        // and a blank phone gives phone "N/A"; the address is "N/A" and the id "0" either way.
        // With an address and a blank phone, the saved receiver, full address, phone and address
        // id are used. A typed phone gives address "N/A" and id "0" even when an address exists.
        // The non-pickup path passes "", "", so it always takes the saved-address case when an
        // address is set.
        if (mAddressInterface == null) {
            if (TextUtils.isEmpty(contactName)) {
                contactName = "N/A";
            }
            if (TextUtils.isEmpty(contactPhone)) {
                Receiver = contactName;
                ReceiverAddress = "N/A";
                ReceiverPhone = "N/A";
                ShoppingAddressId = "0";
            } else {
                Receiver = contactName;
                ReceiverAddress = "N/A";
                ReceiverPhone = contactPhone;
                ShoppingAddressId = "0";
            }
        } else {
            if (TextUtils.isEmpty(contactName)) {
                contactName = mAddressInterface.getReceiver();
            }
            if (TextUtils.isEmpty(contactPhone)) {
                Receiver = contactName;
                ReceiverAddress = mAddressInterface.getFullAddress();
                ReceiverPhone = mAddressInterface.getReceiverPhone();
                ShoppingAddressId = mAddressInterface.getShoppingAddressId();
            } else {
                Receiver = contactName;
                ReceiverAddress = "N/A";
                ReceiverPhone = contactPhone;
                ShoppingAddressId = "0";
            }
        }
        // The loading dialog is dismissed in both callbacks.
        showLoadingDialog(true);
        // String concatenation uses BigDecimal.toString, so a total of 35.50 is sent as "35.50".
        String mPriceOrderString = "" + mRealTotalPrice;
        ShopCartDataManager.createOrderObservable(mActivity, userToken, merchantId, goodJson, estateId,
                Receiver, ReceiverAddress, ReceiverPhone, mPriceOrderString, ShoppingAddressId)
                .subscribe(new Action1<OrderCreateSuccBean>() {
                    @Override
                    public void call(OrderCreateSuccBean orderCreateSuccBean) {//请求成功的回调
                        dismissLoadingDialog();
                        // A null result only dismisses the dialog; the page stays open.
                        if (orderCreateSuccBean != null) {
                            mOrderCreateSuccBean = orderCreateSuccBean;
                            //订单创建成功，拉起收银台界面
                            goToPay();
                            // The activity finishes right after payment starts; the payment
                            // listeners in goToPay still use mActivity to open the next screen.
                            mActivity.finish();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {//解析异常或响应码错误
                        dismissLoadingDialog();
                        // Only OrderCreateException carries a status; any other error just closes
                        // the loading dialog. The status checks are separate ifs, so at most one
                        // of them matches a given code.
                        if (throwable instanceof OrderCreateException) {
                            OrderCreateException orderCreateException = (OrderCreateException) throwable;
                            RequestStatus requestStatus = orderCreateException.getRequestStatus();
                            if (requestStatus.getStateCode() == 2009) {//数据改变
                                dataChange();
                            }
                            if (requestStatus.getStateCode() == 20001) {//金额不匹配
                                Toast.Short(mActivity, mActivity.getString(R.string.money_unmatch));
                            }
                            if (requestStatus.getStateCode() == 20012) {//显示身份验证dialog
                                showIDConfirmationDialog();
                            }
                            if (requestStatus.getStateCode() == 2010) {//2010 处理限购状态
                                String jsonChangeData = orderCreateException.getResultData();//返回更改过的数据
                                // The payload replaces mOrderCreateModifyList, and the loop below
                                // shows a dialog for the first item whose limit state matches a
                                // branch.
                                mOrderCreateModifyList = new Gson().fromJson(jsonChangeData, new TypeToken<ArrayList<OrderCreateModifyBean>>() {
                                }.getType());
                                long mLimitChangeState;
                                for (int i = 0; i < mOrderCreateModifyList.size(); i++) {
                                    mLimitChangeState = mOrderCreateModifyList.get(i).getLimitState();
                                    if (mLimitChangeState == 3 || mLimitChangeState == 4) {
                                        new AlertDialog.Builder(mActivity)
                                                .setMessage(R.string.limit_time_product_once)
                                                .setPositiveButton(R.string.ok, null)
                                                .create()
                                                .show();
                                        return;//处理一种
                                    } else if (mLimitChangeState == 5) {
                                        new AlertDialog.Builder(mActivity)
                                                .setMessage(mOrderCreateModifyList.get(i).getInfoMessage())
                                                .setPositiveButton(mActivity.getString(R.string.ok), null)
                                                .create()
                                                .show();
                                        return;//处理一种
                                    } else if (ECommerce.getConfiguration().isFromHkProject() == false && mLimitChangeState == 3) {
                                        new AlertDialog.Builder(mActivity)
                                                .setMessage(mActivity.getString(R.string.ShopCartOrderConfirmationFragment1))
                                                .setPositiveButton(mActivity.getString(R.string.ok), null)
                                                .create()
                                                .show();
                                        return;//处理一种
                                    } else if (mLimitChangeState == 4) {
                                        new AlertDialog.Builder(mActivity)
                                                .setMessage(mActivity.getString(R.string.ShopCartOrderConfirmationFragment2))
                                                .setPositiveButton(mActivity.getString(R.string.ok), null)
                                                .create()
                                                .show();
                                        return;//处理一种
                                    } else if (mLimitChangeState == -1) {
                                        new AlertDialog.Builder(mActivity)
                                                .setMessage(mOrderCreateModifyList.get(i).getInfoMessage())
                                                .setPositiveButton(mActivity.getString(R.string.ok), null)
                                                .create()
                                                .show();
                                        return;//处理一种
                                    }
                                }
                            }
                            if (requestStatus.getStateCode() == 1110) {
                                Toast.Short(mActivity, getString(R.string.flash_sale_not_start_yet));
                            }
                        }
                    }
                });
    }

    /**
     * Posts mVoucherUseCountsList as JSON with a 60-second timeout; a missing login leaves the
     * token null, as in requestService_createOrders.
     */
    private void requestService_getBuyVoucherCount() {
        String userToken = null;
        try {
            userToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        String merchantId = ECommerce.getConfiguration().getAppMerchantId();
        String list = new Gson().toJson(mVoucherUseCountsList);//转String类型
        HttpRequestable requester = ECommerceServerInterface.getBuyVoucherCount.getInstance(userToken, merchantId, list);
        ECommerce.getInstance().getBuilder()
                .setHttpRequester(requester)
                .setTimeout(60000)
                .setOnReceiveHttpResultListener(getBuyVoucherCount())
                .start();
    }

    /**
     * On success the payload replaces mVoucherCountList, and the adapter is rebuilt only when the
     * list is non-empty. Failure is ignored, so the rows keep the empty voucher list.
     */
    public ServerRequest.OnReceiveHttpResultListener getBuyVoucherCount() {
        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String requestJsonId, String resultJson) {
                new ServerResultHandler(mActivity, resultJson,
                        new ServerResultHandler.Listener() {
                            @Override
                            protected void onResultSucc(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus, String dataJson) {
                                mVoucherCountList = new Gson().fromJson(dataJson, new TypeToken<ArrayList<VoucherUseCount>>() {
                                }.getType());
                                if (mVoucherCountList != null && mVoucherCountList.size() > 0) {
                                    updateVoucherCount();
                                }
                            }

                            @Override
                            public void onEcRequestFail(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {

                            }

                        }
                ).start();

            }
        };
    }

    /**
     * 支付
     */
    private void goToPay() {
        // Requires mOrderCreateSuccBean, which the create-order success callback sets just before
        // calling this method.
        String tradingNumCode = mOrderCreateSuccBean.getTradingNumCode();
        BigDecimal mPrice = mOrderCreateSuccBean.getActualPayment();
        int limitPayWay = mOrderCreateSuccBean.getIsLimitPayWay();

        // Left null if the user is not logged in; both payment paths receive it as is.
        User mUser = null;
        try {
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }

        String createTime = mOrderCreateSuccBean.getLocalCreateTime();
        // The unit is set on the helper before formatting. The formatted string is parsed back
        // into a BigDecimal, and new BigDecimal throws NumberFormatException if that string is not
        // plain numeric.
        Helper_BigDecimal.setmPriceUnit(mActivity.getResources().getString(R.string.price_unit_positive));
        String payMoney = Helper_BigDecimal.getDecimalString(mPrice);//支付金额
        BigDecimal mPayPrice = new BigDecimal(payMoney);
        PaymentFactory paymentFactory = ECommerce.getInstance().getPaymentFactory();
        // Without a PaymentFactory, the built-in Pay flow is used with a single OrderItemBean for
        // the whole order: quantity 1, with title and description taken from the same string
        // resource.
        if (paymentFactory == null) {
            String mOrderTitle = getString(R.string.ec_order_name_go_shop);
            String orderDescription = getString(R.string.ec_order_name_go_shop);
            ArrayList<OrderItemBean> list = new ArrayList<>();
            OrderItemBean orderItemBean = new OrderItemBean(mOrderTitle, mPayPrice, 1L);
            list.add(orderItemBean);
            PayOrderBean mPayOrderBean = new PayOrderBean(mOrderTitle, tradingNumCode, 3, mPayPrice, orderDescription, list);
            // Success opens the order center and failure opens the unfinished-order list; both
            // finish the activity.
            PayListener payListener = new PayListener() {
                @Override
                public void paySuccListener() {
                    //跳转到订单中心
                    ECommerce.getInstance().displayOrderCenterInActivity(mActivity, null);
                    mActivity.finish();
                }

                @Override
                public void payFailListener() {
                    //跳转到待支付界面
                    ECommerce.getInstance().displayUnFinishOrderInActivity(mActivity, null);
                    mActivity.finish();
                }
            };
            final boolean fromHk = ECommerce.getConfiguration().isFromHkProject();
            final boolean isRelease = ECommerce.getConfiguration().isRelease();
            // Passes the application context plus the COD and online flags from setPayType, the
            // limit-pay value, the creation time, the project and release flags, and the source
            // label.
            Pay.pay(mActivity.getApplicationContext(), mUser, mPayOrderBean, payListener, IsAllCanOnlinePay, IsAllCanCOD, limitPayWay,createTime,fromHk,isRelease,"OrderConfirm");
        } else {
            // With a factory, its callback does the payment and ends with the same two screens as
            // the built-in path.
            paymentFactory.createPaymentCallback().go2pay(mUser, tradingNumCode, 3, mPayPrice, limitPayWay, new PaymentFactory.PaymentLisener() {
                @Override
                public void success() {
                    //跳转到订单中心
                    ECommerce.getInstance().displayOrderCenterInActivity(mActivity, null);
                    mActivity.finish();
                }

                @Override
                public void fail() {
                    //跳转到待支付界面
                    ECommerce.getInstance().displayUnFinishOrderInActivity(mActivity, null);
                    mActivity.finish();
                }
            }, IsAllCanOnlinePay, IsAllCanCOD,createTime);
        }

    }

    /**
     * 获取默认地址
     */
    private void getDefaultAddr() {
        // On success the address is cast to AddressBean, so any other AddressInterface
        // implementation would throw ClassCastException. The shared address cache selection is
        // reset to the first entry before the panel is redrawn.
        ECommerce.getInstance().getPersonalCenterModule().getDefultAddr(mActivity, new OrderListener() {
                    @Override
                    public void getAddressSuccess(AddressInterface addressInterface) {//获取到默认地址信息的回调
                        mAddressInterface = (AddressBean) addressInterface;
                        AddressDataManager.sCache.setSelectedPosition(0);
                        updateAddressUi();
                    }

                    @Override
                    public void getAddressFailure() {//没有默认地址
                        // With no default address, the field is cleared; updateAddressUi is not
                        // called here, so the panel stays as onResume or initUi drew it.
                        mAddressInterface = null;
                    }
                }

        );
    }

    private void initUi() {
        // Registers the activity for skin changes.
        SkinManager.getInstance().register(getActivity());
        updateAddressUi();
        mECommerceToolBarManager.init()
                .setTitle(mActivity.getString(R.string.order_confirmation))
                .showeCart(false)
                .showAdd(false);
        // The address panel is hidden unless some cart does not allow pickup. For example, carts
        // with pickup flags true, false show the panel and set mIfAllSelf to false.
        mCustomerData.setVisibility(View.GONE);
        mIfAllSelf = true;
        for (ShopCartBean shopCartBean : mShopCartList) {
            if (shopCartBean.isCanSelf() == false) {
                mCustomerData.setVisibility(View.VISIBLE);
                mIfAllSelf = false;
            }
        }


        //点击修改地址
        mCustomerData.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                getGoShopGAPresenter().sendGoShopTracker_OrderConfirm_ClickAddress();

                ECommerce.getInstance().getPersonalCenterModule().chooserAddr(
                        mActivity,
                        false, mAddressInterface,
                        new OrderListener() {

                            @Override
                            public void getAddressSuccess(AddressInterface addressInterface) {
                                // Same AddressBean cast as in getDefaultAddr.
                                mAddressInterface = (AddressBean) addressInterface;
                                updateAddressUi();
                                if (mAddressInterface != null) {
                                    changeConfirmBtnState(true);
                                } else {
                                    changeConfirmBtnState(false);
                                }
                            }

                            @Override
                            public void getAddressFailure() {
                                super.getAddressFailure();
                            }
                        }
                );
            }


        });

        // setPayType and calculatPrice run before the adapter is created, so the payment flags and
        // both price texts are set when the rows first bind.
        mRecyclerView.setHasFixedSize(true);
        HsaLinearLayoutManager mLayoutManager = new HsaLinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        setPayType();
        calculatPrice();
        // The adapter gets mRealPriceTv and a RealPayChangeListener, so row actions update the
        // groups and the payable text in this fragment.
        lOrderConfirmationGroupAdapter = new ShopCartOrderAdapter(getActivity(), mShopCartGroupsList, mRealPriceTv, new RealPayChangeListener(), mVoucherCountList);
        mRecyclerView.setAdapter(lOrderConfirmationGroupAdapter);

        setOnIntaractListener();
    }

    private void setOnIntaractListener() {
        // Validates the groups, address and agreement, copies the choices into the carts, rejects
        // any zero-priced shop, sends analytics, then creates the order. If every group is pickup,
        // creation waits for the contact dialog.
        mCommitOrderBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                //提交订单前验证
                for (int i = 0; i < mShopCartGroupsList.size(); i++) {
                    // A group with neither pickup nor delivery chosen stops the commit with a
                    // message.
                    if (mShopCartGroupsList.get(i).getCanSelf() == false && mShopCartGroupsList.get(i).getIsDelivery() == false) {
                        Toast.Short(getActivity(), mActivity.getString(R.string.ShopCartOrderConfirmationFragment3));
                        return;
                    }
                    // When some group needs delivery, an address is required, and the shown name
                    // and phone must not be the placeholder texts that ifSystemDefault detects.
                    if (mIfAllSelf == false) {
                        if (mAddressInterface == null) {
                            Toast.Short(getActivity(), mActivity.getString(R.string.ShopCartOrderConfirmationFragment4));
                            return;
                        }
                        String receiverName = mCustomerNameTv.getText().toString().trim();
                        String receiverTel = mCustomerTelTv.getText().toString().trim();
                        if (ifSystemDefault(receiverName) || ifSystemDefault(receiverTel)) {
                            Toast.Short(mActivity, mActivity.getString(R.string.shop_cart_order_confirm_receiver_name_phone_not_provided));
                            return;
                        }
                    }
                }

                // The agreement checkbox must be ticked before anything is sent.
                if (!mCheckBox.isChecked()) {
                    Toast.Short(mActivity, mActivity.getString(R.string.agree_cic_merchant_buy_message));
                    return;
                }

                for (int i = 0; i < mShopCartGroupsList.size(); i++) {
                    // After any toggle, each cart takes its group's flags. Without a toggle, a
                    // cart that allows both options is set to delivery only, so the server never
                    // gets both flags true.
                    if (HasChange) {
                        mShopCartList.get(i).setIsDeliverying(mShopCartGroupsList.get(i).getIsDelivery());
                        mShopCartList.get(i).setCanSelf(mShopCartGroupsList.get(i).getCanSelf());
                    } else {
                        if (mShopCartList.get(i).isDeliverying() && mShopCartList.get(i).isCanSelf()) {
                            mShopCartList.get(i).setCanSelf(false);
                            mShopCartList.get(i).setIsDeliverying(true);
                        }
                    }
                    // Message and voucher id are copied whatever the branch, so the serialized
                    // carts carry them.
                    mShopCartList.get(i).setMessageRemark(mShopCartGroupsList.get(i).getMessage());
                    mShopCartList.get(i).setVoucherUserRelationId(mShopCartGroupsList.get(i).getVouchersId());

                }
                for (int i = 0; i < mShopCartGroupsList.size(); i++) {
                    // Each shop's actual payment is parsed as a float; any shop at 0.00 or below,
                    // for example after a voucher covers it fully, blocks the commit.
                    float mCompanyActualpayment = Float.parseFloat("" + mShopCartGroupsList.get(i).getActualpayment());
                    if (mCompanyActualpayment <= 0) {
                        Toast.Short(getActivity(), mActivity.getString(R.string.you_have_zero_order_can_not_commit));
                        return;
                    }
                }
                boolean isAllSelf = true;
                for (ShopCartBeanGroup group : mShopCartGroupsList) {
                    // Reads the action source stored by Builder under this literal key; it is the
                    // same for every group and only used for analytics.
                    String actionSource = getArguments().getString("ARG_ActionSource");
                    for (ShopCartProductBean bean : group.getShopCartBean().getShopCartProduct()) {
                        String productId = String.valueOf(bean.getProductId());
                        String productName = bean.getProductName();
                        getGoShopGAPresenter().sendGoShopTracker_OrderConfirm_ClickConfirm(actionSource, productId, productName);
                    }
                    L.e("--->", "CanSelf:" + group.getCanSelf());
                    if (!group.getCanSelf()) {
                        isAllSelf = false;
                    }
                }
                // An all-pickup order has no address, so the dialog collects a contact name and
                // phone that requestService_createOrders uses instead.
                if (isAllSelf) {
                    new ContactInformationDialog(getActivity(), new ContactInformationDialog.OnClickListener() {
                        @Override
                        public void onClickConfirm(String contactName, String contactPhone) {
                            requestService_createOrders(contactName, contactPhone);
                        }
                    }).show();
                } else {
                    requestService_createOrders("", "");
                }

            }
        });
        mCheckBox.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                changeConfirmBtnState(mCheckBox.isChecked());//顶部地址是否写全，及多选框是否选中
            }
        });
        mCicAgreementTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                //跳转到协议详情页面
                ECommerceActivity.start(mActivity, ECommerceWebFragment.PAGE_TAG, 0L, 0, 0);
            }
        });
    }

    /**
     * Recomputes both totals from the groups and writes both price texts. A group with neither
     * option chosen counts its plain product sum; other groups count their actual payment. For
     * example, group A with sum 100.00 and no choice plus group B paying 45.50 gives a real total
     * of 145.50.
     */
    private void calculatPrice() {//通过每个商家计算总价
        mRealTotalPrice = new BigDecimal("0.00");
        mTotalPrice = new BigDecimal("0.00");
        for (int i = 0; i < mShopCartGroupsList.size(); i++) {
            BigDecimal DifActualpayment = mShopCartGroupsList.get(i).getProductPriceSum();
            // Values go through their string form into new BigDecimals, so the digits are kept as
            // shown, with no float rounding.
            mTotalPrice = mTotalPrice.add(new BigDecimal("" + DifActualpayment));
            BigDecimal actualpayment = (!mShopCartGroupsList.get(i).getCanSelf() && !mShopCartGroupsList.get(i).getIsDelivery()) ? mShopCartGroupsList.get(i).getProductPriceSum() : mShopCartGroupsList.get(i).getActualpayment();
            //总价
            mRealTotalPrice = mRealTotalPrice.add(new BigDecimal("" + actualpayment));
        }
        mRealPriceTv.setText(ECommerce.getInstance().getPriceUnitPositive() + mRealTotalPrice);
        mTotalPriceTv.setText(ECommerce.getInstance().getPriceUnitPositive() + mTotalPrice);
    }

    /**
     * 更新有默认地址时候的ui
     */
    private void updateAddressUi() {
        // With no address, only the prompt is shown and the field views are left untouched.
        if (mAddressInterface == null) {
            mNoComfirmationTv.setVisibility(View.VISIBLE);
            mHaveComfirmation.setVisibility(View.GONE);
        } else {
            mNoComfirmationTv.setVisibility(View.GONE);
            mHaveComfirmation.setVisibility(View.VISIBLE);
            // Language id 1 gets 12sp on all six fields; other languages get 15sp on the three
            // name and phone views only, leaving the address views at their layout size.
            if (1 == ECommerce.getConfiguration().getLanguageId()) {
                mCustomerNameTitleTv.setTextSize(12f);
                mCustomerNameTv.setTextSize(12f);
                mCustomerTelTv.setTextSize(12f);
                mCustomerAddressTitleTv.setTextSize(12f);
                mCustomerAddressTv.setTextSize(12f);
                mCustomerAddressDetailTv.setTextSize(12f);
            } else {
                mCustomerNameTitleTv.setTextSize(15f);
                mCustomerNameTv.setTextSize(15f);
                mCustomerTelTv.setTextSize(15f);
            }
            String receiverName = mAddressInterface.getReceiver();
            String receiverTel = mAddressInterface.getReceiverPhone();

            // Placeholder name or phone is shown in red as a cue before the commit check rejects
            // it.
            if (ifSystemDefault(receiverName)) {
                mCustomerNameTv.setTextColor(mActivity.getResources().getColor(R.color.red));
            } else {
                mCustomerNameTv.setTextColor(mActivity.getResources().getColor(R.color.color_black_000000));
            }
            if (ifSystemDefault(receiverTel)) {
                mCustomerTelTv.setTextColor(mActivity.getResources().getColor(R.color.red));
            } else {
                mCustomerTelTv.setTextColor(mActivity.getResources().getColor(R.color.color_black_000000));
            }
            mCustomerNameTv.setText(receiverName);
            mCustomerTelTv.setText(receiverTel);
            // The panel shows the address detail, while the order request sends the full address.
            String addressFull = mAddressInterface.getAddressDetail();
            mCustomerAddressTv.setText(addressFull);
        }
    }

    /**
     * 是否为系统默认的"未填写"占位文本
     */
    private boolean ifSystemDefault(String str) {
        // Trims before comparing against the three placeholder strings; a null argument would
        // throw NullPointerException on trim.
        str = str.trim();
        return "未填写".equals(str) || "未填寫".equals(str) || "Not Provided".equals(str);
    }

    /**
     * 更新优惠券使用情况
     */
    private void updateVoucherCount() {//通过每个商家和商家对应没个商品的总价更新优惠券信息
        // A new adapter is built over the same groups and the newly parsed voucher list, so
        // choices already stored in the groups stay and the rows rebind with voucher data.
        lOrderConfirmationGroupAdapter = new ShopCartOrderAdapter(getActivity(), mShopCartGroupsList, mRealPriceTv, new RealPayChangeListener(), mVoucherCountList);//带优惠券信息的实体类
        mRecyclerView.setAdapter(lOrderConfirmationGroupAdapter);
    }

    private void changeConfirmBtnState(boolean checked) {//顶部地址是否写全，及多选框是否选中
        if (checked) {
            for (int i = 0; i < mShopCartGroupsList.size(); i++) {
                if (!mShopCartGroupsList.get(i).getIsDelivery() && !mShopCartGroupsList.get(i).getCanSelf()) {
                    return;
                }
            }
        }
    }

    /**
     * 支付状态判断
     */
    private void setPayType() {//所有商家
        // COD is allowed only if every cart allows COD and the global COD config is enabled;
        // online pay is allowed only if every cart allows it. An empty cart list leaves both true.
        boolean IsAllTakeCash = true;
        boolean IsAllOnline = true;
        for (int i = 0; i < mShopCartList.size(); i++) {
            ShopCartBean shopCartBean = mShopCartList.get(i);
            if (shopCartBean.isCanCOD() == false || !ECommerce.getConfiguration().getCodChequeConfig().mIsEnable) {
                IsAllTakeCash = false;
            }
            if (shopCartBean.isCanOnlinePay() == false) {
                IsAllOnline = false;
            }
        }
        IsAllCanCOD = IsAllTakeCash;
        IsAllCanOnlinePay = IsAllOnline;
    }

    /**
     * Called for status 2009. It undoes the commit handler's flag changes on the carts, then
     * applies each change item to matching products.
     */
    private void dataChange() {//数据改变返回此方法，进行数据改变
        for (int i = 0; i < mShopCartList.size(); i++) {//恢复支持送货和自提的状态
            // Restores each cart's pickup and delivery flags from its group's support flags, so a
            // later commit derives them again.
            mShopCartList.get(i).setCanSelf(mShopCartGroupsList.get(i).isSupportCanself());
            mShopCartList.get(i).setIsDeliverying(mShopCartGroupsList.get(i).isSupportDelivery());
        }
        if (mOrderCreateModifyList.size() > 0) {
            OrderCreateModifyBean bean = mOrderCreateModifyList.get(0);
            if (bean.getChangeType() != 1 && bean.getChangeType() != 2) {
                bean.getChangeType();
            }
            //遍历得出更改了哪个商品，遍历mList变更项，然后找到购物车中原有的项
            for (int i = 0; i < mOrderCreateModifyList.size(); i++) {
                //遍历整个购物车
                for (int k = 0; k < mShopCartGroupsList.size(); k++) {
                    ArrayList<ShopCartProductBean> products = mShopCartGroupsList.get(k).getShopCartBean().getShopCartProduct();
                    for (int j = 0; j < products.size(); j++) {
                        if (mOrderCreateModifyList.get(i).getInventoryAndPriceId() ==
                                mShopCartGroupsList.get(k).getShopCartBean().getShopCartProduct().get(j).getInventoryAndPriceId()) {
                            //判断是价格不一样还是库存不足
                            if (mOrderCreateModifyList.get(i).getChangeType() == 1) {
                                Toast.Short(mActivity, mActivity.getString(R.string.ShopCartOrderConfirmationFragment5));
                                mShopCartGroupsList.get(k).getShopCartBean().getShopCartProduct().get(j).setPrice(mOrderCreateModifyList.get(i).getProductPrice());
                                calculatPrice();
                            } else if (mOrderCreateModifyList.get(i).getChangeType() == 2) {
                                mShopCartGroupsList.get(k).getShopCartBean().getShopCartProduct().get(j).setInventory(0);
                                Toast.Short(mActivity, mActivity.getString(R.string.ShopCartOrderConfirmationFragment6));
                                mCommitOrderBtn.setEnabled(false);
                                changeConfirmBtnState(false);
                            } else if (mOrderCreateModifyList.get(i).getChangeType() == 3) {
                                Toast.Short(mActivity, mActivity.getString(R.string.ShopCartOrderConfirmationFragment7));
                                mShopCartGroupsList.get(k).getShopCartBean().getShopCartProduct().get(j).setInventory(-1);
                                mCommitOrderBtn.setEnabled(false);
                                changeConfirmBtnState(false);
                            }
                        }
                    }
                }
            }
            // Notified once after all changes, and only when there was at least one change item.
            lOrderConfirmationGroupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Collects a receiver name and ID number, saves them, stamps them on every cart and resends
     * the order. The OK button is enabled only while the name is non-empty and isIDCard accepts
     * the number.
     */
    public void showIDConfirmationDialog() {
        LayoutInflater lLayoutInflater = mActivity.getLayoutInflater();
        View lAdsView = lLayoutInflater.inflate(R.layout.dialog_ec_shop_cart_order_confirmation_id, null);
        TextView requireReason = (TextView) lAdsView.findViewById(R.id.id_require_reason_tv);
        final EditText lNameEt = (EditText) lAdsView.findViewById(R.id.receiver_name_et);
        final EditText lIdNumEt = (EditText) lAdsView.findViewById(R.id.receiver_id_num_et);
        TextView lCancelBt = (TextView) lAdsView.findViewById(R.id.cancel_tv);
        final TextView lOkBt = (TextView) lAdsView.findViewById(R.id.confirm_tv);

        // A previously saved pair is prefilled, and OK starts enabled only if the pair already
        // passes the same check the watchers use.
        IdentifyCardBean bean = ShopCartDataManager.getIdentifyCardBean(mActivity);
        if (bean != null) {
            String fullName = bean.getIdentifyName();
            String idNumber = bean.getIdentifyNumber();
            if (fullName != null && idNumber != null) {
                lNameEt.setText(fullName);
                lIdNumEt.setText(idNumber);
                if (fullName.length() > 0 && isIDCard(idNumber)) {
                    lOkBt.setEnabled(true);
                }
            }
        }

        requireReason.setText(Html.fromHtml("因跨境商品涉及入境清关，根据海关规定，需要您完善当前<font color='black'><b>收货人</b></font>身份证信息。我们承诺保守您的个人信息"));

        // The dialog is created before the listeners so the cancel and OK handlers can capture it
        // as a final local.
        final AlertDialog lAdsDialog = new AlertDialog.Builder(mActivity).setView(lAdsView).create();
        // Both watchers recompute from both fields, so editing either one re-evaluates the pair.
        lNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String fullName = lNameEt.getText().toString().trim();
                String idNumber = lIdNumEt.getText().toString().trim();
                boolean isIdNumber = isIDCard(idNumber);

                if (fullName.length() > 0 && isIdNumber) {
                    lOkBt.setEnabled(true);
                } else {
                    lOkBt.setEnabled(false);
                }
            }
        });

        lIdNumEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String fullName = lNameEt.getText().toString().trim();
                String idNumber = lIdNumEt.getText().toString().trim();
                boolean isIdNumber = isIDCard(idNumber);

                if (fullName.length() > 0 && isIdNumber) {
                    lOkBt.setEnabled(true);
                } else {
                    lOkBt.setEnabled(false);
                }
            }
        });

        lCancelBt.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                if ((lAdsDialog != null) && lAdsDialog.isShowing()) {
                    lAdsDialog.dismiss();
                }
            }
        });

        // The same check runs again on click, and a failing pair shows a message instead of
        // resending.
        lOkBt.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                String fullName = lNameEt.getText().toString().trim();
                String idNumber = lIdNumEt.getText().toString().trim();
                boolean isIdNumber = isIDCard(idNumber);

                if (fullName.length() > 0 && isIdNumber) {
                    // The ID is saved for later prefill and written to every cart bean before the
                    // order is sent again. It is resent with the contact strings of the last
                    // attempt, so details typed for an all-pickup cart are kept.
                    IdentifyCardBean bean = new IdentifyCardBean(fullName, idNumber);//名字和身份证号
                    ShopCartDataManager.setIdentifyCardBean(mActivity, bean);
                    for (ShopCartBean shopCartBean : mShopCartList) {
                        shopCartBean.setFullName(fullName);
                        shopCartBean.setIDNumber(idNumber);
                    }
                    requestService_createOrders(mLastContactName, mLastContactPhone);

                    if ((lAdsDialog != null) && lAdsDialog.isShowing()) {
                        lAdsDialog.dismiss();
                    }
                } else {
                    Toast.Short(mActivity, mActivity.getString(R.string.id_name_or_num_incorrect));
                }
            }
        });
        lAdsDialog.show();
    }

    /**
     * 验证身份证
     */
    public static boolean isIDCard(String idNumber) {
        // Accepts 15 digits, 18 digits, or 17 digits followed by a digit, X, x, Y or y. For
        // example, "12345678901234567X" passes, while 16 digits or a null argument return false.
        if (idNumber != null) {
            String regx = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x|Y|y)$)";
            return idNumber.matches(regx);
        }
        return false;
    }

    /**
     * Packs the cart list, total and action source into the arguments bundle of a new fragment.
     */
    public static class Builder extends ECommerceFragmentBuilder<ShopCartOrderConfirmationFragment> {
        private ArrayList<ShopCartBean> mShopCartList;
        private String mTotal;
        private final String mActionSource;

        public Builder(Context context, ArrayList<ShopCartBean> shopCartList,
                       String total, String actionSource) {
            super(context);
            mShopCartList = shopCartList;
            mTotal = total;
            mActionSource = actionSource;
        }

        @Override
        public ShopCartOrderConfirmationFragment create() {
            ShopCartOrderConfirmationFragment fragment = new ShopCartOrderConfirmationFragment();
            Bundle bundle = new Bundle();

            bundle.putSerializable(ARGS_SHOPCARTLIST, mShopCartList);
            bundle.putString(ARGS_TOTAL, mTotal);
            // The literal key must match the one the commit handler reads.
            bundle.putString("ARG_ActionSource", mActionSource);

            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }

    /**
     * Callback from the adapter rows; it keeps the groups, mIfAllSelf, the address panel and the
     * payable text in step with the user's choices.
     */
    public class RealPayChangeListener implements ShopCartOrderItemCcv.RealChangeCallBack {

        @Override
        public void onRealChanged(int position, boolean isChecked) {//点击自提或送货
            // isChecked true means pickup, false means delivery; the two flags are always set as
            // opposites here, and the change also marks HasChange.
            if (isChecked) {
                getGoShopGAPresenter().sendGoShopTracker_OrderConfirm_ClickPickup();
            } else {
                getGoShopGAPresenter().sendGoShopTracker_OrderConfirm_ClickDelivery();
            }
            HasChange = true;
            mShopCartGroupsList.get(position).setCanSelf(isChecked);
            mShopCartGroupsList.get(position).setIsDelivery(!isChecked);
            boolean isAllSelf = true;
            for (ShopCartBeanGroup actCartBeanG : mShopCartGroupsList) {
                if (!actCartBeanG.getCanSelf()) {
                    isAllSelf = false;
                }
            }
            mIfAllSelf = isAllSelf;
            // The address panel is shown as soon as any group is not pickup.
            if (!isAllSelf) {
                mCustomerData.setVisibility(View.VISIBLE);
            } else {
                mCustomerData.setVisibility(View.GONE);
            }
            //总价
            mRealTotalPrice = new BigDecimal("0.00");
            // Unlike calculatPrice, this sum uses every group's actual payment with no special
            // case.
            for (int i = 0; i < mShopCartGroupsList.size(); i++) {
                BigDecimal actualpayment = mShopCartGroupsList.get(i).getActualpayment();
                mRealTotalPrice = mRealTotalPrice.add(actualpayment);
            }
            // A total at or below zero is shown as "0.0", but mRealTotalPrice keeps the unclamped
            // sum that requestService_createOrders will send.
            if (Float.parseFloat("" + String.valueOf(mRealTotalPrice)) <= 0) {
                mRealPriceTv.setText(ECommerce.getInstance().getPriceUnitPositive() + "0.0");
            } else {
                mRealPriceTv.setText(ECommerce.getInstance().getPriceUnitPositive() + String.valueOf(mRealTotalPrice));
            }
        }

        @Override
        public void onChooseVouchers(int position, VoucherBean voucherBean) {
            // A null voucher clears the group's money, id and name.
            if (voucherBean == null) {
                mShopCartGroupsList.get(position).setVouchersMoney(0);
                mShopCartGroupsList.get(position).setVouchersId(0);
                mShopCartGroupsList.get(position).setVoucherName("");
            } else {
                mShopCartGroupsList.get(position).setVouchersMoney(Float.parseFloat("" + voucherBean.getVoucherPrice()));
                // The voucher relation id is narrowed to int, and it later becomes the cart's
                // voucher id at commit.
                mShopCartGroupsList.get(position).setVouchersId((int) voucherBean.getVoucherUserRelationId());
                mShopCartGroupsList.get(position).setVoucherName(voucherBean.getVoucherName());
            }
            //总价
            mRealTotalPrice = new BigDecimal("0.00");
            for (int i = 0; i < mShopCartGroupsList.size(); i++) {
                BigDecimal actualpayment = mShopCartGroupsList.get(i).getActualpayment();
                mRealTotalPrice = mRealTotalPrice.add(actualpayment);
            }
            // Here the total itself is clamped, so a sum of -2.00 is stored and shown as 0.00.
            if (mRealTotalPrice.doubleValue() <= 0.0) {
                mRealTotalPrice = new BigDecimal("0.00");
            }
            mRealPriceTv.setText(mPriceUnit + String.valueOf(mRealTotalPrice));
            // Refreshes the rows after the group change.
            if (lOrderConfirmationGroupAdapter != null) {
                lOrderConfirmationGroupAdapter.notifyDataSetChanged();
            }
        }
    }
}
