/*
 * A product dialog for choosing one or two specification values and a quantity, then passing the
 * chosen inventory row to a listener. The constructor stores the product detail and the buy mode.
 * onCreate binds the views, then initView builds two lists of distinct specification values from
 * the inventory rows, and setSpecPictureType fills the RecyclerViews with adapters for the display
 * mode. Each item click stores a position and calls setButton, which finds the matching inventory
 * row and refreshes price, stock, limit and count. The shared state behind every handler is
 * mOneSpecPosition, mTwoSpecPosition, mCount, mStock and inventoryObj.
 */
package com.welbelia.ecommerce.upgradeUI.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.bean.InventoryChildObj;
import com.welbelia.ecommerce.function.e_commerce.bean.InventoryObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductDetailForProductObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductDetailObj;
import com.welbelia.ecommerce.upgradeUI.adapter.SpecificationSelectionAdapter;
import com.welbelia.ecommerce.upgradeUI.adapter.SpecificationSelectionLargeAdapter;
import com.welbelia.ecommerce.upgradeUI.adapter.SpecificationSelectionThumbnailAdapter;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.zhy.changeskin.SkinManager;

import java.math.BigDecimal;
import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

public class SpecificationSelectionDialog extends Dialog {
    private Context mContext;
    private ProductDetailObj mProductDetailObj;
    /**
     * Quantity starts at 1. setButton keeps it within stock and the per-row purchase limit, and it
     * can drop to 0 when the chosen row has no stock.
     */
    private int mCount = 1;
    /**
     * Stock of the row held in inventoryObj; it is the upper bound for the plus button and the
     * clamp in setButton.
     */
    private int mStock;
    ImageView cancel_iv_ec;
    ImageView lProductIcon;
    TextView lProductName;
    TextView lProductPriceTv;
    TextView lProductPrice2Tv;
    LinearLayout lTotalPriceLy;
    TextView lTotalPrice;
    TextView lTotalPrice2;
    LinearLayout lOneSpecLinearLayout;
    TextView lOneSpec;
    RecyclerView lOneRecyclerView;
    LinearLayout lTwoSpecLinearLayout;
    ImageView ivSpecPictureType;
    TextView tvSpecPictureType;
    TextView lTwoSpec;
    RecyclerView lTwoRecyclerView;
    LinearLayout lBuyCntLy;
    TextView lStockTv;
    TextView lLimitCount;
    TextView sub_tv_e_commerce;
    TextView plus_tv_e_commerce;
    TextView count_tv_ec;
    TextView lConfirm;
    View llViewBg;
    View llView;
    /**
     * Chooses the confirm button label only; the confirm path is the same in both modes.
     */
    private boolean IsBuy = false;
    /**
     * All inventory rows of the product; stays null if initView returns early.
     */
    ArrayList<InventoryObj> lInventoryList;
    /**
     * Current inventory row. It starts as the product's own inventory object for the first price
     * display, and setButton replaces it once the selection is complete.
     */
    InventoryObj inventoryObj;
    /**
     * Distinct first and second specification values taken from lInventoryList; a list is empty
     * when no row has a positive id for that level.
     */
    ArrayList<InventoryChildObj> lOneInventoryList = new ArrayList<>();
    ArrayList<InventoryChildObj> lTwoInventoryList = new ArrayList<>();
    private SpecificationSelectionAdapter lOneInventoryAdapter;
    private SpecificationSelectionAdapter lTwoInventoryAdapter;
    private SpecificationSelectionLargeAdapter largeAdapter;
    private SpecificationSelectionThumbnailAdapter thumbnailAdapter;
    /**
     * Index into lOneInventoryList, with -1 meaning nothing is chosen; mTwoSpecPosition does the
     * same for the second list.
     */
    private int mOneSpecPosition = -1;
    private int mTwoSpecPosition = -1;
    /**
     * Image shown in lProductIcon and opened by the preview on tap; it starts as the product logo
     * and becomes the row's spec image when the picture type is not 0.
     */
    private String SpecImageUrl = "";
    /**
     * True when there is no second-level value. The second RecyclerView then shows the first-level
     * list, and clicks on it write mOneSpecPosition.
     */
    private boolean isTwoCollectively = false;
    /**
     * Display mode: 0 is the small list, 1 and 3 are thumbnails, and any other value is the large
     * grid; only 1 and 2 switch into each other.
     */
    private int SpecPictureType = 0;

    /**
     * The listener is optional; with none set, confirm only dismisses the dialog.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private OnClickListener onClickListener;

    /**
     * context2 must be an Activity because it is cast to one for setOwnerActivity; any other
     * Context throws ClassCastException here.
     */
    public SpecificationSelectionDialog(Context context2, ProductDetailObj productDetailObj, boolean IsBuy) {
        super(context2,R.style.Theme_AppCompat_DayNight_Dialog);
        mContext = context2;
        mProductDetailObj =productDetailObj;
        this.IsBuy = IsBuy;
        this.setOwnerActivity((Activity) context2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ec_specification_selection);
        // A transparent window set to MATCH_PARENT lets the layout draw its own full-screen
        // background, including llView, which dismisses on tap.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        cancel_iv_ec = (ImageView) findViewById(R.id.cancel_iv_ec);
        lProductIcon = (ImageView) findViewById(R.id.productIcon_tv_ec);
        lProductName = (TextView) findViewById(R.id.productName_tv_ec);
        lProductPriceTv = (TextView) findViewById(R.id.productPrice_tv_ec);
        lProductPrice2Tv = (TextView) findViewById(R.id.productPrice_tv_ec_2);
        lTotalPriceLy = (LinearLayout) findViewById(R.id.calculatePrice_ly);
        lTotalPrice = (TextView) findViewById(R.id.calculatePrice_tv);
        lTotalPrice2 = (TextView) findViewById(R.id.calculatePrice_tv_2);
        lOneSpecLinearLayout = (LinearLayout) findViewById(R.id.oneSpec_ll_ec);
        lOneSpec = (TextView) findViewById(R.id.oneSpec_tv_ec);
        lOneRecyclerView = (RecyclerView) findViewById(R.id.oneSpec_RecyclerView_e_commerce);
        lTwoSpecLinearLayout = (LinearLayout) findViewById(R.id.twoSpec_ll_ec);
        ivSpecPictureType = (ImageView) findViewById(R.id.ivSpecPictureType);
        tvSpecPictureType = (TextView) findViewById(R.id.tvSpecPictureType);
        lTwoSpec = (TextView) findViewById(R.id.twoSpec_tv_ec);
        lTwoRecyclerView = (RecyclerView) findViewById(R.id.twoSpec_RecyclerView_e_commerce);
        lBuyCntLy = (LinearLayout) findViewById(R.id.buy_cnt_ly);
        lStockTv = (TextView) findViewById(R.id.stock_tv_ec);
        lLimitCount = (TextView) findViewById(R.id.limit_count_ec);
        sub_tv_e_commerce = (TextView) findViewById(R.id.sub_tv_e_commerce);
        plus_tv_e_commerce = (TextView) findViewById(R.id.plus_tv_e_commerce);
        count_tv_ec = (TextView) findViewById(R.id.count_tv_ec);
        lConfirm = (TextView) findViewById(R.id.confirm_tv_ec);
        llViewBg = findViewById(R.id.llViewBg);
        llView = findViewById(R.id.llView);
        // Both init calls need the views bound above, so they must come after the findViewById
        // calls.
        initView();
        initClickListener();
    }

    /**
     * The label is set before the early returns, so the button text is right even when the product
     * or its inventory is missing.
     */
    public void initView() {
        if (!IsBuy) {
            lConfirm.setText(R.string.add_to_cart);
        } else {
            lConfirm.setText(R.string.buy_now);
        }
        // When either early return is taken, the spec lists stay empty, so isSpec returns false
        // and the confirm and quantity buttons only show the choose-spec toast.
        if(mProductDetailObj.getProduct()==null){
            return;
        }
        ProductDetailForProductObj product = mProductDetailObj.getProduct();
        if (product.getInventoryAndPrice() == null || product.getInventoryAndPrice().size() == 0) return;
        lInventoryList = product.getInventoryAndPrice();
        inventoryObj = product.getInventoryObj();
        new ImageBuilder()
                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .setCornerRadiusPixels(mContext.getResources().getDimensionPixelSize(R.dimen.dp_4))
                .display(lProductIcon, product.getLogoImage());
        SpecImageUrl = product.getLogoImage();
        // For self-business products the name is cleared, the badge span is added when the
        // configuration is not isFromHkProject, and the name is then appended after a space so it
        // follows the badge.
        if (mProductDetailObj.isSelfBusiness()){
            lProductName.setText("");
            if (!ECommerce.getConfiguration().isFromHkProject())
            {
                lProductName.setText(getTextImage());
            }
            lProductName.append(" " + product.getProductName());
        }else {
            lProductName.setText(product.getProductName());
        }
        try {
            // getPrice is joined with "" and parsed again. A null price becomes the text "null"
            // and throws NumberFormatException, which is caught and leaves the views as they were.
            // The string is split at the dot, so a result like "12.50" would put "12" and "50" in
            // the two views.
            String PriceText = PriceUtils.getPriceString2showCN(new BigDecimal(""+inventoryObj.getPrice()));
            String[] s = PriceText.split("\\.");
            lProductPriceTv.setText(s[0]);
            lProductPrice2Tv.setText(s[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Weighing products hide both the total price and the quantity row, so only the unit price
        // is visible.
        boolean isOverWeight = product.isWeighing();
        lTotalPriceLy.setVisibility(isOverWeight ? View.GONE : View.VISIBLE);
        try {
            // The total is unit price times mCount, formatted with getPriceString2show rather than
            // the CN variant used for the unit price.
            String PriceText = PriceUtils.getPriceString2show(new BigDecimal(""+inventoryObj.getPrice()).multiply(new BigDecimal(mCount + "")));
            String[] s = PriceText.split("\\.");
            lTotalPrice.setText(s[0]);
            lTotalPrice2.setText(s[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        lBuyCntLy.setVisibility(isOverWeight ? View.GONE : View.VISIBLE);
        count_tv_ec.setText("" + mCount);
        mStock = inventoryObj.getInventory();
        // A limit of 0 or less means no per-row cap and hides the hint; the second branch is the
        // plain positive case.
        if (inventoryObj.getLimitBuyNum() <= 0) {
            lLimitCount.setVisibility(View.GONE);
        } else if (inventoryObj.getLimitBuyNum() > 0) {
            lLimitCount.setVisibility(View.VISIBLE);
            lLimitCount.setText(String.format(mContext.getString(R.string.limit_buy_count),String.valueOf(inventoryObj.getLimitBuyNum()),mProductDetailObj.getProduct().getSpecification()));
        }

        // Lists and positions are reset so that running initView again never leaves indexes
        // pointing into stale lists.
        lOneInventoryList = new ArrayList<>();
        mOneSpecPosition = -1;
        lTwoInventoryList = new ArrayList<>();
        mTwoSpecPosition = -1;
        // Values are deduplicated by spec name id with a linear scan per row. For example, rows
        // with first ids 5, 5, 7 and second ids 1, 2, 1 give a first list [5, 7] and a second list
        // [1, 2]. Each value keeps the name and image of the first row that carries it, and ids of
        // 0 or less are skipped.
        for (InventoryObj obj : lInventoryList) {
            boolean isBOneExist = false;
            boolean isBTwoExist = false;
            for (InventoryChildObj obj2 : lOneInventoryList) {
                if (obj.getOneSpecNameId() == obj2.getSpecNameId()) {
                    isBOneExist = true;
                }
            }
            for (InventoryChildObj obj2 : lTwoInventoryList) {
                if (obj.getTwoSpecNameId() == obj2.getSpecNameId()) {
                    isBTwoExist = true;
                }
            }
            if (!isBOneExist && obj.getOneSpecNameId()>0)
                lOneInventoryList.add(new InventoryChildObj(obj.getOneSpecNameId(), obj.getOneName(), obj.getSpecImageUrl()));
            if (!isBTwoExist && obj.getTwoSpecNameId()>0)
                lTwoInventoryList.add(new InventoryChildObj(obj.getTwoSpecNameId(), obj.getTwoName(), obj.getSpecImageUrl()));
        }
        // No second-level values means the first-level list will be shown in the second
        // RecyclerView.
        if(lTwoInventoryList.size()==0){
            isTwoCollectively = true;
        }else {
            isTwoCollectively = false;
        }
        // With only one inventory row there is nothing to choose, so each non-empty list is
        // preselected at index 0 and setButton can resolve the row at once.
        if (lInventoryList.size() == 1) {
            if (lOneInventoryList.size() > 0) {
                mOneSpecPosition = 0;
            }
            if (lTwoInventoryList.size() > 0) {
                mTwoSpecPosition = 0;
            }
        }

        // setButton comes before the adapters are built so that any preselection is applied to the
        // price and stock first; setSpecPictureType then passes those positions to the adapters.
        setButton();
        setSpecPictureType(mProductDetailObj.getSpecPictureType());
    }

    public void initClickListener() {

        // Taps on llView close the dialog.
        llView.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });
        // Setting even an empty handler makes llViewBg clickable, so it consumes its own taps and
        // they do not fall through to a view behind it such as llView.
        llViewBg.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {

            }
        });
        // Switches between thumbnail (1) and large grid (2). Other modes are left alone, and their
        // toggle views are hidden by setSpecPictureType.
        ivSpecPictureType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SpecPictureType == 1){
                    SpecPictureType = 2;
                    setSpecPictureType(SpecPictureType);
                }else if(SpecPictureType == 2){
                    SpecPictureType = 1;
                    setSpecPictureType(SpecPictureType);
                }
            }
        });
        tvSpecPictureType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(SpecPictureType == 1){
                    SpecPictureType = 2;
                    setSpecPictureType(SpecPictureType);
                }else if(SpecPictureType == 2){
                    SpecPictureType = 1;
                    setSpecPictureType(SpecPictureType);
                }
            }
        });

        // Decrement stops at 1, so the minus button never produces a count of 0; only setButton's
        // stock clamp can do that.
        sub_tv_e_commerce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == inventoryObj) {
                    return;
                }
                if (!isSpec()) {
                    Toast.Short(mContext, mContext.getString(R.string.please_choose_spec));
                    return;
                }
                if (mCount > 1) {
                    --mCount;
                    count_tv_ec.setText("" + mCount);
                    try {
                        String PriceText = PriceUtils.getPriceString2show(inventoryObj.getPrice().multiply(new BigDecimal(mCount+ "")));
                        String[] s = PriceText.split("\\.");
                        lTotalPrice.setText(s[0]);
                        lTotalPrice2.setText(s[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Increment needs mCount below both mStock and, when it is positive, the row's limit. For
        // example, with stock 10 and limit 3, a count of 3 shows the limit toast; with stock 2 and
        // no limit, a count of 2 shows the out-of-stock toast.
        plus_tv_e_commerce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null == inventoryObj) {
                    return;
                }
                if (!isSpec()) {
                    Toast.Short(mContext, mContext.getString(R.string.please_choose_spec));
                    return;
                }
                if (mCount < mStock) {
                    if (inventoryObj.getLimitBuyNum()>0){
                        if(mCount<inventoryObj.getLimitBuyNum()){
                            ++mCount;
                            count_tv_ec.setText("" + mCount);
                            try {
                                String PriceText = PriceUtils.getPriceString2show(inventoryObj.getPrice().multiply(new BigDecimal(mCount+ "")));
                                String[] s = PriceText.split("\\.");
                                lTotalPrice.setText(s[0]);
                                lTotalPrice2.setText(s[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else {
                            Toast.Short(mContext,mContext.getString(R.string.extend_limit_buy_count));
                        }
                    }else {
                        ++mCount;
                        count_tv_ec.setText("" + mCount);
                        try {
                            String PriceText = PriceUtils.getPriceString2show(inventoryObj.getPrice().multiply(new BigDecimal(mCount+ "")));
                            String[] s = PriceText.split("\\.");
                            lTotalPrice.setText(s[0]);
                            lTotalPrice2.setText(s[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else {
                    Toast.Short(mContext,mContext.getString(R.string.buy_count_out_of_stock));
                }
            }
        });

        // The preview opens only for a non-empty SpecImageUrl, as a one-image list starting at
        // index 0.
        lProductIcon.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if(!TextUtils.isEmpty(SpecImageUrl)){
                    ArrayList<String> images = new ArrayList<>();
                    images.add(SpecImageUrl);
                    ImageModule.getInstance().showMultiImagePreviewPage(mContext, images, 0);
                }
            }
        });

        cancel_iv_ec.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                dismiss();
            }
        });

        // Confirm requires a complete selection and a count above 0; a count of 0 happens only
        // when setButton clamps to a stock of 0.
        lConfirm.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isSpec()) {
                    Toast.Short(mContext,mContext.getString(R.string.please_choose_spec));
                    return;
                }
                if (mCount == 0){
                    Toast.Short(mContext,mContext.getString(R.string.buy_count_out_of_stock));
                    return;
                }
                if (onClickListener != null){
                    // Every value is read from inventoryObj, which setButton has set to the row
                    // matching both chosen values, together with the current image URL.
                    onClickListener.onOKClick(inventoryObj.getPrice(),mCount,mStock,inventoryObj.getInventoryAndPriceId(),inventoryObj.getOneName(),inventoryObj.getOneSpecNameId(),inventoryObj.getTwoName(),inventoryObj.getTwoSpecNameId(),SpecImageUrl);
                }
                dismiss();
            }
        });
    }

    /**
     * Must only index the lists once isSpec has confirmed that each non-empty list has a position
     * of 0 or more; the early return keeps the get calls below within range. An incomplete
     * selection leaves the button gray and the previous row in place.
     */
    public void setButton() {
        if (!isSpec()) {
            lConfirm.setBackgroundColor(0xff666666);
            return;
        }
        SkinCompatResources.getInstance();
        lConfirm.setBackgroundColor(SkinCompatResources.getColor(mContext,R.color.colorAccent));
        // The first row whose ids match the chosen values wins. If no row matches, inventoryObj
        // keeps its previous row and the price and stock below reflect that row.
        for (InventoryObj obj : lInventoryList) {
            //  两个规格
            if (lOneInventoryList.size() > 0 && lTwoInventoryList.size() > 0) {
                if (obj.getOneSpecNameId() == lOneInventoryList.get(mOneSpecPosition).getSpecNameId()
                        && obj.getTwoSpecNameId() == lTwoInventoryList.get(mTwoSpecPosition).getSpecNameId()) {
                    inventoryObj = obj;
                    break;
                }
            }
            // 只有一个规格
            else if (lOneInventoryList.size() > 0) {
                if (obj.getOneSpecNameId() == lOneInventoryList.get(mOneSpecPosition).getSpecNameId()) {
                    inventoryObj = obj;
                    break;
                }
            }
            // 只有一个规格
            else if (lTwoInventoryList.size() > 0) {
                if (obj.getTwoSpecNameId() == lTwoInventoryList.get(mTwoSpecPosition).getSpecNameId()) {
                    inventoryObj = obj;
                    break;
                }
            }
        }
        // Mode 0 keeps the product logo; every other mode shows the chosen row's spec image and
        // makes it the preview target.
        if (mProductDetailObj.getSpecPictureType()!=0) {
            new ImageBuilder()
                    .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                    .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                    .setCornerRadiusPixels(mContext.getResources().getDimensionPixelSize(R.dimen.dp_4))
                    .display(lProductIcon, inventoryObj.getSpecImageUrl());
            SpecImageUrl = inventoryObj.getSpecImageUrl();
        }
        try {
            String PriceText = PriceUtils.getPriceString2showCN(new BigDecimal(""+inventoryObj.getPrice()));
            String[] s = PriceText.split("\\.");
            lProductPriceTv.setText(s[0]);
            lProductPrice2Tv.setText(s[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The empty second format argument fills the second placeholder of the stock string with
        // nothing.
        mStock = inventoryObj.getInventory();
        lStockTv.setText(String.format(mContext.getString(R.string.stock), String.valueOf(mStock),""));
        // Clamping runs in this order: 0 first goes back to 1, then stock caps the count, then the
        // limit does. For example, count 0 with stock 5 becomes 1, count 4 with stock 2 becomes 2,
        // and count 1 with stock 0 becomes 0.
        if (0 == mCount) {
            mCount = 1;
        }
        if (mCount > mStock) {
            mCount = mStock;
        }
        if (inventoryObj.getLimitBuyNum()<=0){
            lLimitCount.setVisibility(View.GONE);
        }else if (inventoryObj.getLimitBuyNum()>0){
            lLimitCount.setVisibility(View.VISIBLE);
            lLimitCount.setText(String.format(mContext.getString(R.string.limit_buy_count),String.valueOf(inventoryObj.getLimitBuyNum()),mProductDetailObj.getProduct().getSpecification()));
            if(mCount>inventoryObj.getLimitBuyNum()){
                mCount = inventoryObj.getLimitBuyNum();
            }
        }
        try {
            // The total is recomputed after clamping so it always matches the count shown below.
            String PriceText = PriceUtils.getPriceString2show(new BigDecimal(""+inventoryObj.getPrice()).multiply(new BigDecimal(mCount + "")));
            String[] s = PriceText.split("\\.");
            lTotalPrice.setText(s[0]);
            lTotalPrice2.setText(s[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        count_tv_ec.setText("" + mCount);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Builds the badge as a four-character "icon" string fully covered by an ImageSpan of the skin
     * drawable. A missing drawable or a failed conversion leaves the bitmap null.
     */
    private SpannableString getTextImage() {
        Bitmap bitmap = null;
        try {
            Drawable drawable = SkinManager.getInstance().getResourceManager().getDrawableByName("ec_commodity_details_self_support_ic");
            bitmap = drawable2Bitmap(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageSpan imageSpan = new ImageSpan(mContext, null == bitmap ? null : bitmap);
        SpannableString spannableString = new SpannableString("icon");
        spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }
    //将Drawable转为Bitmap
    Bitmap drawable2Bitmap(Drawable drawable){
        // A BitmapDrawable's own bitmap is returned as is. A NinePatchDrawable is drawn once at
        // its intrinsic size, using ARGB_8888 when it is not opaque and RGB_565 when it is. Any
        // other drawable type gives null.
        if(drawable instanceof BitmapDrawable){
            return ((BitmapDrawable)drawable).getBitmap();
        }else if(drawable instanceof NinePatchDrawable){
            Bitmap bitmap = Bitmap
                    .createBitmap(
                            drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight(),
                            drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                                    : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }else{
            return null;
        }
    }
    /**
     * Rebuilds the adapters for the mode each time it is called, passing the current positions so
     * a mode switch keeps the selection. The parameter shadows the field, so both names hold the
     * same value below.
     */
    public void setSpecPictureType(int SpecPictureType){
        this.SpecPictureType = SpecPictureType;
        if (SpecPictureType == 0) {//小图模式
            // With no second level, the first-level section is hidden and its values are shown
            // under the second heading with the first-level title.
            if (isTwoCollectively){
                lOneSpecLinearLayout.setVisibility(View.GONE);
                lTwoRecyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
                lTwoRecyclerView.setNestedScrollingEnabled(false);
                lTwoInventoryAdapter = new SpecificationSelectionAdapter(mContext, lOneInventoryList, mOneSpecPosition);
                lTwoRecyclerView.setAdapter(lTwoInventoryAdapter);
                lTwoInventoryAdapter.notifyDataSetChanged();
                lTwoSpec.setText(mProductDetailObj.getProduct().getOneCollectively()+":");
            }else {
                lOneSpecLinearLayout.setVisibility(View.VISIBLE);
                lOneRecyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
                lOneRecyclerView.setNestedScrollingEnabled(false);
                lOneInventoryAdapter = new SpecificationSelectionAdapter(mContext, lOneInventoryList, mOneSpecPosition);
                lOneRecyclerView.setAdapter(lOneInventoryAdapter);
                lOneInventoryAdapter.notifyDataSetChanged();

                lTwoRecyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
                lTwoRecyclerView.setNestedScrollingEnabled(false);
                lTwoInventoryAdapter = new SpecificationSelectionAdapter(mContext, lTwoInventoryList, mTwoSpecPosition);
                lTwoRecyclerView.setAdapter(lTwoInventoryAdapter);
                lTwoInventoryAdapter.notifyDataSetChanged();

                lOneSpec.setText(mProductDetailObj.getProduct().getOneCollectively()+":");
                lTwoSpec.setText(mProductDetailObj.getProduct().getTwoCollectively()+":");
            }
            ivSpecPictureType.setVisibility(View.GONE);
            tvSpecPictureType.setVisibility(View.GONE);

        } else if (SpecPictureType != 1 && SpecPictureType != 3) {//大图模式
            if(isTwoCollectively){
                lOneSpecLinearLayout.setVisibility(View.GONE);
                lTwoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                lTwoRecyclerView.setNestedScrollingEnabled(false);
                largeAdapter = new SpecificationSelectionLargeAdapter(mContext, lOneInventoryList, mOneSpecPosition);
                lTwoRecyclerView.setAdapter(largeAdapter);
                largeAdapter.notifyDataSetChanged();
                lTwoSpec.setText(mProductDetailObj.getProduct().getOneCollectively()+":");
            }else {
                lOneRecyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
                lOneRecyclerView.setNestedScrollingEnabled(false);
                lOneInventoryAdapter = new SpecificationSelectionAdapter(mContext, lOneInventoryList, mOneSpecPosition);
                lOneRecyclerView.setAdapter(lOneInventoryAdapter);
                lOneInventoryAdapter.notifyDataSetChanged();

                lTwoRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                lTwoRecyclerView.setNestedScrollingEnabled(false);
                largeAdapter = new SpecificationSelectionLargeAdapter(mContext, lTwoInventoryList, mTwoSpecPosition);
                lTwoRecyclerView.setAdapter(largeAdapter);
                largeAdapter.notifyDataSetChanged();

                lOneSpec.setText(mProductDetailObj.getProduct().getOneCollectively()+":");
                lTwoSpec.setText(mProductDetailObj.getProduct().getTwoCollectively()+":");
            }
            if (this.SpecPictureType == 4){
                ivSpecPictureType.setVisibility(View.GONE);
                tvSpecPictureType.setVisibility(View.GONE);
            }else {
                ivSpecPictureType.setVisibility(View.VISIBLE);
                tvSpecPictureType.setVisibility(View.VISIBLE);
                ivSpecPictureType.setImageResource(R.drawable.go_commodity_detail_smalllist);
                tvSpecPictureType.setText(R.string.str_ecommerce_specification_selection_list);
            }
        } else {//缩略图
            if(isTwoCollectively){
                lOneSpecLinearLayout.setVisibility(View.GONE);
                lTwoRecyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
                lTwoRecyclerView.setNestedScrollingEnabled(false);
                thumbnailAdapter = new SpecificationSelectionThumbnailAdapter(mContext, lOneInventoryList, mOneSpecPosition);
                lTwoRecyclerView.setAdapter(thumbnailAdapter);
                thumbnailAdapter.notifyDataSetChanged();
                lTwoSpec.setText(mProductDetailObj.getProduct().getOneCollectively()+":");
            }else {
                lOneRecyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
                lOneRecyclerView.setNestedScrollingEnabled(false);
                lOneInventoryAdapter = new SpecificationSelectionAdapter(mContext, lOneInventoryList, mOneSpecPosition);
                lOneRecyclerView.setAdapter(lOneInventoryAdapter);
                lOneInventoryAdapter.notifyDataSetChanged();
                lTwoRecyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
                lTwoRecyclerView.setNestedScrollingEnabled(false);
                thumbnailAdapter = new SpecificationSelectionThumbnailAdapter(mContext, lTwoInventoryList, mTwoSpecPosition);
                lTwoRecyclerView.setAdapter(thumbnailAdapter);
                thumbnailAdapter.notifyDataSetChanged();
                lOneSpec.setText(mProductDetailObj.getProduct().getOneCollectively()+":");
                lTwoSpec.setText(mProductDetailObj.getProduct().getTwoCollectively()+":");
            }
            if (SpecPictureType == 3){
                ivSpecPictureType.setVisibility(View.GONE);
                tvSpecPictureType.setVisibility(View.GONE);
            }else {
                ivSpecPictureType.setVisibility(View.VISIBLE);
                tvSpecPictureType.setVisibility(View.VISIBLE);
                ivSpecPictureType.setImageResource(R.drawable.go_commodity_detail_biglist);
                tvSpecPictureType.setText(R.string.str_ecommerce_specification_selection_large);
            }
        }

        // Listeners are set after every adapter exists. The first-level adapter always writes
        // mOneSpecPosition, and each click ends in setButton, which resolves the row.
        if (lOneInventoryAdapter!=null){
            lOneInventoryAdapter.setOnItemClickListener(new SpecificationSelectionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    mOneSpecPosition = position;
                    setButton();
                }
            });
        }
        // The second-view adapters write mOneSpecPosition when isTwoCollectively is true, because
        // they then hold the first-level list.
        if (lTwoInventoryAdapter!=null){
            lTwoInventoryAdapter.setOnItemClickListener(new SpecificationSelectionAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (isTwoCollectively){
                        mOneSpecPosition = position;
                    }else {
                        mTwoSpecPosition = position;
                    }
                    setButton();
                }
            });
        }

        if (largeAdapter!=null){
            largeAdapter.setOnItemClickListener(new SpecificationSelectionLargeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (isTwoCollectively){
                        mOneSpecPosition = position;
                    }else {
                        mTwoSpecPosition = position;
                    }
                    setButton();
                }
            });
        }
        if (thumbnailAdapter!=null){
            thumbnailAdapter.setOnItemClickListener(new SpecificationSelectionThumbnailAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (isTwoCollectively){
                        mOneSpecPosition = position;
                    }else {
                        mTwoSpecPosition = position;
                    }
                    setButton();
                }
            });
        }
    }
    /**
     * Returns true only when at least one list is non-empty and every non-empty list has a chosen
     * position of 0 or more.
     */
    public boolean isSpec(){
        if (lOneInventoryList.size() == 0 && lTwoInventoryList.size() == 0) {
            return false;
        }
        if (lOneInventoryList.size() > 0 && mOneSpecPosition < 0) {
            return false;
        }
        if (lTwoInventoryList.size() > 0 && mTwoSpecPosition < 0) {
            return false;
        }
        return true;
    }
    /**
     * Receives the resolved row's price, id, names and name ids, the chosen count, the row's stock
     * and the current image URL; it is called right before the dialog dismisses.
     */
    public interface OnClickListener {
        void onOKClick(BigDecimal price, long count, long stock, long inventoryAndPriceId,
                       String oneName,long oneNameId,String twoName,long twoNameId,String SpecImageUrl);
    }
}
