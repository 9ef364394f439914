/*
 * Shows one merchant's share of a shopping cart on the order confirmation page: the shop name, the
 * payment tags, the product list, a delivery or self-pickup choice, a message to the merchant, a
 * voucher picker and the amount to pay. Child views are looked up in onFinishInflate, and initView
 * must then be called with a ShopCartBeanGroup to fill them and wire the taps. Taps write back
 * into that shared group (pickup and delivery flags, voucher amount, message). They report to the
 * RealChangeCallBack with this row's position so the owner can recompute totals. The number of
 * usable vouchers is reduced by the vouchers other groups in the same list already hold.
 */
package com.welbelia.ecommerce.function.e_commerce.Cart;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.ecommerce.function.e_commerce.VoucherListener;
import com.welbelia.ecommerce.function.e_commerce.adapter.SimpleProductAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBeanGroup;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartProductBean;
import com.welbelia.ecommerce.function.e_commerce.bean.VoucherUseCount;
import com.welbelia.ecommerce.function.e_commerce.voucher.Voucher;
import com.welbelia.ecommerce.function.e_commerce.voucher.bean.VoucherBean;
import com.welbelia.mainland.publibs.helper.Helper_String;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.layout_manager.HsaLinearLayoutManager;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.zhy.changeskin.SkinManager;

import java.math.BigDecimal;
import java.util.ArrayList;

import skin.support.widget.SkinCompatTintColorAccentImageView;

public class ShopCartOrderItemCcv extends LinearLayout {

    /**
     * Told about taps on the whole row; may be null, in which case the tap does nothing.
     */
    private Listener mListener;

    private ImageView mMerchantIcon;
    private TextView mMerchantName;

    private View mPayOnlineTag;
    private View mPayDeliveryTagLl;
    private TextView mPayDeliveryTag;

    private RecyclerView mProductListRv;

    /**
     * Each mode button has two icons that take turns: the tinted one shows while the mode is not
     * selected and the V2 one while it is.
     */
    private LinearLayout mDeliveryTypeLL;
    private TextView mDeliveryType;
    private SkinCompatTintColorAccentImageView mDeliveryTypeIv;
    private ImageView mDeliveryTypeIvV2;

    private LinearLayout mSelfTypeLL;
    private TextView mSelfType;

    private SkinCompatTintColorAccentImageView mSelfTypeIv;
    private ImageView mSelfTypeIvV2;

    private TextView mMessageTv;
    private TextView mProductCountTv;
    private TextView mFeeWithSelfOrDeliveryText;
    private TextView mOrderPriceSumTv;

    /**
     * mShopCartBean is the bean inside mShopCartBeanGroup. The group object is shared with the
     * caller and is changed in place by the mode, voucher and message handlers.
     */
    private ShopCartBean mShopCartBean;
    private ShopCartBeanGroup mShopCartBeanGroup;
    //商品件数
    long mProductCount;
    //商品总金额
    BigDecimal mPriceSum;
    //价格单位
    String mPriceUnit;
    //留言
    private String mMessage;

    private RelativeLayout mVouchersLayout;
    private TextView mVouchersText;
    private TextView mVouchersNameText;
    /**
     * Index of this row in the caller's list, passed back in every RealChangeCallBack call.
     */
    int mPosition;

    private TextView mRealPriceTv;
    VoucherBean mVoucherBean;
    private RealChangeCallBack mRealChangeCallBack;
    /**
     * True while a voucher is applied to this row. It is passed to the voucher chooser and reset
     * when the chooser reports no selection.
     */
    boolean IsChooseVoucher = false;
    /**
     * Every group on the page, used to count and exclude vouchers that other rows already use.
     */
    ArrayList<ShopCartBeanGroup> mShopCartBeansGroup;

    public ShopCartOrderItemCcv(Context context) {
        super(context);

        initializeViews(context);
    }

    public ShopCartOrderItemCcv(Context context, AttributeSet attrs) {
        super(context, attrs);

        initializeViews(context);
    }


    /**
     * Inflates the row layout with this view as root, so its children become children of this
     * LinearLayout.
     */
    private void initializeViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mPriceUnit = context.getResources().getString(R.string.price_unit_positive);
        inflater.inflate(R.layout.cv_ec_simple_order_item, this);

    }

    /**
     * Resolves the child view references; initView reads them, so it only works after this has
     * run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        findView();
    }

    /**
     * Fills the row from one group and installs all click handlers. The callback argument is
     * stored as the RealChangeCallBack field, so the caller's listener type must implement it.
     */
    public void initView(int position, final ShopCartBeanGroup shopCartBeanGroupItem, final Context context, TextView mRealPriceTv, ShopCartOrderConfirmationFragment.RealPayChangeListener mRealChangeCallBack, final VoucherUseCount voucherUseCountItem, ArrayList<ShopCartBeanGroup> ShopCartBeansGroup) {

        this.mPosition = position;
        this.mRealPriceTv = mRealPriceTv;
        this.mRealChangeCallBack = mRealChangeCallBack;
        this.mShopCartBeansGroup = ShopCartBeansGroup;

        mShopCartBeanGroup = shopCartBeanGroupItem;


        mShopCartBean = shopCartBeanGroupItem.getShopCartBean();
        ArrayList<ShopCartProductBean> shopCartProducts = shopCartBeanGroupItem.getShopCartBean().getShopCartProduct();

        // Sum and count are reset first, so calling initView again recomputes them instead of
        // adding to old totals. Example: items 12.50 x 2 and 3.00 x 1 give mPriceSum 28.00 and
        // mProductCount 3.
        mPriceSum = new BigDecimal("0.00");
        mProductCount = 0;

        for (int i = 0; i < shopCartProducts.size(); i++) {
            BigDecimal price = shopCartProducts.get(i).getPrice();
            // The quantity is turned into a BigDecimal so the line total is multiplied and added
            // without floating point rounding.
            BigDecimal amount = new BigDecimal("" + shopCartProducts.get(i).getQuantity());
            mPriceSum = mPriceSum.add(price.multiply(amount));

            mProductCount += shopCartProducts.get(i).getQuantity();
        }
        // Draws the amount once here; each choose...Type call below draws it again after it sets
        // the group's mode flags.
        changeRealPaymentText(context);
        mProductCountTv.setText(String.format(context.getString(R.string.product_count_sum), mProductCount));

        mMerchantName.setText(mShopCartBean.getShopName());

        if (!mShopCartBean.isCanOnlinePay()) {
            mPayOnlineTag.setVisibility(GONE);
        } else {
            mPayOnlineTag.setVisibility(VISIBLE);
        }

        // The cash-on-delivery tag needs both the shop's own flag and the global COD config
        // switch.
        if (mShopCartBean.isCanCOD() && ECommerce.getConfiguration().getCodChequeConfig().mIsEnable) {
            mPayDeliveryTagLl.setVisibility(VISIBLE);
        } else {
            mPayDeliveryTagLl.setVisibility(GONE);
        }
        mPayDeliveryTag.setText(getResources().getString(ECommerceConfigUtils.getPaymentCodText()));

        // With both modes supported, the group's saved choice is restored: neither flag set leaves
        // both buttons off, and canSelf wins over delivery. With only one mode supported, that
        // mode is forced and the other button hidden. If neither is supported, the else branch
        // falls to self-pickup.
        if (shopCartBeanGroupItem.isSupportCanself() && shopCartBeanGroupItem.isSupportDelivery()) {
            if (!shopCartBeanGroupItem.getCanSelf() && !shopCartBeanGroupItem.getIsDelivery()) {
                chooseNoneType(context);
            } else {
                if (shopCartBeanGroupItem.getCanSelf()) {
                    chooseSelfType(context);
                } else {
                    chooseDeliveryType(context);
                }
            }

            mDeliveryTypeLL.setVisibility(VISIBLE);
            mSelfTypeLL.setVisibility(VISIBLE);

        } else {
            if (shopCartBeanGroupItem.isSupportDelivery()) {
                chooseDeliveryType(context);
                mDeliveryTypeLL.setVisibility(VISIBLE);
                mSelfTypeLL.setVisibility(GONE);

            } else {
                chooseSelfType(context);
                mSelfTypeLL.setVisibility(VISIBLE);
                mDeliveryTypeLL.setVisibility(GONE);
            }
        }

        // The mode is applied to the group before the callback fires, so the owner reads the
        // updated flags; true means self-pickup.
        mSelfTypeLL.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                chooseSelfType(context);
                mRealChangeCallBack.onRealChanged(mPosition, true);
            }
        });

        // Same as the pickup tap, but it selects delivery and reports false.
        mDeliveryTypeLL.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                chooseDeliveryType(context);
                mRealChangeCallBack.onRealChanged(mPosition, false);

            }
        });

        mMessageTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                showMessageDialog(context);
            }
        });

        SimpleProductAdapter adapter = new SimpleProductAdapter(getContext(), shopCartProducts, shopCartBeanGroupItem.isOutOfStock(),shopCartBeanGroupItem.isOffTheShelf());

        mProductListRv.setAdapter(adapter);
        // A tap anywhere else on the row hands the shop bean to the listener, if one is set.
        setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                if (mListener != null) {
                    mListener.onShopCartOrderClick(mShopCartBean);
                }
            }
        });

        // The voucher labels are only filled when voucher counts are given; otherwise they keep
        // their layout defaults.
        if (voucherUseCountItem != null) {
            // The group already carries a voucher (id above zero), so its name and amount are
            // shown and the row counts as having a voucher. Example: amount 5 shows the negative
            // unit followed by "5.00".
            if (shopCartBeanGroupItem != null && shopCartBeanGroupItem.getVouchersId() > 0) {
                mVouchersNameText.setText(shopCartBeanGroupItem.getVoucherName());
                mVouchersText.setText(ECommerce.getInstance().getPriceUnitNegative() + String.format("%.2f", shopCartBeanGroupItem.getVouchersMoney()));
                IsChooseVoucher = true;
                mVouchersText.setTextColor(ContextCompat.getColor(context, R.color.red));

            } else {

                // Counts the groups on the page whose voucher id appears in the usable list. The
                // break counts each group at most once. Example: 3 usable vouchers with 2 already
                // held by other rows shows 2 in red; a result of 0 or less is shown in grey.
                int voucherusecount = 0;

                if (mShopCartBeansGroup != null) {
                    for (ShopCartBeanGroup shopCartBeanGroup : mShopCartBeansGroup) {
                        if (shopCartBeanGroup.getVouchersId() > 0) {
                            for (Long voucherMerchants : voucherUseCountItem.getList()) {
                                if (voucherMerchants == shopCartBeanGroup.getVouchersId()) {
                                    voucherusecount += 1;
                                    break;
                                }
                            }
                        }
                    }
                }

                mVouchersNameText.setText("");

                mVouchersText.setText(String.format(getContext().getString(R.string.voucher_can_use), String.valueOf(voucherUseCountItem.getVoucherCount() - voucherusecount)));

                if (voucherUseCountItem.getVoucherCount() - voucherusecount > 0) {
                    mVouchersText.setTextColor(ContextCompat.getColor(context, R.color.red));
                } else {
                    mVouchersText.setTextColor(ContextCompat.getColor(context, R.color.cicm_black_999999));
                }
            }
        }

        // Opens the voucher chooser for this shop. If no user is logged in, the exception is only
        // printed and the chooser is opened with a null user.
        mVouchersLayout.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                User mUser = null;
                try {
                    mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
                } catch (PersonalCenterException.UserNotLoginException e) {
                    e.printStackTrace();
                }
                Voucher.getInstance().init(context);
                VoucherListener voucherListener = new VoucherListener() {
                    @Override
                    public void chooseSuccListener(boolean isSucc, VoucherBean voucherBean) {
                        if (isSucc) {
                            if (voucherUseCountItem != null) {
                                mVouchersNameText.setText(voucherBean.getVoucherName());
                                mVouchersText.setText(ECommerce.getInstance().getPriceUnitNegative() + String.format("%.2f", voucherBean.getVoucherPrice()));
                                mShopCartBeanGroup.setVouchersMoney(Float.parseFloat("" + voucherBean.getVoucherPrice()));
                                changeRealPaymentText(context);
                                mRealChangeCallBack.onChooseVouchers(position, voucherBean);
                                IsChooseVoucher = true;
                                mVouchersText.setTextColor(ContextCompat.getColor(context, R.color.red));
                            } else {
                                IsChooseVoucher = false;
                            }
                        } else {
                            // Any other result is treated as removing the voucher. The label goes
                            // back to the full usable count (without subtracting other rows), the
                            // owner gets null and the amount text is redrawn.
                            if (voucherUseCountItem != null) {
                                mVouchersNameText.setText("");
                                mVouchersText.setText(String.format(getContext().getString(R.string.voucher_can_use), String.valueOf(voucherUseCountItem.getVoucherCount())));
                                if (voucherUseCountItem.getVoucherCount() > 0) {
                                    mVouchersText.setTextColor(ContextCompat.getColor(context, R.color.red));
                                } else {
                                    mVouchersText.setTextColor(ContextCompat.getColor(context, R.color.cicm_black_999999));
                                }
                            }
                            IsChooseVoucher = false;
                            mRealChangeCallBack.onChooseVouchers(position, null);
                            changeRealPaymentText(context);

                        }
                    }

                    @Override
                    public void chooseFailListener() {

                    }
                };

                // Builds one slot per group with the voucher ids in use, so the chooser can leave
                // them out. Slots equal to this row's own voucher id are zeroed so that voucher
                // stays selectable. Example: ids [5, 0, 7] with this row holding 7 give [5, 0, 0].
                // With no group list the array is empty.
                long VoucherId[] = new long[0];
                if (mShopCartBeansGroup != null) {
                    VoucherId = new long[mShopCartBeansGroup.size()];
                    for (int i = 0; mShopCartBeansGroup.size() > i; i++) {
                        L.e("--->", "VoucherId1:" + mShopCartBeansGroup.get(i).getVouchersId(), new Object[0]);

                        if (shopCartBeanGroupItem != null && mShopCartBeansGroup.get(i).getVouchersId() == shopCartBeanGroupItem.getVouchersId()) {
                            VoucherId[i] = 0;
                        } else {
                            VoucherId[i] = mShopCartBeansGroup.get(i).getVouchersId();
                        }
                    }
                }

                // The product total goes in as its BigDecimal string, for example "28.00", along
                // with the shop id, the current choice flag and the ids to exclude.
                Voucher.chooseVoucher(context, mUser, 2, "" + mPriceSum, mShopCartBean.getShopId(), IsChooseVoucher, VoucherId, voucherListener);


            }
        });

    }

    /**
     * Draws the amount to pay for this row. If any product has a price of 0, it shows the unit and
     * "0.00" in red and stops. Otherwise a non-positive actual payment also shows "0.00". A chosen
     * mode shows the actual payment; with no mode, the product price sum is shown.
     */
    @SuppressLint("SetTextI18n")
    private void changeRealPaymentText(Context context) {
        for (int i = 0; i < mShopCartBeanGroup.getShopCartBean().getShopCartProduct().size(); i++) {
            if (mShopCartBeanGroup.getShopCartBean().getShopCartProduct().get(i).getPrice().doubleValue() == 0) {
                mOrderPriceSumTv.setText(ECommerce.getInstance().getPriceUnitPositive() + "0.00");
                mOrderPriceSumTv.setTextColor(ContextCompat.getColor(context, R.color.red));
                return;
            }
        }
        // The actual payment is compared as a float parsed from its string form. Example: 0 or
        // -1.5 shows "0.00" in red.
        if (Float.parseFloat("" + mShopCartBeanGroup.getActualpayment()) <= 0) {
            mOrderPriceSumTv.setText(ECommerce.getInstance().getPriceUnitPositive() + "0.00");
            mOrderPriceSumTv.setTextColor(ContextCompat.getColor(context, R.color.red));
        } else {
            // Sets the unit on PriceUtils before the two formatting calls below.
            PriceUtils.setmPriceUnit(getResources().getString(R.string.price_unit_positive));
            if (mShopCartBeanGroup.getIsDelivery() || mShopCartBeanGroup.getCanSelf()) {
                mOrderPriceSumTv.setText(PriceUtils.getPriceString2showCN("" + mShopCartBeanGroup.getActualpayment()));
                mOrderPriceSumTv.setTextColor(SkinManager.getInstance().getResourceManager().getColor("order_confirm_real_pay_text"));
            } else {
                //未选择配送方式
                mOrderPriceSumTv.setText(PriceUtils.getPriceString2showCN(mShopCartBeanGroup.getProductPriceSum()));
                mOrderPriceSumTv.setTextColor(SkinManager.getInstance().getResourceManager().getColor("order_confirm_real_pay_text"));
            }
        }
    }

    /**
     * Marks self-pickup as selected: its button gets the "on" background and white text, and
     * delivery goes back to "off" with the accent colour. The fee line shows the pickup discount
     * only when the shop enables it and the amount is not zero. The flags are set before the
     * amount is redrawn because changeRealPaymentText reads them.
     */
    private void chooseSelfType(Context context) {
        mDeliveryTypeLL.setBackgroundResource(R.drawable.ec_order_confirmation_bg_box_off_v2);
        mDeliveryType.setTextColor(getResources().getColor(R.color.colorAccent));
        mDeliveryTypeIv.setVisibility(VISIBLE);
        mDeliveryTypeIvV2.setVisibility(GONE);

        mSelfTypeLL.setBackgroundResource(R.drawable.ec_order_confirmation_bg_box_on_v2);
        mSelfType.setTextColor(getResources().getColor(R.color.white));
        mSelfTypeIv.setVisibility(GONE);
        mSelfTypeIvV2.setVisibility(VISIBLE);

        if (mShopCartBean.isSelfSub()) {
            if (mShopCartBean.getSelfSubtracting() == 0)
                mFeeWithSelfOrDeliveryText.setText("");
            else {
                String ss = PriceUtils.getPriceString2show(mShopCartBean.getSelfSubtracting());
                mFeeWithSelfOrDeliveryText.setText(String.format(context.getString(R.string.self_sub), ss));

            }
        } else {
            mFeeWithSelfOrDeliveryText.setText("");
        }
        mShopCartBeanGroup.setCanSelf(true);
        mShopCartBeanGroup.setIsDelivery(false);

        changeRealPaymentText(context);

    }

    /**
     * Marks delivery as selected and writes the fee line. Free shipping always shows free. With
     * the threshold rule, a product sum at or above the shop's value also shows free. Otherwise a
     * zero fee shows free and any other fee is shown as an extra charge. Example: threshold 50,
     * sum 28, fee 5 shows the fee 5.
     */
    private void chooseDeliveryType(Context context) {
        mDeliveryTypeLL.setBackgroundResource(R.drawable.ec_order_confirmation_bg_box_on_v2);
        mDeliveryType.setTextColor(getResources().getColor(R.color.white));
        mDeliveryTypeIv.setVisibility(GONE);
        mDeliveryTypeIvV2.setVisibility(VISIBLE);

        mSelfTypeLL.setBackgroundResource(R.drawable.ec_order_confirmation_bg_box_off_v2);
        mSelfType.setTextColor(getResources().getColor(R.color.colorAccent));
        mSelfTypeIv.setVisibility(VISIBLE);
        mSelfTypeIvV2.setVisibility(GONE);

        if (mShopCartBean.isFreeShipping()) {
            mFeeWithSelfOrDeliveryText.setText(context.getString(R.string.delivery_free));

        } else {
            if (mShopCartBean.isDeliverySub()) {
                // Uses mPriceSum, so it depends on initView having summed the products first.
                if (Float.parseFloat("" + mPriceSum) >= mShopCartBean.getSatisfiedValue()) {
                    mFeeWithSelfOrDeliveryText.setText(context.getString(R.string.delivery_free));

                } else {
                    if (Float.parseFloat("" + mShopCartBeanGroup.getShopCartBean().getDeliveryFee()) == 0) {
                        mFeeWithSelfOrDeliveryText.setText(context.getString(R.string.delivery_free));

                    } else {
                        String ss = PriceUtils.getPriceString2show(mShopCartBean.getDeliveryFee());
                        mFeeWithSelfOrDeliveryText.setText(String.format(context.getString(R.string.delivery_plus), ss));
                    }
                }
            } else {
                if (Float.parseFloat("" + mShopCartBeanGroup.getShopCartBean().getDeliveryFee()) == 0) {
                    mFeeWithSelfOrDeliveryText.setText(context.getString(R.string.delivery_free));
                } else {
                    String ss = PriceUtils.getPriceString2show(mShopCartBean.getDeliveryFee());
                    mFeeWithSelfOrDeliveryText.setText(String.format(context.getString(R.string.delivery_plus), ss));
                }

            }
        }
        mShopCartBeanGroup.setCanSelf(false);
        mShopCartBeanGroup.setIsDelivery(true);

        changeRealPaymentText(context);
    }

    /**
     * Shows both buttons as unselected. It leaves the group flags and the fee line unchanged, so
     * the redraw shows the product sum while neither flag is set.
     */
    private void chooseNoneType(Context context) {
        mDeliveryTypeLL.setBackgroundResource(R.drawable.ec_order_confirmation_bg_box_off_v2);
        mDeliveryType.setTextColor(getResources().getColor(R.color.colorAccent));
        mDeliveryTypeIv.setVisibility(VISIBLE);
        mDeliveryTypeIvV2.setVisibility(GONE);

        mSelfTypeLL.setBackgroundResource(R.drawable.ec_order_confirmation_bg_box_off_v2);
        mSelfType.setTextColor(getResources().getColor(R.color.colorAccent));
        mSelfTypeIv.setVisibility(VISIBLE);
        mSelfTypeIvV2.setVisibility(GONE);

        changeRealPaymentText(context);
    }


    public interface Listener {
        void onShopCartOrderClick(ShopCartBean shopCartBean);
    }

    public void setListener(Listener l) {
        mListener = l;
    }

    /**
     * onRealChanged reports a mode tap with true for self-pickup. onChooseVouchers reports the
     * chosen voucher, or null when it was removed.
     */
    public interface RealChangeCallBack {
        void onRealChanged(int mPosition, boolean mIsSelf);

        void onChooseVouchers(int mPosition, VoucherBean VoucherBean);
    }

    /**
     * The product list uses a vertical HsaLinearLayoutManager.
     */
    private void findView() {
        mMerchantIcon = findViewById(R.id.merchantIcon_iv_soi);
        mMerchantName = findViewById(R.id.merchantName_tv_soi);
        mPayDeliveryTagLl = findViewById(R.id.pay_delivery_Ll_soi);
        mPayDeliveryTag = findViewById(R.id.pay_delivery_tv_soi);
        mPayOnlineTag = findViewById(R.id.pay_online_tv_soi);
        mProductListRv = (RecyclerView)findViewById( R.id.productList_rv_simple_order_item );
        HsaLinearLayoutManager lManager = new HsaLinearLayoutManager( getContext() );
        lManager.setOrientation(LinearLayoutManager.VERTICAL);
        mProductListRv.setLayoutManager(lManager);
        mDeliveryType = findViewById(R.id.deliveryType_tv_soi);
        mDeliveryTypeIv = findViewById(R.id.deliveryType_iv_soi);
        mDeliveryTypeIvV2 = findViewById(R.id.deliveryType_iv_soi_v2);
        mDeliveryTypeLL = findViewById(R.id.deliveryType_ll_soi);
        mSelfType = findViewById(R.id.selfType_tv_soi);
        mSelfTypeIv = findViewById(R.id.selfType_iv_soi);
        mSelfTypeIvV2 = findViewById(R.id.selfType_iv_soi_v2);
        mSelfTypeLL = findViewById(R.id.selfType_ll_soi);
        mMessageTv = findViewById(R.id.message_tv_soi);
        mFeeWithSelfOrDeliveryText = findViewById(R.id.feeWithSelfOrDelivery_tv_soi);
        mProductCountTv = findViewById(R.id.productCount_rv_soi);
        mOrderPriceSumTv = findViewById(R.id.orderPriceSum_rv_soi);
        mVouchersLayout = findViewById(R.id.vouchers_rl_soi);
        mVouchersText = findViewById(R.id.vouchers_soi);
        mVouchersNameText = findViewById(R.id.vouchers_soi_name);
    }

    /**
     * Opens a dialog that cannot be cancelled, for the merchant message, starting from the last
     * confirmed message. Only Confirm stores the text; Cancel leaves mMessage and the group
     * unchanged.
     */
    private void showMessageDialog(final Context context) {
        View v = View.inflate(context, R.layout.dialog_ec_message, null);
        SkinManager.getInstance().applySkin(v);
        TextView confirmTv = v.findViewById(R.id.confirm_tv_message);
        TextView cancelTv = v.findViewById(R.id.cancel_tv_message);
        final EditText lMessageEt = v.findViewById(R.id.edit_ed_message);
        lMessageEt.setHint(context.getString(R.string.please_enter_message_to_merchant));
        final String[] lMessageStr = new String[1];

        lMessageEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Saves the trimmed text before each change so it can be put back when the change
                // adds an emoji.
                lMessageStr[0] = lMessageEt.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the new text contains an emoji, it reverts to the saved text and shows a
                // toast. Example: "hi " plus an emoji becomes "hi", because the saved copy was
                // trimmed.
                if (Helper_String.containsEmoji(lMessageEt.getText().toString().trim())) {
                    lMessageEt.setText(lMessageStr[0]);
                    Toast.Short(getContext(), R.string.emoji_not_supported);
                }
            }
        });

        confirmTv.setTextColor(SkinManager.getInstance().getResourceManager().getColor("main_color"));

        final AlertDialog lDialog = new AlertDialog.Builder(context).create();
        lDialog.setView(v);
        lDialog.setCancelable(false);
        lDialog.show();

        // The old message is filled in after show(), once the watcher is attached, so it also goes
        // through the emoji check.
        lMessageEt.setText(mMessage);

        confirmTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // Keeps the text untrimmed and copies it to the label and the shared group before
                // the dialog closes.
                mMessage = lMessageEt.getText() + "";
                mMessageTv.setText(mMessage);
                mShopCartBeanGroup.setMessage(mMessage);
                lDialog.dismiss();
                hideSoftInput(lMessageEt, context);
            }
        });
        cancelTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                lDialog.dismiss();
                SysRes.showSoftInputOrNot(lMessageEt, false);
                hideSoftInput(lMessageEt, context);
            }
        });
    }

    /**
     * Hides the keyboard using the window token of the message field.
     */
    private void hideSoftInput(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏键盘
        imm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

}
