/*
 * Shows one product's detail page: it fetches the product detail, recommended products, gallery
 * images, the favourite state and, for weighing products, a rule message, then fills the page's
 * views from each result as it arrives. The product id, source type and action source come from
 * the arguments Bundle that the nested Builder writes. onAttach reads them and starts the location
 * and user lookups, and onViewCreated binds the views, sends the requests and re-renders any data
 * the instance already holds. updateDetailView turns the detail object into price, flash-sale
 * countdown, service tags, merchant info and button states. The buy and cart buttons open a spec
 * selection dialog whose choice is copied into the selection fields and then passed to goToBuy or
 * the join-cart request.
 */
package com.welbelia.ecommerce.function.e_commerce.product_detail;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.Cart.ShopCartOrderConfirmationFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.ecommerce.function.e_commerce.ECommerceBaseFragment;
import com.welbelia.ecommerce.function.e_commerce.ECommerceConfigUtils;
import com.welbelia.ecommerce.function.e_commerce.ECommerceFragmentBuilder;
import com.welbelia.ecommerce.function.e_commerce.ECommerceServerInterface;
import com.welbelia.ecommerce.function.e_commerce.adapter.ProductListAdapter;
import com.welbelia.ecommerce.function.e_commerce.bean.FavoriteStateBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ImageListObj;
import com.welbelia.ecommerce.function.e_commerce.bean.InventoryChildObj;
import com.welbelia.ecommerce.function.e_commerce.bean.InventoryObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductDetailForProductObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductDetailObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ProductObj;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartBean;
import com.welbelia.ecommerce.function.e_commerce.bean.ShopCartProductBean;
import com.welbelia.ecommerce.function.e_commerce.evaluate.MerchantEvaluateListFragment;
import com.welbelia.ecommerce.function.e_commerce.model.ECDataManager;
import com.welbelia.ecommerce.function.e_commerce.product_detail.model.EcProductDetailDataManager;
import com.welbelia.ecommerce.function.e_commerce.product_detail.model.EcProductDetailErrorCodeException;
import com.welbelia.ecommerce.function.e_commerce.util.GetLocation;
import com.welbelia.ecommerce.function.e_commerce.util.ServerResultHandler;
import com.welbelia.ecommerce.function.e_commerce.view.AutoScrollTextView;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceFlowLayout;
import com.welbelia.ecommerce.function.e_commerce.view.FoundWebView;
import com.welbelia.ecommerce.upgradeUI.adapter.EcProductDetailServiceAdapter;
import com.welbelia.ecommerce.upgradeUI.adapter.TapAdapter;
import com.welbelia.ecommerce.upgradeUI.dialog.SpecificationSelectionDialog;
import com.welbelia.mainland.publibs.helper.PriceUtils;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.userDataTracker.presenter.GoShopGAPresenter;
import com.welbelia.utils.adapter.ImagesViewPageAdpater;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.CirclePageIndicator;
import com.zhy.changeskin.SkinManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import rx.functions.Action1;

import skin.support.content.res.SkinCompatResources;

/**
 * Fields and helpers used here but not declared here, such as mActivity, mECommerceToolBarManager,
 * the loading dialog calls and getGoShopGAPresenter, come from ECommerceBaseFragment. Nearly every
 * view is looked up through getActivity().findViewById, so the activity must already hold the
 * inflated layout before any of the find or update methods run.
 */
public class EcProductDetailFragment extends ECommerceBaseFragment {
    public static final String PAGE_TAG = EcProductDetailFragment.class.getSimpleName();
    /**
     * Bundle keys that Builder.create writes and onAttach reads. The action source uses the
     * literal key "ARG_ActionSource" instead of a constant, so that literal must stay the same in
     * create, the tracking calls, the recommendation click and goToBuy.
     */
    public static final String ARGS_PRODUCTID = "args_ProductId";
    public static final String ARGS_FROMWHICHTYPE = "args_FromWhichType";
    /**
     * Favourite type sent to the favourite endpoints when mFromWhichType is 0; any other
     * mFromWhichType value is sent as the favourite type unchanged.
     */
    public static final int FAVOURITETYPE_PRODUCT = 7;
    /**
     * Request timeout in milliseconds (60 000 ms = 60 s), shared by the image-info, join-cart and
     * favourite requests.
     */
    public static final int TIMEOUT_SIXTY_SECONDS = 60000;
    /**
     * updateDetailView switches it to child 0, which shows the loaded page content.
     */
    private ViewAnimator mViewAnimator;//所有布局
    private RecyclerView mTabRecyclerView;
    private CirclePageIndicator mCirclePageIndicator;
    private LinearLayout mLinearLayout;
    private ViewPager mViewPager;
    private ImageView mNonImage;
    /**
     * Null until the detail request succeeds, or until the off-shelf error carries a detail
     * payload. Most click handlers and update methods dereference it, so they must run only after
     * it is set.
     */
    private ProductDetailObj mProductDetailObj;
    /**
     * Replaced on each recommendation response. A null or empty list shows the "no products" view
     * instead of the grid.
     */
    private ArrayList<ProductObj> mRecommendProductList;
    /**
     * Gallery images from image-info type 2. updateImage reads it, and onViewCreated uses it again
     * if the view is rebuilt on the same instance.
     */
    private ArrayList<ImageListObj> mImageList;
    private ArrayList<ImageListObj> mImageDetailList;
    /**
     * Last favourite state reported by the server. It becomes true when either result flag is true
     * and is never reset to false by the response handler.
     */
    private boolean mFavoriteState;
    /**
     * Device coordinates filled by the location callback in initData. Both stay 0 until that
     * callback runs, and updateDetailView treats 0,0 as "location not obtained".
     */
    private double mLat, mLng;
    private LinearLayout mBottomLayout;
    private LinearLayout mProductDetailLl;
    /**
     * Set once the gallery pager's auto-switching has started, so later calls to updateImage do
     * not start a second switcher on the same pager.
     */
    private boolean mSwitchPaged;
    private RelativeLayout mBuyBtnRl;
    private RelativeLayout mCartBtn;
    private TextView mProductPrice;
    private TextView mProductPriceUnitTv;
    private TextView mOriginalProductPrice;
    private TextView mAdvantageTv;
    private TextView mHourText;
    private TextView mMinuteText;
    private TextView mSecondText;
    private LinearLayout mCountDownTimeLayout;
    private PopupWindow mPopupWindow;
    private User mUser;
    private FavoriteStateBean mFavoriteStateBean;
    LinearLayout mAdvantageTipsLy;
    private TextView mTipsTv;
    private NestedScrollView mNestedScrollView;
    private int nestedScrollViewTop;
    private FoundWebView mProductDetailWv;
    private LinearLayout mNoneImageDetail;
    private LinearLayout mServiceLayout;
    private LinearLayout mFlashSaleTipsLy;
    private TextView mFlashSaleTipsTv;
    /**
     * Flash-sale countdown. It is cancelled before a new one is made and again in onDestroyView,
     * so ticks never reach views that have been torn down.
     */
    private CountDownTimer mCountDownTimer;
    private View none_productList;
    private boolean is_bottom = true;
    /**
     * Adapter of the four-item tab strip. Positions 0 to 3 map to the overview, shop, details and
     * recommend sections, in that order.
     */
    private TapAdapter adapter;
    /**
     * Anchor views whose getTop values give the scroll offsets used to select and jump to tabs.
     */
    private View itemOverviewView;
    private View itemShopView;
    private View itemRecommendView;
    private View itemDetailsView;
    /**
     * False from a tab click until the next scroll callback, so the scroll the click causes does
     * not re-select a tab from its position. The scroll listener sets it back to true.
     */
    boolean is = true;
    private LinearLayout mIsWeighingMessageLy;
    private AutoScrollTextView mIsWeighingMessageTv;

    Handler handler = new Handler();
    /**
     * Rule type passed to the rule-info request that fetches the scrolling message shown for
     * weighing products.
     */
    public static final int RULE_TYPE_WEIGHING = 13;

    // sample graphic-detail html
    private String mTestData = "<p style=\"text-align:center\">\n    <br />\n</p>\n<p style=\"text-align:center\">\n    \u56fe\u7247\u52a0\u6587\u5b57\u6d4b\u8bd5\n</p>\n<p>\n    <img src=\"http://media.shop.example/content/ueditor/net/upload/2016-01-19/5b1427b3-b934-4c8d-b983-0a05ce52314a.jpg\" width=\"100%\" style=\"float:none;\" title=\"4.jpg\"/>\n</p>\n<p>\n    <img src=\"http://media.shop.example/content/ueditor/net/upload/2016-01-19/89ac22b7-dbfc-4271-aae1-ac0b5a17cf41.jpg\" width=\"100%\" style=\"float:none;\" title=\"3.jpg\"/>\n</p>\n<p>\n    <img src=\"http://media.shop.example/content/ueditor/net/upload/2016-01-19/8123f1a3-c70b-4b38-a938-eb8a98db5ec9.jpg\" width=\"100%\" style=\"float:none;\" title=\"1.jpg\"/>\n</p>\n<p>\n    <img src=\"http://media.shop.example/content/ueditor/net/upload/2016-01-19/1204e8b9-485c-44ed-bda5-5d4be5991400.jpg\" width=\"100%\" style=\"float:none;\" title=\"sdfdsagfdhgjgfjgfjgfdhdsfgsdfsdafdsafdsfasdsdfasagfdhgjgfjgfjgfdhdsfgsdfsdafdsafdsfasdsdfasagfdhgjgfjgfjgfdhdsfgsdfsdafdsafdsfasdsdfasagfdhgjgfjgfjgfdhdsfgsdfsdafdsafdsfasdsdfafsdafdsafdsfdsafdsafsdfasdfasdfsdfg.jpg\"/>\n</p>\n<p style=\"text-align:center\">\n    <br />\n</p>\n<p>\n    <br />\n</p>\n";

    /**
     * Only inflates the layout. The views are looked up later through the activity, not through
     * the returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ecommerce_product_detail_2, container, false);
    }

    /**
     * Arguments must be present, which holds when the fragment comes from Builder.create. Calling
     * initArgs here, before any view exists, starts the location request and the user lookup
     * early, so mUser is set before reqData decides whether to ask for the favourite state.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mProductId = getArguments().getLong(ARGS_PRODUCTID);
        mFromWhichType = getArguments().getInt(ARGS_FROMWHICHTYPE);
        initArgs();
    }

    /**
     * Sends the "entered product detail" tracking event with the product id as a string, the
     * product name and the action source taken from the arguments. It is called once for each
     * detail result that is shown, including the off-shelf case.
     */
    private void sendGoShopTracker_ProductDetail_Enter(ProductDetailObj productDetailObj){
        ProductDetailForProductObj  product = productDetailObj.getProduct();
        long productId   = product.getProductId();
        String productName  = product.getProductName();
        String ActionSource = getArguments().getString("ARG_ActionSource");
        getGoShopGAPresenter().sendGoShopTracker_ProductDetail_Enter(ActionSource,String.valueOf(productId) ,productName);
    }
    /**
     * The price unit string is stored in PriceUtils before any price is formatted, so every later
     * price string uses the positive price unit resource.
     */
    private void initArgs() {
        PriceUtils.setmPriceUnit(mActivity.getResources().getString(R.string.price_unit_positive));
        initData();
    }

    /**
     * findViews must run before initView, because initView attaches click listeners to mBuyBtnRl
     * and mCartBtn, which findViews sets. Requests go out next. The checks after reqData render
     * data the instance already holds: on a first creation every field is still null, so the
     * square placeholder and the "no products" view are shown until the responses arrive.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        initView();
        reqData();
        if (mImageList != null) {
            updateImage();
        } else {
            showNoneImage(R.drawable.ec_loading_bg_cn_1_1);
        }

        if (mProductDetailObj != null) {
            updateDetailView(false);
        }

        // A recommendation list that is null or empty hides the "you may like" block and shows the
        // empty view. Only a non-empty list builds the grid.
        if (mRecommendProductList != null) {
            if (mRecommendProductList.size() > 0) {
                updateRecommendView();
            } else {
                mLinearLayout.setVisibility(View.GONE);
                none_productList.setVisibility(View.VISIBLE);
            }
        } else {
            mLinearLayout.setVisibility(View.GONE);
            none_productList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the bottom bar, its cart and buy buttons and the view animator in the activity's view
     * hierarchy, not in the fragment's own root.
     */
    private void findViews() {
        mBottomLayout = (LinearLayout) getActivity().findViewById(R.id.bottomBar_ll_e_commerce);
        mCartBtn = (RelativeLayout) getActivity().findViewById(R.id.cartLayout_rl_e_commerce);
        mBuyBtnRl = (RelativeLayout) getActivity().findViewById(R.id.buyLayout_rl_e_commerce);
        mViewAnimator = (ViewAnimator) getActivity().findViewById(R.id.ecommerce_detail_va);
    }

    /**
     * Asks for fine and coarse location through RxPermissions. The success callback reads the
     * location without looking at the granted flag and parses both strings as doubles into mLat
     * and mLng. If the user is not logged in, the exception is printed and mUser stays null, which
     * later sends the cart, favourite and buy clicks to the login dialog.
     */
    private void initData() {
        RxPermissions.getInstance(getActivity()).request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
//                      进行定位的相关动作
                        GetLocation getLocation = new GetLocation(mActivity);
                        mLat = Double.parseDouble(getLocation.getLocationLat());
                        mLng = Double.parseDouble(getLocation.getLocationLong());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
        try {
            mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
    }

    /**
     * The favourite check needs a user token, so it runs only when mUser is set. Detail,
     * recommendations and the gallery (image type 2) are always requested. The graphic detail
     * images (type 3) are requested later, from updateDetailView, once the detail shows they are
     * needed.
     */
    private void reqData() {
        if (mUser != null) {
            requestService_IsFavorite();
        }
        requestService_getProductDetails();
        requestService_getRecommend();
        requestService_getImageInfo(2);
    }

    /**
     * The type is passed both to the request and to the result handler, so one method serves two
     * uses: type 2 fills the gallery pager and type 3 fills the detail image list. The merchant
     * server option and the app estate id are read from the ECommerce configuration.
     */
    private void requestService_getImageInfo(final int type) {
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable httpRequestable = ECommerceServerInterface.getImageInfo.getInstance(type, mProductId, ECommerce.getConfiguration().getAppEstateId());
        mActivity.getServerRequestBuilder()
                .setHttpRequester(httpRequestable)
                .setServerOption(serverOption)
                .setTimeout(TIMEOUT_SIXTY_SECONDS)
                .setDebugMode()
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(new OnReceiveHttpSuccResultListener(mActivity) {
                    @Override
                    public void OnReceiveSuccHttpResult(String tag, String response) {
                        handleServerResultGetImageInfo(type, response);
                    }
                })
                .start();
    }

    /**
     * A guest sends an empty token instead of none. The loading dialog is dismissed on both
     * success and error, so every path closes it.
     */
    private void requestService_getProductDetails() {
        String userToken = "";
        if (mUser != null) {
            userToken = mUser.getUserToken();
        }
        showLoadingDialog(true);
        EcProductDetailDataManager.getProductDetailObjObservable(userToken, mProductId).subscribe(new Action1<ProductDetailObj>() {
            @Override
            public void call(ProductDetailObj productDetailObj) {
                dismissLoadingDialog();
                mProductDetailObj = productDetailObj;
                // The response can arrive after the fragment has left its activity. The
                // getActivity check then skips tracking and rendering, because updateDetailView
                // needs getActivity for every view lookup.
                if (mProductDetailObj != null && getActivity() != null) {
                    sendGoShopTracker_ProductDetail_Enter(mProductDetailObj);
                    updateDetailView(false);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoadingDialog();
                if (throwable instanceof EcProductDetailErrorCodeException) {
                    EcProductDetailErrorCodeException e = (EcProductDetailErrorCodeException) throwable;
                    int errorCode = e.getRequestStatus().getStateCode();
                    String resultData = e.getResultData();
                    // 1110: product is off the shelves, result still carries the detail
                    if (1110 == errorCode) {
                        // On code 1110 the error still carries the detail JSON, so it is parsed
                        // with Gson and shown with isOff true. That path shows the server's tip
                        // text and greys out the buy button. Any other error leaves the page as it
                        // was.
                        mProductDetailObj = new Gson().fromJson(resultData, new TypeToken<ProductDetailObj>() {}.getType());
                        if (mProductDetailObj != null && getActivity() != null) {
                            sendGoShopTracker_ProductDetail_Enter(mProductDetailObj);
                            updateDetailView(true);
                        }
                    }
                }
            }
        });
    }


    /**
     * Stores the list before the activity check, so a view rebuilt later on this instance can
     * still render it in onViewCreated. The error callback reads the error code and data but
     * changes nothing on screen.
     */
    private void requestService_getRecommend() {
        EcProductDetailDataManager.getRecommendObservable(mProductId).subscribe(new Action1<ArrayList<ProductObj>>() {
            @Override
            public void call(ArrayList<ProductObj> productObjs) {
                mRecommendProductList = productObjs;
                if (getActivity() == null) {
                    return;
                }
                if (mRecommendProductList.size() > 0) {
                    updateRecommendView();
                } else {
                    LinearLayout likeLayout = (LinearLayout) getActivity().findViewById(R.id.like_layout_ll_ec);
                    likeLayout.setVisibility(View.GONE);
                    none_productList.setVisibility(View.VISIBLE);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (throwable instanceof ErrorCodeException) {
                    ErrorCodeException e = (ErrorCodeException) throwable;
                    int errorCode = e.getRequestStatus().getStateCode();
                    String resultData = e.getResultData();
                }
            }
        });
    }

    //  加入購物車
    private void requestService_joinShopCart() {
        String userToken;
        try {
            userToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
            return;
        }
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        HttpRequestable httpRequestable = ECommerceServerInterface.JoinShopCart.getInstance(
                userToken,
                ECommerce.getConfiguration().getAppMerchantId(),
                mProductDetailObj.getProduct().getProductId(),
                mInventoryAndPriceId,
                (int) mChooseCount);
        ECommerce.getInstance().getBuilder()
                .setHttpRequester(httpRequestable)
                .setTimeout(TIMEOUT_SIXTY_SECONDS)
                .setServerOption(serverOption)
                .setOnReceiveHttpResultListener(joinShopCart())
                .start();
    }

    /**
     * Asks whether the product is a favourite, with the product id narrowed to int. When
     * mFromWhichType is 0 it sends type 7; otherwise it sends mFromWhichType itself. It returns
     * early with no request when the user lookup throws, which is also what happens when the
     * countdown's onFinish calls it for a guest.
     */
    private void requestService_IsFavorite() {
        String userToken;
        try {
            userToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
            return;
        }
        HttpRequestable httpRequestable;
        if (mFromWhichType == 0) {
            httpRequestable = ECommerceServerInterface.IsFavorite.getInstance(userToken, (int) mProductId, FAVOURITETYPE_PRODUCT);
        } else {
            httpRequestable = ECommerceServerInterface.IsFavorite.getInstance(userToken, (int) mProductId, mFromWhichType);
        }
        showLoadingDialog(true);
        ECDataManager.
                isFavoriteObservable(getContext(), httpRequestable)
                .Observable()
                .subscribe(
                        new Action1<FavoriteStateBean>() {
                            @Override
                            public void call(FavoriteStateBean favoriteStateBean) {
                                dismissLoadingDialog();
                                // Either flag being true sets the state to true. For example,
                                // isResult false and isBoolResult true gives true. When both are
                                // false the previous mFavoriteState is kept and pushed to the
                                // toolbar again.
                                if (favoriteStateBean.isResult())
                                    mFavoriteState = favoriteStateBean.isResult();
                                if (favoriteStateBean.isBoolResult())
                                    mFavoriteState = favoriteStateBean.isBoolResult();

                                mECommerceToolBarManager.setAddIsCheck(mFavoriteState);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoadingDialog();
                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException e = (ErrorCodeException) throwable;
                                    RequestStatus requestStatus = e.getRequestStatus();
                                    requestStatus.getStateCode();
                                    requestStatus.getStateMsg();
                                    // State code 1004 unticks the favourite button; any other
                                    // error code leaves the toolbar as it was.
                                    if (requestStatus.getStateCode() == 1004) {
                                        mECommerceToolBarManager.setAddIsCheck(false);
                                    }
                                } else {
                                    throwable.printStackTrace();
                                }
                            }
                        });
    }

    /**
     * The wanted state is the toolbar's check state read at click time. The token stays null if
     * the lookup throws, but the toolbar click only calls this when mUser is set. This request
     * uses the estate server option, not the merchant one used by the cart and image requests.
     */
    private void requestService_doFavourite(final boolean wantToFavourite) {

        // 未登陸時 userToken 为 null
        String userToken=null;
        try {
            userToken = ECommerce.getInstance().getPersonalCenterModule().getUser().getUserToken();
        } catch (PersonalCenterException.UserNotLoginException e) {
            e.printStackTrace();
        }
        HttpRequestable httpRequestable;
        if (mFromWhichType == 0) {
            httpRequestable = ECommerceServerInterface.DoFavoriteV2.getInstance(userToken, FAVOURITETYPE_PRODUCT, mProductId, wantToFavourite, ECommerce.getConfiguration().getAppEstateId());
        } else {
            httpRequestable = ECommerceServerInterface.DoFavoriteV2.getInstance(userToken, mFromWhichType, mProductId, wantToFavourite, ECommerce.getConfiguration().getAppEstateId());
        }
        ServerOption serverOption = ECommerce.getConfiguration().getEstateServerOption();
        ServerRequest.getInstance()
                .createBuilder(mActivity, httpRequestable)
                .setDebugMode()
                .setServerOption(serverOption)
                .setTimeout(TIMEOUT_SIXTY_SECONDS)
                .setOnReceiveHttpResultListener(doFavourite(wantToFavourite))
                .start();
    }


    /**
     * Builds the listener for one favourite call and keeps the wanted state, so the success toast
     * says either "favourited" or "cancelled". A failure with state code 1004 unticks the toolbar
     * button; other failures show nothing from this listener.
     */
    private ServerRequest.OnReceiveHttpResultListener doFavourite(final boolean wantToFavourite) {
        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String tag, String response) {
                new ServerResultHandler(mActivity, response, new ServerResultHandler.Listener() {
                    @Override
                    public void onEcRequestFail(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {
                        if (requestStatus.getStateCode() == 1004) {
                            mECommerceToolBarManager.setAddIsCheck(false);
                        }
                    }

                    @Override
                    public void onResultSucc(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus, String resultData) {
                        if (wantToFavourite) {
                            Toast.Short(mActivity, mActivity.getString(R.string.doFavourite_Success));

                        } else {
                            Toast.Short(mActivity, mActivity.getString(R.string.cancleFavourite_Success));
                        }
                    }
                }).start();
            }
        };
    }


    /**
     * Parses the result as a list of ImageListObj. For type 2 the gallery shows the placeholder
     * when the list is null, empty, or its first URL is the empty string, and builds the pager
     * otherwise. For any other type the detail images are drawn only when the list is non-empty,
     * so an empty result leaves the detail area unchanged. A failed request shows a network error
     * toast.
     */
    public void handleServerResultGetImageInfo(final int type, final String response) {
        ServerResultHandler.Listener listener = new ServerResultHandler.Listener() {
            @Override
            public void onEcRequestFail(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {
                Toast.Short(mActivity, mActivity.getString(R.string.network_erro));
            }

            @Override
            public void onResultSucc(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus, String resultData) {
                if (type == 2) {
                    mImageList = new Gson().fromJson(resultData, new TypeToken<ArrayList<ImageListObj>>() {}.getType());
                    if (mImageList != null) {
                        if (mImageList.size() > 0) {
                            if ("".equals(mImageList.get(0).getImageUrl())) {
                                showNoneImage(R.drawable.ec_loading_bg_cn_1_1);
                            } else {
                                updateImage();
                            }
                        } else {
                            showNoneImage(R.drawable.ec_loading_bg_cn_1_1);
                        }
                    }else {
                        showNoneImage(R.drawable.ec_loading_bg_cn_1_1);
                    }
                } else {
                    mImageDetailList = new Gson().fromJson(resultData, new TypeToken<ArrayList<ImageListObj>>() {}.getType());
                    if (mImageDetailList != null && mImageDetailList.size() > 0) {
                        updateImageDetail(mImageDetailList);
                    }
                }
            }
        };

        // Tells ServerResultHandler that state code 2002 is a special error, by returning true.
        // Every other code returns false and goes through the handler's normal path.
        new ServerResultHandler(mActivity, response, listener) {
            @Override
            protected boolean dealSpecialError(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {
                if (requestStatus.getStateCode() == 2002) {
                    return true;
                }
                return false;
            }
        }.start();
    }

    /**
     * Two failure paths give different toasts. A failed HTTP call shows the network error, and a
     * server result that reports failure shows the add-to-cart failure text.
     */
    private ServerRequest.OnReceiveHttpResultListener joinShopCart() {
        return new OnReceiveHttpSuccResultListener(mActivity) {
            @Override
            public void OnReceiveSuccHttpResult(String tag, String response) {
                new ServerResultHandler(mActivity, response, new ServerResultHandler.Listener() {
                    @Override
                    public void onEcRequestFail(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus) {
                        Toast.Short(mActivity, mActivity.getString(R.string.add_cart_fail));
                    }

                    @Override
                    public void onResultSucc(com.welbelia.mainland.publibs.serverrequest.RequestStatus requestStatus, String resultData) {
                        Toast.Short(mActivity, mActivity.getString(R.string.add_cart_success));
                    }
                }).start();
            }

            @Override
            public void OnReceiveFailHttpResult(String tag, String response) {
                Toast.Short(mActivity, mActivity.getString(R.string.network_erro));
            }
        };
    }

    /**
     * Registers the activity with the skin manager, then sets up the toolbar. The cart icon opens
     * the shopping cart for a logged-in user and the login dialog for a guest. The favourite icon
     * sends the toolbar's current check state as the wanted favourite state; for a guest it resets
     * the check to false before showing the login dialog.
     */
    private void initView() {
        SkinManager.getInstance().register(getActivity());//动态换肤
        mECommerceToolBarManager
                .init()
                .setTitle(mActivity.getString(R.string.commodity_details))
                .showeCart(true)
                .clickeCart(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        if (mUser != null) {
                            ECommerceActivity.startShopCart(mActivity, "GoHome");
                        } else {
                            showLoginDialog();
                        }
                    }
                })
                .showAdd(true)
                .clickeAdd(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        if (mUser != null) {
                            requestService_doFavourite(mECommerceToolBarManager.getAddIsCheck());
                        } else {
                            mECommerceToolBarManager.setAddIsCheck(false);
                            showLoginDialog();
                        }
                    }
                });

        mLinearLayout = (LinearLayout) getActivity().findViewById(R.id.like_layout_ll_ec);
        none_productList = getActivity().findViewById(R.id.none_productList);
        GridView gridView = (GridView) getActivity().findViewById(R.id.productList_gv_e_commerce);
        gridView.setFocusable(false);
        mViewPager =(ViewPager) getActivity().findViewById(R.id.common_pager_vp);
        mNonImage = (ImageView) getActivity().findViewById(R.id.common_pager_image_none);
        // Makes the gallery pager square at the full screen width. For example, a 1080 px wide
        // display gives a 1080 × 1080 pager.
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, w);
        mViewPager.setLayoutParams(lp);

        mCirclePageIndicator = (CirclePageIndicator) getActivity().findViewById(R.id.indicator);

        mProductDetailLl = (LinearLayout) getActivity().findViewById(R.id.bottomPage_ll_ec);

        mNoneImageDetail = (LinearLayout) getActivity().findViewById(R.id.none_imagedetail);
        mProductDetailWv = (FoundWebView) getActivity().findViewById(R.id.bottomPage_wv);

        mNestedScrollView = (NestedScrollView) getActivity().findViewById(R.id.mNestedScrollView);
        mTabRecyclerView = (RecyclerView) getActivity().findViewById(R.id.mTabRecyclerView);
        // Four columns hold the four tabs on a single row.
        mTabRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));//列数量：4
        TapAdapter adapter = new TapAdapter(getActivity(), 0);//默认选中0
        this.adapter = adapter;
        mTabRecyclerView.setAdapter(this.adapter);
        itemOverviewView = getActivity().findViewById(R.id.itemOverviewView);
        itemShopView = getActivity().findViewById(R.id.itemShopView);
        itemRecommendView = getActivity().findViewById(R.id.itemRecommendView);
        itemDetailsView = getActivity().findViewById(R.id.itemDetailsView);
        setOnIntetactListener();
    }

    /**
     * Scrolls to the absolute vertical offset given, not by a relative amount. scrollByDistance(0)
     * always returns to the top.
     */
    public void scrollByDistance(int distance) {
        mNestedScrollView.scrollTo(0,distance);
    }
    //设置在列面上滚动的效果
    private void setOnIntetactListener() {

        mNestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, final int scrollY, int oldScrollX, int oldScrollY) {
                L.e("---->", "onScrollChange:scrollX:"+scrollX+"  scrollY:"+scrollY+"  oldScrollX:"+oldScrollX+" oldScrollY:"+oldScrollY);
                // At the very top the tab strip is hidden. Up to 600 px of scroll its alpha grows
                // linearly, for example scrollY 300 gives 0.5, and beyond 600 px it is fully
                // opaque.
                if (scrollY==0) {
                    mTabRecyclerView.setAlpha(0);
                    mTabRecyclerView.setVisibility(View.GONE);
                }else {
                    if (scrollY>600) {
                        mTabRecyclerView.setAlpha(1);
                        mTabRecyclerView.setVisibility(View.VISIBLE);
                    }else {
                        mTabRecyclerView.setAlpha(scrollY/600f);
                        mTabRecyclerView.setVisibility(View.VISIBLE);
                    }
                }
                // Picks the tab from the section that the scroll has reached. Each boundary is
                // that section's top minus dp_50. For example, with the shop top at 1200 px and
                // dp_50 at 150 px, any scrollY below 1050 selects tab 0. The sections are checked
                // in order shop, details, recommend, so tab 2 is details and tab 3 is recommend.
                if (is) {
                    if (scrollY<itemShopView.getTop()-getResources().getDimensionPixelSize(R.dimen.dp_50)) {
                        adapter.setPosition(0);
                    }else{
                        if (scrollY<=itemDetailsView.getTop()-getResources().getDimensionPixelSize(R.dimen.dp_50)) {
                            adapter.setPosition(1);
                        }else {
                            if (scrollY<=itemRecommendView.getTop()-getResources().getDimensionPixelSize(R.dimen.dp_50)) {
                                adapter.setPosition(2);
                            }else {
                                adapter.setPosition(3);
                            }
                        }
                    }
                }else {
                    is = true;
                }
            }
        });
        // Clearing the flag first stops the resulting scroll callback from selecting a tab by
        // itself. The target offsets use the same dp_50 shift as the scroll thresholds, so the
        // jump lands on the boundary of the tab that was tapped. The overview tab scrolls to that
        // view's top with no shift.
        adapter.setOnItemClickListener(new TapAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                is = false; //在滚动事件完成前is是false   完成后设置成true用查找时可以在滚动事件内判断是哪里来的滚动

                switch (position) {
                    case 0:
                        scrollByDistance(itemOverviewView.getTop());
                        break;
                    case 1:
                        scrollByDistance(itemShopView.getTop()-getResources().getDimensionPixelSize(R.dimen.dp_50));
                        break;
                    case 2:
                        scrollByDistance(itemDetailsView.getTop()-getResources().getDimensionPixelSize(R.dimen.dp_50));
                        break;
                    case 3:
                        scrollByDistance(itemRecommendView.getTop()-getResources().getDimensionPixelSize(R.dimen.dp_50));
                        break;
                }
            }
        });
        // The tab strip starts hidden and transparent and only appears once the page is scrolled.
        mTabRecyclerView.setAlpha(0);
        mTabRecyclerView.setVisibility(View.GONE);

        // A guest gets the login dialog. Without detail data or an inventory list it shows "no
        // data" and stops. Otherwise it marks the action as a purchase and opens the spec dialog
        // in buy mode; the dialog's choice is copied into the selection fields before goToBuy
        // sends the chosen remark on.
        mBuyBtnRl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                if (mUser != null) {
                    if (mProductDetailObj == null || mProductDetailObj.getProduct().getInventoryAndPrice() == null) {
                        Toast.Short(mActivity, mActivity.getString(R.string.nodata));
                        return;
                    }
                    IsBuyOrJoninCart = true;
                    IsBuy = true;
                    SpecificationSelectionDialog specificationSelectionDialog = new SpecificationSelectionDialog(getActivity(), mProductDetailObj, true);
                    specificationSelectionDialog.setOnClickListener(new SpecificationSelectionDialog.OnClickListener() {
                        @Override
                        public void onOKClick(BigDecimal Price, long chooseCount, long Stock, long inventoryAndPriceId, String oneSpecName,
                                              long oneSpecId, String towSpecName, long towSpecId, String remark) {
                            mPrice = Price;
                            mChooseCount = chooseCount;
                            mStock = Stock;
                            mInventoryAndPriceId = inventoryAndPriceId;
                            mOneSpecName = oneSpecName;
                            mOneSpecId = oneSpecId;
                            mTwoSpecName = towSpecName;
                            mTwoSpecId = towSpecId;
                            goToBuy(remark);
                        }
                    });
                    specificationSelectionDialog.show();
                } else {
                    showLoginDialog();
                }
            }
        });
        // Same gate as the buy button, but with IsBuy false and the dialog in cart mode. The
        // choice is stored in the same selection fields, and addToCart then sends the join-cart
        // request with the chosen inventory id and count.
        mCartBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                if (mUser != null) {
                    if (mProductDetailObj == null || mProductDetailObj.getProduct().getInventoryAndPrice() == null) {
                        Toast.Short(mActivity, mActivity.getString(R.string.nodata));
                        return;
                    }
                    IsBuyOrJoninCart = true;
                    IsBuy = false;
                    SpecificationSelectionDialog specificationSelectionDialog = new SpecificationSelectionDialog(getActivity(), mProductDetailObj, false);
                    specificationSelectionDialog.setOnClickListener(new SpecificationSelectionDialog.OnClickListener() {
                        @Override
                        public void onOKClick(BigDecimal Price, long chooseCount, long Stock, long inventoryAndPriceId,
                                              String oneSpecName, long oneSpecId, String towSpecName, long towSpecId, String remark) {
                            mPrice = Price;
                            mChooseCount = chooseCount;
                            mStock = Stock;
                            mInventoryAndPriceId = inventoryAndPriceId;
                            mOneSpecName = oneSpecName;
                            mOneSpecId = oneSpecId;
                            mTwoSpecName = towSpecName;
                            mTwoSpecId = towSpecId;

                            addToCart();
                        }
                    });
                    specificationSelectionDialog.show();
                } else {
                    showLoginDialog();
                }
            }
        });
    }

    /**
     * Renders the whole detail section from mProductDetailObj. isOff is true only for the
     * off-shelf response and changes only the stock and button handling. It looks views up again
     * on each call, so it can run more than once: from the detail response, from the off-shelf
     * error, and from onViewCreated.
     */
    private void updateDetailView(boolean isOff) {
        mViewAnimator.setDisplayedChild(0);
        TextView mProductDetailTv = (TextView) getActivity().findViewById(R.id.name_tv_e_commerce);
        mProductPrice = (TextView) getActivity().findViewById(R.id.price_tv_e_commerce);
        mProductPriceUnitTv = (TextView) getActivity().findViewById(R.id.price_tv_unit_e_commerce);
        mOriginalProductPrice = (TextView) getActivity().findViewById(R.id.originalPrice_tv_ec);
        TextView activityDetailTv = (TextView) getActivity().findViewById(R.id.activityDetail_ec);
        TextView newUserTv = (TextView) getActivity().findViewById(R.id.new_user_ec);
        TextView sellCountTv = (TextView) getActivity().findViewById(R.id.sellCount_tv_e_commerce);
        TextView producingAreaTv = (TextView) getActivity().findViewById(R.id.producing_area);
        TextView specificationsTv = (TextView) getActivity().findViewById(R.id.specifications_tv_e_commerce);
        TextView shelfLifeTv = (TextView) getActivity().findViewById(R.id.shelfLife_tv_e_commerce);
        mCountDownTimeLayout = (LinearLayout) getActivity().findViewById(R.id.countDownTimeLayout);
        mHourText = (TextView) getActivity().findViewById(R.id.hour_tv_detail);
        mMinuteText = (TextView) getActivity().findViewById(R.id.minute_tv_detail);
        mSecondText = (TextView) getActivity().findViewById(R.id.second_tv_detail);
        mServiceLayout = (LinearLayout) getActivity().findViewById(R.id.service_rl_ec);
        mFlashSaleTipsLy = (LinearLayout) getActivity().findViewById(R.id.ec_product_detail_flash_sale_tips_ly);
        mFlashSaleTipsTv = (TextView) getActivity().findViewById(R.id.ec_product_detail_flash_sale_tips_tv);
        RecyclerView serviceRecyclerView = (RecyclerView) getActivity().findViewById(R.id.mViewGroupRecyclerView);
        RelativeLayout evaluateLayout = (RelativeLayout) getActivity().findViewById(R.id.evaluate_ll_ec);
        TextView scoreNameTv = (TextView) getActivity().findViewById(R.id.scoreName_tv_e_commerce);
        TextView scoreTv = (TextView) getActivity().findViewById(R.id.score_tv_e_commerce);
        RatingBar scoreRatingBar = (RatingBar) getActivity().findViewById(R.id.score_rb_e_commerce);
        TextView scoreCountTv = (TextView) getActivity().findViewById(R.id.scoreCount_tv_e_commerce);
        mAdvantageTipsLy = (LinearLayout) getActivity().findViewById(R.id.ec_product_detail_advantage_tips_ly);
        mAdvantageTv = (TextView) getActivity().findViewById(R.id.ec_product_detail_advantage_content_tv);
        mTipsTv = (TextView) getActivity().findViewById(R.id.ec_product_detail_tips_content_tv);
        ImageView merchantLogoIv = (ImageView) getActivity().findViewById(R.id.merchantIcon_iv_e_commerce);
        TextView merchantNameTv = (TextView) getActivity().findViewById(R.id.merchantName_tv_ec);
        RatingBar merchantRatingBar = (RatingBar) getActivity().findViewById(R.id.merchantRB_rb_ec);
        TextView distanceNumTv = (TextView) getActivity().findViewById(R.id.distance_tv_ec);
        TextView merchantDetailTv = (TextView) getActivity().findViewById(R.id.merchant_iv_e_commerce);
        /* weighing */
        if (mProductDetailObj != null) {
            final ProductDetailForProductObj product = mProductDetailObj.getProduct();
            if (product != null) {
                boolean isWeighing = product.isWeighing();
                mServiceLayout.setVisibility(isWeighing ? View.GONE : View.VISIBLE);
                evaluateLayout.setVisibility(isWeighing ? View.GONE : View.VISIBLE);
                mProductPriceUnitTv.setVisibility(isWeighing ? View.VISIBLE : View.GONE);
                sellCountTv.setVisibility(View.GONE);
                mBottomLayout.setVisibility(isWeighing ? View.GONE : View.VISIBLE);
                if (isWeighing) {
                    mIsWeighingMessageLy = (LinearLayout) getActivity().findViewById(R.id.product_detail_is_weighing_message_ly);
                    mIsWeighingMessageTv = (AutoScrollTextView) getActivity().findViewById(R.id.product_detail_is_weighing_message_tv);
                    mIsWeighingMessageLy.setVisibility(View.VISIBLE);
                    request_getWeighingMessage();
                }
            }
        }
        // For sale products build the service tags and show the rating. No feedback hides the
        // score views and shows "no evaluation". Otherwise the star count is the average rounded
        // by Math.rint: 3.6 gives 4 stars and 4.5 gives 4, because rint rounds halves to the even
        // number.
        if (mProductDetailObj.getProduct().isSellProduct()) {
            updateServiceView(serviceRecyclerView);
            if (mProductDetailObj.getProduct().getProductFeedbackNum() == 0) {
                scoreTv.setVisibility(View.GONE);
                scoreRatingBar.setVisibility(View.GONE);
                scoreNameTv.setVisibility(View.GONE);
                scoreCountTv.setText(R.string.no_evaluate);
            } else {
                scoreNameTv.setText(R.string.evaluation);
                scoreTv.setText("" + mProductDetailObj.getProduct().getProductScoreAvg());
                scoreRatingBar.setRating((int) Math.rint(mProductDetailObj.getProduct().getProductScoreAvg()));
                scoreCountTv.setText("" + mProductDetailObj.getProduct().getProductFeedbackNum() + " " + mActivity.getString(R.string.comment));
            }
        } else {
            // Non-sale products hide the service tags, the rating block and the bottom bar. The
            // price is hidden as well when no price has been set yet or when it equals 0.01.
            if (mPrice == null || mPrice.doubleValue() == 0.01) {
                mProductPrice.setVisibility(View.GONE);
            }
            mServiceLayout.setVisibility(View.GONE);
            evaluateLayout.setVisibility(View.GONE);
            mBottomLayout.setVisibility(View.GONE);
        }

        //out of stock
        if (!isOff) {
            if (isOutOfStock()) {
                mFlashSaleTipsLy.setVisibility(View.VISIBLE);
                mFlashSaleTipsTv.setText(mActivity.getString(R.string.out_of_stocks));
                mCartBtn.setBackgroundResource(R.color.color_impart_small_text);
                mCartBtn.setEnabled(false);
                mBuyBtnRl.setBackgroundResource(R.color.color_impart_small_text);
                mBuyBtnRl.setEnabled(false);
            }
        }

        // Off-shelf products show the server's tip text and disable only the buy button; the cart
        // button keeps its state.
        if (isOff) {
            mFlashSaleTipsLy.setVisibility(View.VISIBLE);
            mFlashSaleTipsTv.setText(mProductDetailObj.getProduct().getMsgTip());
            mBuyBtnRl.setBackgroundResource(R.color.color_impart_small_text);
            mBuyBtnRl.setEnabled(false);
        }

        //self business
        if (mProductDetailObj.isSelfBusiness()) {
            mProductDetailTv.setText("");
            if (!ECommerce.getConfiguration().isFromHkProject()) {
                mProductDetailTv.setText(getTextImage());
            }
            mProductDetailTv.append(" " + mProductDetailObj.getProduct().getProductName());
        } else {
            mProductDetailTv.setText(mProductDetailObj.getProduct().getProductName());
        }

        //activity detail and flash sale time
        if (mProductDetailObj.getProduct().getPrivilegeType() == 0) {
//            none activity
            mOriginalProductPrice.setVisibility(View.GONE);
            mCountDownTimeLayout.setVisibility(View.GONE);
        } else if (mProductDetailObj.getProduct().getPrivilegeType() == 2) {
//            flash sale
            mOriginalProductPrice.setVisibility(View.VISIBLE);
            if (mProductDetailObj.getProduct().getIsLimitBuyNum() > 0) {
                activityDetailTv.setVisibility(View.VISIBLE);
            }
            // Flash-sale state 0 hides the countdown and state 1 starts it. Any other state also
            // hides it.
            if (mProductDetailObj.getProduct().getFlashSaleState() == 0) {
                mCountDownTimeLayout.setVisibility(View.GONE);
            } else if (mProductDetailObj.getProduct().getFlashSaleState() == 1) {
//                即将进行抢购
                if (mCountDownTimer != null) {
                    mCountDownTimer.cancel();
                }
                long startTime = getMillis(mProductDetailObj.getProduct().getFlashSaleTime());
                long systemTime = getMillis(mProductDetailObj.getProduct().getCurrentServerTime());
                // Both times are server values, so the device clock plays no part. For example, a
                // start of 10:00:00 with a server time of 09:58:30 gives 90 000 ms, shown as
                // 00:01:30. If the result is not positive, the clock layout is shown but no timer
                // starts. Either way the buy button is greyed and disabled.
                long backTime = startTime - systemTime;
                mCountDownTimeLayout.setVisibility(View.VISIBLE);
                if (backTime > 0) {
                    mCountDownTimer = initCountDownTimer(backTime);
                    mCountDownTimer.start();
                }
                mBuyBtnRl.setBackgroundResource(R.color.color_impart_small_text);
                mBuyBtnRl.setEnabled(false);
                L.e("---->", "mBuyBtnRl:12");
            } else {
//                当前是非限时购
                mCountDownTimeLayout.setVisibility(View.GONE);
            }
        } else if (mProductDetailObj.getProduct().getPrivilegeType() == 1) {
            mOriginalProductPrice.setVisibility(View.VISIBLE);
        } else if (mProductDetailObj.getProduct().getPrivilegeType() == 4) {
//            新手专享活动
            mOriginalProductPrice.setVisibility(View.VISIBLE);
            newUserTv.setVisibility(View.VISIBLE);
        } else {
//            have other activity
            mOriginalProductPrice.setVisibility(View.VISIBLE);
        }
//        原价
        mOriginalProductPrice.setText(PriceUtils.getPriceString2showCN(mProductDetailObj.getProduct().getOriginalPrice()));
//      删除线
        mOriginalProductPrice.setPaintFlags(mOriginalProductPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

//        price
        if (mPrice == null) {
            mPrice = mProductDetailObj.getProduct().getPrice();
        }
        mProductPrice.setText(mProductDetailObj.getProduct().getPriceRangeStr());

//        has sell
        if (mProductDetailObj.getProduct().getSoldNum() == 0) {
            sellCountTv.setVisibility(View.GONE);
        } else {
            sellCountTv.setText(mActivity.getString(R.string.has_sell) + mProductDetailObj.getProduct().getSoldNum());
        }
//        specifications
        specificationsTv.setText(mActivity.getString(R.string.specification) + mProductDetailObj.getProduct().getSpecification());

//        producing area
        producingAreaTv.setText(mActivity.getString(R.string.producing_area) + mProductDetailObj.getProduct().getSpecification());

//        保质期
        if (mProductDetailObj.getProduct().isDurable()) {
            shelfLifeTv.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(mProductDetailObj.getProduct().getProductLife())) {
//                非耐用品无商品失效期
                shelfLifeTv.setVisibility(View.GONE);
            } else {
                shelfLifeTv.setText(mActivity.getString(R.string.shelfLife) + mProductDetailObj.getProduct().getProductLife());
            }
        }

        String advantage = mProductDetailObj.getProduct().getAdvantage();
        String tips = mProductDetailObj.getProduct().getTips();
        // The advantage and tips block appears only when both strings are non-null and not blank
        // after trimming. If either one is missing, the whole block is hidden.
        if (advantage != null && tips != null && !"".equals(advantage.trim()) && !"".equals(tips.trim())) {
            mAdvantageTipsLy.setVisibility(View.VISIBLE);
            mAdvantageTv.setText(advantage);
            mTipsTv.setText(tips);
        } else {
            mAdvantageTipsLy.setVisibility(View.GONE);
        }

        //merchant detail
        ImageBuilder imageBuilder = new ImageBuilder();
        imageBuilder.setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(merchantLogoIv, mProductDetailObj.getShopLogoImage());
        merchantNameTv.setText(mProductDetailObj.getShopName());

        // A shop average of 0 shows a full 5 stars. Any other average is rounded with Math.rint,
        // so 3.5 becomes 4.
        if (mProductDetailObj.getShopScoreAvg() == 0) {
            merchantRatingBar.setRating(5);
        } else {
            merchantRatingBar.setRating((int) Math.rint(mProductDetailObj.getShopScoreAvg()));
        }
        // The distance is computed even without a location, but it is only shown when mLat and
        // mLng are not both 0. Otherwise the "location not obtained" text is shown. The value is
        // cut to an int and put in a range bucket, so 730.6 becomes 730 and shows as "<1km".
        double distance = GetLocation.DistanceOfTwoPoints(mLat, mLng,
                mProductDetailObj.getLat(),
                mProductDetailObj.getLng());
        if (mLat == 0 && mLng == 0) {
            distanceNumTv.setText(mActivity.getString(R.string.location_info_is_not_obtained));
        } else {
            distanceNumTv.setText(getDistance((int) distance));
        }
        // Opens the merchant detail with type 0 when mFromWhichType is 0 and 9 otherwise, using
        // the shop id from the detail. getContext is cast to Activity for the call.
        merchantDetailTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                int type;
                if (mFromWhichType == 0) {
                    type = 0;
                } else {
                    type = 9;
                }
//                跳转到商家详情页
                long merchantId = mProductDetailObj.getShopId();
                ECommerce.getInstance().displayMerchantDetailInActivity((Activity) getContext(), merchantId, type,"Productdetail");
            }
        });

//        跳转到评价列表页
        evaluateLayout.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                new MerchantEvaluateListFragment.Builder(mActivity, mProductDetailObj.getProduct().getProductFeedbackNum(),
                        2, mProductDetailObj.getProduct().getProductId(),"ParentFragmentType1ProductDetail").display();
            }
        });

        // Products with graphic details draw their HTML right away; the empty list passed in is
        // ignored on that path. Other products fetch their detail images with image-info type 3,
        // which calls updateImageDetail again when the result arrives.
        if (mProductDetailObj.getProduct().isUseGraphicDetails()) {
            updateImageDetail(new ArrayList<ImageListObj>());
        } else {
            requestService_getImageInfo(3);
        }

        // Posting the scroll runs it after the new content has been laid out, so the page comes
        // back to the top after each render.
        mNestedScrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollByDistance(0);
            }
        });
    }

    /**
     * Fetches the weighing rule text. A result that is empty or the literal string "null" hides
     * the message bar. Otherwise the text is set, the scrolling view is started with the window
     * manager and a black color, and it begins to scroll. An error hides the bar. Every path
     * dismisses the loading dialog.
     */
    private void request_getWeighingMessage() {
        HttpRequestable httpRequestable = ECommerceServerInterface.GetRuleInfoVJ.getInstance(RULE_TYPE_WEIGHING);
        showLoadingDialog(true);
        ECDataManager
                .getStringObservable(getContext(), httpRequestable)
                .Observable()
                .subscribe(
                        new Action1<String>() {
                            @Override
                            public void call(String serviceMessage) {
                                dismissLoadingDialog();
                                if ("null".equals(serviceMessage) || TextUtils.isEmpty(serviceMessage)) {
                                    mIsWeighingMessageLy.setVisibility(View.GONE);
                                    return;
                                }
                                mIsWeighingMessageTv.setText(serviceMessage);
                                mIsWeighingMessageTv.init(getActivity().getWindowManager(), R.color.color_black_000000);
                                mIsWeighingMessageTv.startScroll();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                dismissLoadingDialog();
                                throwable.printStackTrace();
                                mIsWeighingMessageLy.setVisibility(View.GONE);
                            }
                        });
    }

    /**
     * Returns true when the inventory list is null, empty, or every entry has zero or less stock.
     * It stops at the first entry with stock, so [0, 3] returns false after two checks.
     */
    private boolean isOutOfStock() {
        ArrayList<InventoryObj> inventoryAndPrice = mProductDetailObj.getProduct().getInventoryAndPrice();
        boolean isOutOfStock = true;
        for (int i = 0; inventoryAndPrice != null && i < inventoryAndPrice.size(); i++) {
            if (inventoryAndPrice.get(i).getInventory() > 0) {
                isOutOfStock = false;
                break;
            }
        }
        return isOutOfStock;
    }

    /**
     * Copies the recommendations into a new list for the grid adapter. A tap opens another product
     * detail for the tapped id and passes on this page's action source. An empty list hides the
     * block and shows the empty view, whether or not the product is for sale.
     */
    private void updateRecommendView() {
        GridView gridView = (GridView) getActivity().findViewById(R.id.productList_gv_e_commerce);
        ArrayList<ProductObj> productList = new ArrayList<>();
        if (mRecommendProductList.size() != 0) {
            mLinearLayout.setVisibility(View.VISIBLE);
            none_productList.setVisibility(View.GONE);
            for (int i = 0; i < mRecommendProductList.size(); i++) {
                productList.add(mRecommendProductList.get(i));
            }
            ProductListAdapter adapter = new ProductListAdapter(mActivity, productList, true);
            gridView.setAdapter(adapter);
            gridView.setFocusable(false);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    long sellingProductId = mRecommendProductList.get(position).getProductId();
                    String ActionSource = getArguments().getString("ARG_ActionSource");
                    ECommerceActivity.startProductDetail(mActivity, sellingProductId, ActionSource);
                }
            });
        } else {
            if (mProductDetailObj != null && mProductDetailObj.getProduct().isSellProduct()) {
//                sell
                mLinearLayout.setVisibility(View.GONE);
                none_productList.setVisibility(View.VISIBLE);
            } else {
//                odd
                mLinearLayout.setVisibility(View.GONE);
                none_productList.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Builds the service tag strings in this order: delivery, self pickup, cash on delivery,
     * online payment. Delivery is free when free shipping is set or the fee is 0. With a delivery
     * threshold it adds a fee tag and a threshold tag; otherwise it adds one fee tag. Strings are
     * only built while the fragment is added, because getString needs the attached context; when
     * it is not added, an empty tag list is shown.
     */
    private void updateServiceView(RecyclerView recyclerView) {
        serviceList = new ArrayList<String>();
        if (isAdded()) {
            if (mProductDetailObj.isDeliverying()) {
                if (mProductDetailObj.isFreeShipping() || mProductDetailObj.getDeliveryFee() == 0) {
                    serviceList.add(getString(R.string.free_delivery));
                } else {
                    if (mProductDetailObj.isDeliverySub()) {
                        String price = PriceUtils.getPriceString2show(mProductDetailObj.getDeliveryFee());
                        String shipping = PriceUtils.getPriceString2show(mProductDetailObj.getSatisfiedValue());
                        serviceList.add(String.format(getString(R.string.deliveryFee_2), price));
                        String formate = getString(R.string.deliverySatisfiedValue);
                        serviceList.add(String.format(formate, shipping));
                    } else {
                        if (mProductDetailObj.getDeliveryFee() == 0) {
                            serviceList.add(getString(R.string.free_delivery));
                        } else {
                            String priceFee = PriceUtils.getPriceString2show(mProductDetailObj.getDeliveryFee());
                            serviceList.add(String.format(getString(R.string.deliveryFee_2), priceFee));
                        }
                    }
                }
            }

            if (mProductDetailObj.isCanSelf()) {
                if (mProductDetailObj.isSelfSub()) {
                    // Self pickup with a discount of 0 shows the plain self pickup tag. A non-zero
                    // discount is formatted into the selfSub string from its raw value, without
                    // PriceUtils.
                    if (mProductDetailObj.getSelfSubtracting() == 0) {
                        serviceList.add(getString(R.string.self_support));
                    } else {
                        String price = String.valueOf(mProductDetailObj.getSelfSubtracting());
                        serviceList.add(String.format(getString(R.string.selfSub), price));
                    }
                } else {
                    serviceList.add(getString(R.string.self_support));
                }
            }

            // 是否显示“货到付款” :該商戶設置"可貨到付款" 且 充許顯示貨到付款
            if (mProductDetailObj.isCanCOD() && ECommerce.getConfiguration().getCodChequeConfig().mIsEnable) {
                serviceList.add(getString(ECommerceConfigUtils.getPaymentCodText()));
            }
            if (mProductDetailObj.isCanOnlinePay()) {
                serviceList.add(getString(R.string.online_payment));
            }
        }

        // FlexboxLayoutManager wraps the tags onto several lines. Nested scrolling is turned off,
        // so the outer NestedScrollView handles all scrolling.
        recyclerView.setLayoutManager(new FlexboxLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        EcProductDetailServiceAdapter serviceAdapter = new EcProductDetailServiceAdapter(getActivity(), serviceList);
        recyclerView.setAdapter(serviceAdapter);
        this.serviceAdapter = serviceAdapter;
    }

    EcProductDetailServiceAdapter serviceAdapter;
    private List<String> serviceList;

    private Drawable getTagDrawable() {
        return SkinManager.getInstance().getResourceManager().getDrawableByName("ec_shopping_cart_bg_go");
    }

    /**
     * Returns null when the fragment is not added, so callers must be attached. With
     * isBackgroundType the drawable becomes the background; otherwise a non-null drawable is drawn
     * to the left at its minimum size. Padding is 20 dp left and right and 10 dp top and bottom.
     */
    public TextView createTextView(Drawable drawable, boolean isBackgroundType) {
        if (isAdded()) {
            TextView textView = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.item_ecommerce_product_type, null, false).findViewById(R.id.item_e_commerce_product_type);
            if (isBackgroundType) {
                textView.setBackground(drawable);
            } else if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                textView.setCompoundDrawables(drawable, null, null, null);
            }
            textView.setGravity(Gravity.CENTER);
            int padding = (int) SysRes.getDpDimen(getActivity(), 20);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            textView.setTextSize(13);
            textView.setTextColor(SkinCompatResources.getColor(mActivity, R.color.color_normal_big_text));
            return textView;
        }
        return null;
    }


    /**
     * Inflates an icon-and-text item and sets its icon from the resource id. It returns null when
     * the fragment is not added.
     */
    public View createIconTextView(int resId) {

        if (isAdded()) {
            View view = LayoutInflater.from(mActivity).inflate(R.layout.item_ecommerce_product_icon_text, null, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.item_e_commerce_product_type_icon);
            imageView.setImageResource(resId);
            return view;
        }
        return null;
    }

    /**
     * The four characters "icon" only hold the span: the ImageSpan covers indexes 0 to 4, so the
     * text is replaced by the self-support bitmap when drawn. A failure while loading the drawable
     * is printed and the span is built with no bitmap.
     */
    private SpannableString getTextImage() {
        Bitmap bitmap = null;
        try {
            bitmap = drawable2Bitmap(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_commodity_details_self_support_ic"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        ImageSpan imageSpan = new ImageSpan(getActivity(), bitmap);
        String text = "icon";
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(imageSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;

    }

    //drawable轉化成bitmap
    Bitmap drawable2Bitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof NinePatchDrawable) {//9patch图,是安卓为我们提供的可拉伸图片
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(),
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                            : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Builds the gallery from the image URLs. A tap opens the multi-image preview at the tapped
     * index. The page dots appear only when there is more than one page. Auto-switching every 3000
     * ms starts once per fragment instance. An empty URL list shows the square placeholder
     * instead.
     */
    private void updateImage() {
        ArrayList<String> lUrlsList = new ArrayList<>();
        for (int i = 0; i < mImageList.size(); i++) {
            lUrlsList.add(mImageList.get(i).getImageUrl());
        }
        if (lUrlsList.size() > 0) {
            mViewPager.setVisibility(View.VISIBLE);
            (mNonImage).setVisibility(View.GONE);
            ImagesViewPageAdpater.OnImageClickListener onImageClickListener = new ImagesViewPageAdpater.OnImageClickListener() {
                @Override
                public void onItemClick(ImageView imageView, int item) {
                    ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), lUrlsList, item);
                }
            };
            ImagesViewPageAdpater adapter = new ImagesViewPageAdpater(getActivity(), lUrlsList,
                    new ImageBuilder()
                            .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                            .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                            .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1), onImageClickListener);
            adapter.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
            mViewPager.setAdapter(adapter);
            if (adapter.getCount() > 1) {
                mCirclePageIndicator.setVisibility(View.VISIBLE);
                mCirclePageIndicator.setViewPager(mViewPager);
            } else {
                mCirclePageIndicator.setVisibility(View.GONE);
            }
            if (!mSwitchPaged) {
                SysRes.startSwitchViewPager(mViewPager, 3000);
                mSwitchPaged = true;
            }
        } else {
            showNoneImage(R.drawable.ec_loading_bg_cn_1_1);
        }

    }

    /**
     * Sizes the placeholder to a square at the full screen width, to match the pager, and shows it
     * in the pager's place.
     */
    private void showNoneImage(int resourseId) {
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        int w = windowManager.getDefaultDisplay().getWidth();
        mNonImage.getLayoutParams().height = w;
        mNonImage.requestLayout();
        mNonImage.setImageDrawable(getActivity().getResources().getDrawable(resourseId));
        mViewPager.setVisibility(View.GONE);
        mNonImage.setVisibility(View.VISIBLE);
    }

    /**
     * 更新图文详情区域
     */
    private void updateImageDetail(final ArrayList<ImageListObj> imageDetailList) {
        if (mProductDetailObj != null) {
            if (mProductDetailObj.getProduct().isUseGraphicDetails()) {
                mProductDetailLl.setVisibility(View.GONE);
                mProductDetailWv.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(mProductDetailObj.getProduct().getGraphicDetails())) {
                    mProductDetailLl.setVisibility(View.VISIBLE);
                    mProductDetailWv.setVisibility(View.GONE);
                    showNoneImageDetail();
                } else {
                    mNoneImageDetail.setVisibility(View.GONE);
                    String stringHtml = mProductDetailObj.getProduct().getGraphicDetails();
                    mProductDetailWv.loadDataWithBaseURL(null, stringHtml, "text/html", "UTF-8", null);
                }


            } else {
                mProductDetailLl.setVisibility(View.VISIBLE);
                mProductDetailWv.setVisibility(View.GONE);
                // Removing from the last child backwards keeps the remaining indexes valid; a
                // forward loop would skip the child that moves into a removed slot. Only children
                // with the imageView_ec id are removed, so the rest of the layout stays.
                for (int i = mProductDetailLl.getChildCount() - 1; i >= 0; i--) {
                    if (mProductDetailLl.getChildAt(i).getId() == R.id.imageView_ec) {
                        mProductDetailLl.removeViewAt(i);
                    }
                }
                if (imageDetailList.size() > 0) {
                    mNoneImageDetail.setVisibility(View.GONE);
                    for (int i = 0; i < imageDetailList.size(); i++) {
                        // Each row's root is the view with id imageView_ec, which lets the removal
                        // loop find it on the next call. The click builds the URL list when tapped
                        // and opens the preview at this row's index.
                        View view = LayoutInflater.from(mActivity).inflate(R.layout.pub_imageview, null, false).findViewById(R.id.imageView_ec);
                        ImageView imageView = (ImageView) view.findViewById(R.id.imageView_ec_);
                        final int currenIndex = i;
                        imageView.setOnClickListener(new OnDebouncedClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                super.showMethodPathInLogCat();
                                ArrayList<String> list = new ArrayList<String>();
                                for (int i = 0; i < imageDetailList.size(); i++) {
                                    list.add(imageDetailList.get(i).getImageUrl());
                                }
                                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), list, currenIndex);
                            }
                        });
                        new ImageBuilder()
                                .setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                                .animate()
                                .display(imageView, imageDetailList.get(i).getImageUrl());
                        // Scales the detail image to the full width and keeps its aspect ratio
                        // once it has loaded. An entry that fails to load keeps its placeholder.
                        imageView.setAdjustViewBounds(true);
                        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        imageView.setLayoutParams(layoutParams);
                        mProductDetailLl.addView(view);
                    }
                } else {
                    showNoneImageDetail();
                }
            }

        }
    }

    private void showNoneImageDetail() {
        mNoneImageDetail.setVisibility(View.VISIBLE);
    }

    /**
     * Selection state shared by the spec dialog callbacks, the popup and the order or cart calls.
     * mPrice stays null until the detail or a spec choice sets it. An inventory id of 0 means no
     * spec has been chosen, and the popup's confirm button refuses to continue in that case.
     */
    private BigDecimal mPrice;
    private long mInventoryAndPriceId = 0;
    private long mOneSpecId = 0;
    private String mOneSpecName = "";
    /**
     * Index of the committed selection in each spec row, with -1 for none. The popup draws the
     * button at this index as selected when it is built again.
     */
    private long mOneSpecPosition = -1;
    private long mTwoSpecId = 0;
    private String mTwoSpecName = "";
    private long mTwoSpecPosition = -1;
    private long mProductId;
    private int mFromWhichType;
    private long mStock = 0;
    /**
     * Quantity sent to the cart and order calls. It starts at 1 and is replaced on each spec
     * dialog result and on each popup confirm.
     */
    private long mChooseCount = 1;
    /**
     * The values ending in ForTem hold the choice made inside the popup; confirm copies them into
     * the committed fields. A limit of 0 or less means there is no purchase limit.
     */
    private long mLimitBuyNum = -1;
    private long mLimitBuyNemForTem = -1;
    private long mTwoSpecPositionForTem = -1;
    private long mOneSpecPositionForTem = -1;
    /**
     * IsBuy picks the order path when true and the cart path when false. IsBuyOrJoninCart is set
     * by both buttons and lets the popup confirm act on that choice.
     */
    private boolean IsBuy = false;
    /**
     * False until the popup is first confirmed. While false, the popup clears the saved positions
     * and starts with a greyed confirm button.
     */
    private boolean IsChooseProduct;
    private boolean IsBuyOrJoninCart = false;
    /**
     * Set when the first inventory entry has no second spec. Spec clicks then need only the first
     * spec, and the second row is hidden.
     */
    private boolean IsOnlyOneSpec = false;


    /**
     * Builds the spec popup from its layout, applies the current skin and wires its content before
     * wrapping it in a full-width PopupWindow. The window behind is dimmed to half alpha, and the
     * dismiss listener sets it back to 1.
     */
    private void initPopupWindow() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ecommerce_product_detail_popwindow, null);
        SkinManager.getInstance().applySkin(contentView);
        updatePopupWindowView(contentView);
        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        backgroundAlpha(0.5f);
        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }


    /*
    popupwindow
     */
    private void updatePopupWindowView(View contentView) {
        RelativeLayout cancleLayout = (RelativeLayout) contentView.findViewById(R.id.cancel_iv_ec_ry);
        ImageView cancleIv = (ImageView) contentView.findViewById(R.id.cancel_iv_ec);
        LinearLayout twoSpecLinearLayout = (LinearLayout) contentView.findViewById(R.id.twoSpec_ll_ec);
        ImageView productIconIv = (ImageView) contentView.findViewById(R.id.productIcon_tv_ec);
        TextView productNameTv = (TextView) contentView.findViewById(R.id.productName_tv_ec);
        TextView chooseSpecTv = (TextView) contentView.findViewById(R.id.productPrice_tv_ec);
        TextView oneSpecTv = (TextView) contentView.findViewById(R.id.oneSpec_tv_ec);
        final ECommerceFlowLayout oneSpecLayout = (ECommerceFlowLayout) contentView.findViewById(R.id.oneSpec_flowLayout_e_commerce);
        TextView twoSpecTv = (TextView) contentView.findViewById(R.id.twoSpec_tv_ec);
        final ECommerceFlowLayout twoSpecLayout = (ECommerceFlowLayout) contentView.findViewById(R.id.twoSpec_flowLayout_e_commerce);
        final TextView stockTv = (TextView) contentView.findViewById(R.id.stock_tv_ec);
        final TextView limitCountTv = (TextView) contentView.findViewById(R.id.limit_count_ec);
        final TextView subTv = (TextView) contentView.findViewById(R.id.sub_tv_e_commerce);
        final TextView addTv = (TextView) contentView.findViewById(R.id.plus_tv_e_commerce);
        final TextView countTv = (TextView) contentView.findViewById(R.id.count_tv_ec);
        final TextView confirmTv = (TextView) contentView.findViewById(R.id.confirm_tv_ec);
        final TextView calculatePriceTv = (TextView) contentView.findViewById(R.id.calculatePrice_tv);
        // The confirm label reads "add to cart" for the cart path; the buy path keeps the layout's
        // own text.
        if (!IsBuy) {
            confirmTv.setText(R.string.add_to_cart);
        }
        RelativeLayout calculatePriceLayout = (RelativeLayout) contentView.findViewById(R.id.calculatePrice_ly);
        LinearLayout buyCountLayout = (LinearLayout) contentView.findViewById(R.id.buy_cnt_ly);
        ImageBuilder imageBuilder = new ImageBuilder();
        imageBuilder.setImageResOnLoading(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResOnFail(R.drawable.ec_loading_bg_cn_1_1)
                .setImageResForEmptyUri(R.drawable.ec_loading_bg_cn_1_1)
                .animate()
                .display(productIconIv, mProductDetailObj.getProduct().getLogoImage());
        // Weighing products hide the computed total and the quantity controls in the popup.
        ProductDetailForProductObj product = mProductDetailObj.getProduct();
        if (product != null) {
            boolean isWeighing = product.isWeighing();
            calculatePriceLayout.setVisibility(isWeighing ? View.GONE : View.VISIBLE);
            buyCountLayout.setVisibility(isWeighing ? View.GONE : View.VISIBLE);
        }
        // The limit text is hidden when no committed limit exists, and shown only after a confirm
        // when a positive limit was committed.
        if (mLimitBuyNum <= 0) {
            limitCountTv.setVisibility(View.GONE);
        } else if (mLimitBuyNum > 0 && IsChooseProduct) {
            limitCountTv.setVisibility(View.VISIBLE);
            limitCountTv.setText(String.format(mActivity.getString(R.string.limit_buy_count), String.valueOf(mLimitBuyNum), mProductDetailObj.getProduct().getSpecification()));
        }
        // The total is the unit price times the quantity, both built as BigDecimal from strings,
        // so 12.50 × 3 gives 37.50 with no binary rounding. A null or zero mPrice falls back to
        // the product price.
        if (mPrice != null && mPrice.doubleValue() != 0) {
            calculatePriceTv.setText(PriceUtils.getPriceString2showCN(new BigDecimal("" + mPrice).multiply(new BigDecimal("" + mChooseCount))));
        } else {
            calculatePriceTv.setText(PriceUtils.getPriceString2showCN(new BigDecimal("" + mProductDetailObj.getProduct().getPrice())
                    .multiply(new BigDecimal("" + mChooseCount)))
            );
        }
        if (mProductDetailObj.isSelfBusiness()) {
            productNameTv.setText("");
            if (!ECommerce.getConfiguration().isFromHkProject()) {
                productNameTv.setText(getTextImage());
            }
            productNameTv.append(" " + mProductDetailObj.getProduct().getProductName());
        } else {
            productNameTv.setText(mProductDetailObj.getProduct().getProductName());
        }
        // The confirm button starts greyed when no inventory entry is chosen, when stock is 0, or
        // before the first confirm. setBottonDisable only changes the colour, so the confirm click
        // handler does its own checks.
        if (mInventoryAndPriceId == 0) {// 初始化的时候
            setBottonDisable(confirmTv);
        }
        if (mStock == 0) {
            setBottonDisable(confirmTv);
        }
        if (!IsChooseProduct) {
            mOneSpecPosition = -1;
            mTwoSpecPosition = -1;
            setBottonDisable(confirmTv);
        }
        countTv.setText("" + mChooseCount);
        oneSpecTv.setText(mProductDetailObj.getProduct().getOneCollectively() + ":");
        twoSpecTv.setText(mProductDetailObj.getProduct().getTwoCollectively() + ":");

        final ArrayList<InventoryObj> inventoryAndPrice = mProductDetailObj.getProduct().getInventoryAndPrice();
        // Finds the cheapest inventory entry. The first price seeds the minimum, and only a
        // strictly lower price moves the index, so ties keep the earlier entry: prices 8, 5, 5
        // give index 1. That entry gives the default price and stock when none are set yet.
        double temMin = inventoryAndPrice.get(0).getPrice().doubleValue();// 以第一项的价格作为初始最小价格
        final InventoryObj price = inventoryAndPrice.get(0);
        if (inventoryAndPrice.size() > 0) {
            int chooseTpye = 0;
            for (int i = 0; i < inventoryAndPrice.size(); i++) {
                if (temMin > inventoryAndPrice.get(i).getPrice().doubleValue()) {
                    temMin = inventoryAndPrice.get(i).getPrice().doubleValue();
                    chooseTpye = i;
                }
            }
            if (mPrice == null || mPrice.doubleValue() == 0) {
                mPrice = inventoryAndPrice.get(chooseTpye).getPrice();
            }
            chooseSpecTv.setText(mProductDetailObj.getProduct().getPriceRangeStr());
            if (mStock == 0) {
                mStock = inventoryAndPrice.get(chooseTpye).getInventory();
                stockTv.setText(String.format(mActivity.getString(R.string.stock), String.valueOf(mStock), ""));
            } else {
                stockTv.setText(String.format(mActivity.getString(R.string.stock), String.valueOf(mStock), ""));
            }

        }
        // Margins are raw pixels, not dp: 20 px left and right and 10 px top and bottom around
        // each spec button.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = 20;
        params.rightMargin = 20;
        params.topMargin = 10;
        params.bottomMargin = 10;
        final ArrayList<InventoryChildObj> oneSpecInventoryList = new ArrayList<InventoryChildObj>();
        final ArrayList<InventoryChildObj> twoSpecInventoryList = new ArrayList<InventoryChildObj>();

        // Builds the distinct values of each spec row by comparing spec ids against the values
        // already collected. For example, (red, S), (red, M) and (blue, S) give [red, blue] and
        // [S, M]. When the first entry's second spec id is 0, the one-spec mode is set and the
        // second row is hidden.
        for (int i = 0; i < inventoryAndPrice.size(); i++) {
            if (price.getTwoSpecNameId() == 0) {
                IsOnlyOneSpec = true;
                twoSpecLinearLayout.setVisibility(View.GONE);
            }
            boolean one = false;
            for (int k = 0; k < oneSpecInventoryList.size(); k++) {
                if (inventoryAndPrice.get(i).getOneSpecNameId() == oneSpecInventoryList.get(k).getSpecNameId())
                    one = true;
            }
            boolean two = false;
            for (int k = 0; k < twoSpecInventoryList.size(); k++) {
                if (inventoryAndPrice.get(i).getTwoSpecNameId() == twoSpecInventoryList.get(k).getSpecNameId())
                    two = true;
            }
            if (!one) {
                oneSpecInventoryList.add(new InventoryChildObj(inventoryAndPrice.get(i).getOneSpecNameId(), inventoryAndPrice.get(i).getOneName()));
            }
            if (!two) {
                twoSpecInventoryList.add(new InventoryChildObj(inventoryAndPrice.get(i).getTwoSpecNameId(), inventoryAndPrice.get(i).getTwoName()));
            }
        }
        final TextView finalChooseSpecTv = chooseSpecTv;
        final TextView finalConfirmTv = confirmTv;
        final TextView finalCountTv = countTv;
        // One button per first-spec value. The hint stores the button's index as a string, which
        // the click handler parses back to find its spec. The button at the committed position is
        // drawn with the skin's selected background.
        for (int i = 0; i < oneSpecInventoryList.size(); i++) {
            TextView textView1;
            if (mOneSpecPosition == i) {
                textView1 = createTextView(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_commodity_specifications_select_on_bg"), true);
                textView1.setTextColor(getResources().getColor(R.color.color_week_small_background));
            } else {
                textView1 = createTextView(getResources().getDrawable(R.drawable.standard_bg), true);
                textView1.setTextColor(getResources().getColor(R.color.color_impart_small_text));
            }
            final TextView finalTextView1 = textView1;
            finalTextView1.setText(oneSpecInventoryList.get(i).getSpecName());
            finalTextView1.setHint("" + i);

            finalTextView1.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // Resets every button in the row to the unselected look, then highlights the
                    // tapped one and restores its 20 dp and 10 dp padding.
                    for (int k = 0; k < oneSpecInventoryList.size(); k++) {
                        oneSpecLayout.getChildAt(k).setBackground(getResources().getDrawable(R.drawable.standard_bg));
                        ((TextView) oneSpecLayout.getChildAt(k)).setTextColor(getResources().getColor(R.color.color_impart_small_text));
                    }
                    finalTextView1.setBackgroundResource(R.drawable.ec_commodity_specifications_select_on_bg);
                    int padding = (int) SysRes.getDpDimen(getActivity(), 20);
                    finalTextView1.setPadding(padding, padding / 2, padding, padding / 2);
                    finalTextView1.setTextColor(getResources().getColor(R.color.color_week_small_background));
                    mOneSpecId = oneSpecInventoryList.get((int) Long.parseLong("" + finalTextView1.getHint())).getSpecNameId();
                    Log.i("mOneSpecId", "" + mOneSpecId);
                    mOneSpecName = oneSpecInventoryList.get((int) Long.parseLong("" + finalTextView1.getHint())).getSpecName();
                    mOneSpecPositionForTem = Long.parseLong("" + finalTextView1.getHint());
                    // With only one spec, matching the first spec id is enough. Each match sets
                    // stock, inventory id, price, limit text and total from that entry; the loop
                    // does not stop, so the last match wins. With no match, stock becomes 0 and
                    // confirm is greyed. A chosen id of 0 or less also greys it.
                    if (IsOnlyOneSpec) {
                        if (mOneSpecId > 0) {
                            boolean stock = false;
                            for (int k = 0; k < inventoryAndPrice.size(); k++) {
                                if (mOneSpecId == inventoryAndPrice.get(k).getOneSpecNameId()) {
                                    mStock = inventoryAndPrice.get(k).getInventory();
                                    Log.i("InventoryAndPriceId", "" + inventoryAndPrice.get(k).getInventoryAndPriceId());
                                    mInventoryAndPriceId = inventoryAndPrice.get(k).getInventoryAndPriceId();
                                    BigDecimal price = inventoryAndPrice.get(k).getPrice();
                                    mPrice = price;
                                    finalChooseSpecTv.setText(PriceUtils.getPriceString2showCN(price));
                                    mLimitBuyNemForTem = inventoryAndPrice.get(k).getLimitBuyNum();
                                    if (mLimitBuyNemForTem == 0) {
                                        limitCountTv.setVisibility(View.GONE);
                                    } else {
                                        limitCountTv.setVisibility(View.VISIBLE);
                                        limitCountTv.setText(String.format(mActivity.getString(R.string.limit_buy_count), String.valueOf(mLimitBuyNemForTem), mProductDetailObj.getProduct().getSpecification()));
                                    }
                                    calculatePriceTv.setText(PriceUtils.getPriceString2showCN(new BigDecimal("" + price).multiply(new BigDecimal("" + finalCountTv.getText()))));
                                    stock = true;
                                }
                            }
                            if (!stock) {
                                mStock = 0;
                            }
                            stockTv.setText(String.format(mActivity.getString(R.string.stock), String.valueOf(mStock), ""));
                            if (mStock <= 0) {
                                setBottonDisable(finalConfirmTv);
                            } else {
                                setBottonAble(finalConfirmTv);
                            }
                        } else {
                            setBottonDisable(finalConfirmTv);
                        }
                    } else {
                        // With two specs, both ids must be chosen and the entry must match both.
                        // Until then, or when nothing matches, confirm is greyed.
                        if (mOneSpecId > 0 && mTwoSpecId > 0) {
                            boolean stock = false;
                            for (int k = 0; k < inventoryAndPrice.size(); k++) {
                                if (mOneSpecId == inventoryAndPrice.get(k).getOneSpecNameId() && mTwoSpecId == inventoryAndPrice.get(k).getTwoSpecNameId()) {
                                    mStock = inventoryAndPrice.get(k).getInventory();
                                    Log.i("InventoryAndPriceId", "" + inventoryAndPrice.get(k).getInventoryAndPriceId());
                                    mInventoryAndPriceId = inventoryAndPrice.get(k).getInventoryAndPriceId();
                                    BigDecimal price = inventoryAndPrice.get(k).getPrice();
                                    mPrice = price;
                                    finalChooseSpecTv.setText(PriceUtils.getPriceString2showCN(price));
                                    mLimitBuyNemForTem = inventoryAndPrice.get(k).getLimitBuyNum();
                                    if (mLimitBuyNemForTem == 0) {
                                        limitCountTv.setVisibility(View.GONE);
                                    } else {
                                        limitCountTv.setVisibility(View.VISIBLE);
                                        limitCountTv.setText(String.format(mActivity.getString(R.string.limit_buy_count), String.valueOf(mLimitBuyNemForTem), mProductDetailObj.getProduct().getSpecification()));
                                    }
                                    calculatePriceTv.setText(PriceUtils.getPriceString2showCN(price.multiply(new BigDecimal("" + finalCountTv.getText()))));
                                    stock = true;
                                }
                            }
                            if (!stock) {
                                mStock = 0;
                            }
                            stockTv.setText(String.format(mActivity.getString(R.string.stock), String.valueOf(mStock), ""));
                            if (mStock <= 0) {
                                setBottonDisable(finalConfirmTv);
                            } else {
                                setBottonAble(finalConfirmTv);
                            }
                        } else {
                            setBottonDisable(finalConfirmTv);
                        }
                    }
                }
            });
            oneSpecLayout.addView(finalTextView1, params);
        }

        final TextView finalStockTv = stockTv;
        final TextView finalLimitCountTv = limitCountTv;
        final TextView finalChooseSpecTv1 = chooseSpecTv;
        // Second-spec buttons work like the first row. When the first spec has not been chosen
        // yet, the click only records the second spec and leaves the confirm button as it was.
        for (int i = 0; i < twoSpecInventoryList.size(); i++) {
            TextView textView2;
            if (mTwoSpecPosition == i) {
                textView2 = createTextView(SkinManager.getInstance().getResourceManager().getDrawableByName("ec_commodity_specifications_select_on_bg"), true);
                textView2.setTextColor(getResources().getColor(R.color.color_week_small_background));
            } else {
                textView2 = createTextView(getResources().getDrawable(R.drawable.standard_bg), true);
                textView2.setTextColor(getResources().getColor(R.color.color_impart_small_text));
            }
            final TextView finalTextView2 = textView2;
            finalTextView2.setText(twoSpecInventoryList.get(i).getSpecName());
            finalTextView2.setHint("" + i);
            finalTextView2.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    for (int k = 0; k < twoSpecInventoryList.size(); k++) {
                        twoSpecLayout.getChildAt(k).setBackground(getResources().getDrawable(R.drawable.standard_bg));
                        ((TextView) twoSpecLayout.getChildAt(k)).setTextColor(getResources().getColor(R.color.color_impart_small_text));

                    }
                    finalTextView2.setBackgroundResource(R.drawable.ec_commodity_specifications_select_on_bg);
                    finalTextView2.setTextColor(getResources().getColor(R.color.color_week_small_background));
                    mTwoSpecId = twoSpecInventoryList.get((int) Long.parseLong("" + finalTextView2.getHint())).getSpecNameId();
                    Log.i("mTwoSpecId", "" + mTwoSpecId);
                    mTwoSpecName = twoSpecInventoryList.get((int) Long.parseLong("" + finalTextView2.getHint())).getSpecName();
                    mTwoSpecPositionForTem = Long.parseLong("" + finalTextView2.getHint());
                    if (mOneSpecId > 0 && mTwoSpecId > 0) {
                        boolean stock = false;
                        for (int k = 0; k < inventoryAndPrice.size(); k++) {
                            if (mOneSpecId == inventoryAndPrice.get(k).getOneSpecNameId() && mTwoSpecId == inventoryAndPrice.get(k).getTwoSpecNameId()) {
                                mStock = inventoryAndPrice.get(k).getInventory();
                                Log.i("InventoryAndPriceId", "" + inventoryAndPrice.get(k).getInventoryAndPriceId());
                                mInventoryAndPriceId = inventoryAndPrice.get(k).getInventoryAndPriceId();
                                BigDecimal price = inventoryAndPrice.get(k).getPrice();
                                mPrice = price;
                                finalChooseSpecTv1.setText(PriceUtils.getPriceString2showCN(price));
                                mLimitBuyNemForTem = inventoryAndPrice.get(k).getLimitBuyNum();
                                if (mLimitBuyNemForTem == 0) {
                                    finalLimitCountTv.setVisibility(View.GONE);
                                } else {
                                    finalLimitCountTv.setVisibility(View.VISIBLE);
                                    finalLimitCountTv.setText(String.format(mActivity.getString(R.string.limit_buy_count), String.valueOf(mLimitBuyNemForTem), mProductDetailObj.getProduct().getSpecification()));
                                }
                                calculatePriceTv.setText(PriceUtils.getPriceString2showCN(new BigDecimal("" + price).multiply(new BigDecimal("" + finalCountTv.getText()))));
                                stock = true;
                            }
                        }
                        if (!stock) {
                            mStock = 0;
                        }
                        finalStockTv.setText(String.format(mActivity.getString(R.string.stock), String.valueOf(mStock), ""));
                        if (mStock <= 0) {
                            setBottonDisable(finalConfirmTv);
                        } else {
                            setBottonAble(finalConfirmTv);
                        }
                    }


                }
            });
            twoSpecLayout.addView(finalTextView2, params);
        }

        // When there is exactly one possible combination, it is selected up front: the buttons are
        // highlighted and stock, inventory id, spec ids, price, limit and total are filled from
        // the first entry. Confirm is then enabled without any tap.
        if (oneSpecInventoryList.size() == 1 && twoSpecInventoryList.size() == 0) {
            oneSpecLayout.getChildAt(0).setBackgroundResource(R.drawable.ec_commodity_specifications_select_on_bg);
            ((TextView) oneSpecLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_week_small_background));
            mStock = price.getInventory();
            mInventoryAndPriceId = price.getInventoryAndPriceId();
            mOneSpecId = price.getOneSpecNameId();
            mOneSpecName = price.getOneName();
            mPrice = price.getPrice();
            chooseSpecTv.setText(PriceUtils.getPriceString2showCN(price.getPrice()));
            mLimitBuyNemForTem = price.getLimitBuyNum();
            if (mLimitBuyNemForTem == 0) {
                limitCountTv.setVisibility(View.GONE);
            } else {
                limitCountTv.setVisibility(View.VISIBLE);
                limitCountTv.setText(String.format(mActivity.getString(R.string.limit_buy_count), String.valueOf(mLimitBuyNemForTem), mProductDetailObj.getProduct().getSpecification()));
            }
            calculatePriceTv.setText(PriceUtils.getPriceString2showCN(new BigDecimal("" + price.getPrice()).multiply(new BigDecimal("" + mChooseCount))));
            setBottonAble(confirmTv);
        } else if (oneSpecInventoryList.size() == 1 && twoSpecInventoryList.size() == 1) {
            oneSpecLayout.getChildAt(0).setBackgroundResource(R.drawable.ec_commodity_specifications_select_on_bg);
            ((TextView) oneSpecLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_week_small_background));
            twoSpecLayout.getChildAt(0).setBackgroundResource(R.drawable.ec_commodity_specifications_select_on_bg);
            ((TextView) twoSpecLayout.getChildAt(0)).setTextColor(getResources().getColor(R.color.color_week_small_background));
            mStock = price.getInventory();
            mInventoryAndPriceId = price.getInventoryAndPriceId();
            mOneSpecId = price.getOneSpecNameId();
            mTwoSpecId = price.getTwoSpecNameId();
            mOneSpecName = price.getOneName();
            mTwoSpecName = price.getTwoName();
            setProductPrice(chooseSpecTv, price.getPrice());
            mLimitBuyNemForTem = price.getLimitBuyNum();
            if (mLimitBuyNemForTem == 0) {
                limitCountTv.setVisibility(View.GONE);
            } else {
                limitCountTv.setVisibility(View.VISIBLE);
                limitCountTv.setText(String.format(mActivity.getString(R.string.limit_buy_count), String.valueOf(mLimitBuyNemForTem), mProductDetailObj.getProduct().getSpecification()));

            }
            calculatePriceTv.setText(PriceUtils.getPriceString2showCN(new BigDecimal("" + price.getPrice()).multiply(new BigDecimal("" + mChooseCount))));
            setBottonAble(confirmTv);
        }
        ECommerce.getInstance().getPriceUnitPositive();
        final TextView finalCalculatePriceTv = calculatePriceTv;
        // The quantity never goes below 1, and the total is computed again from mPrice.
        subTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                int number = Integer.parseInt("" + finalCountTv.getText());
                if (number > 1) {
                    number--;
                    finalCountTv.setText("" + number);
                    finalCalculatePriceTv.setText(PriceUtils.getPriceString2showCN(mPrice.multiply(new BigDecimal("" + finalCountTv.getText()))));
                }
            }
        });
        // Increments are capped by stock and, when a positive limit is set, by that limit. For
        // example, with stock 5, limit 3 and count 3, the user gets the limit toast and the count
        // stays 3.
        addTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                int number = Integer.parseInt("" + finalCountTv.getText());
                if (number < mStock) {
                    BigDecimal price = mPrice;
                    if (mLimitBuyNemForTem > 0) {
                        if (number < mLimitBuyNemForTem) {
                            number++;
                            finalCountTv.setText("" + number);
                            finalCalculatePriceTv.setText(PriceUtils.getPriceString2showCN("" + price.multiply(new BigDecimal("" + finalCountTv.getText()))));
                        } else {
                            Toast.Short(mActivity, mActivity.getString(R.string.extend_limit_buy_count));
                        }
                    } else {
                        number++;
                        finalCountTv.setText("" + number);
                        finalCalculatePriceTv.setText(PriceUtils.getPriceString2showCN("" + price.multiply(new BigDecimal("" + finalCountTv.getText()))));
                    }
                } else {
                    Toast.Short(mActivity, mActivity.getString(R.string.buy_count_out_of_stock));
                }
            }
        });
        final TextView chooseSpecTv1 = chooseSpecTv;
        // Confirm needs a chosen inventory entry, a quantity no larger than stock, and, when a
        // limit exists, no larger than the limit. Only then is the popup closed and the popup
        // values copied into the committed fields. The order or cart call runs after one more
        // stock check, and the first confirm sets IsChooseProduct.
        confirmTv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                if (mInventoryAndPriceId == 0) {
                    Toast.Short(getActivity(), mActivity.getString(R.string.please_choose_spec));
                } else {
                    if (Integer.parseInt("" + finalCountTv.getText()) > mStock) {
                        Toast.Short(getActivity(), mActivity.getString(R.string.buy_count_out_of_stock));
                    } else if (mLimitBuyNemForTem != 0 && Integer.parseInt("" + finalCountTv.getText()) > mLimitBuyNemForTem) {
                        Toast.Short(getActivity(), mActivity.getString(R.string.extend_limit_buy_count));
                    } else {
                        mPopupWindow.dismiss();
                        mChooseCount = Integer.parseInt("" + finalCountTv.getText());
                        chooseSpecTv1.getText();

                        mProductPrice.setText(mProductDetailObj.getProduct().getPriceRangeStr());
                        mOneSpecPosition = mOneSpecPositionForTem;
                        mTwoSpecPosition = mTwoSpecPositionForTem;
                        mLimitBuyNum = mLimitBuyNemForTem;

                        if (IsBuyOrJoninCart) {// 判断点击的是购买按钮 加入购物车
                            if (mChooseCount > mStock) {
                                Toast.Short(getActivity(), mActivity.getString(R.string.buy_count_out_of_stock));
                                return;
                            }

                            if (IsBuy) {
                                goToBuy("");
                            } else {
                                addToCart();
                            }
                        }
                        IsChooseProduct = true;
                    }
                }
            }
        });
        cancleLayout.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                mPopupWindow.dismiss();
            }
        });
    }

    /**
     * Formats the price with the CN price format into the given view.
     */
    private void setProductPrice(TextView root_TextView, BigDecimal price) {
        root_TextView.setText(PriceUtils.getPriceString2showCN(price));
    }

    /**
     * Both helpers only change the button colour; they do not change whether the view can be
     * clicked.
     */
    private void setBottonDisable(TextView root_TextView) {
        root_TextView.setBackgroundResource(R.color.color_impart_small_text);
    }

    /**
     * Uses the skin's main colour, so the enabled look follows the active skin.
     */
    private void setBottonAble(TextView root_TextView) {
        root_TextView.setBackgroundColor(SkinManager.getInstance().getResourceManager().getColor("main_color"));
    }

    /**
     * Sends the buy-click tracking event, then wraps the current selection in one cart product
     * bean and one shop bean built from the detail's shop and delivery fields. It opens the order
     * confirmation page with them. The ids are passed as 0 and the fixed strings are sent as they
     * are. The action source is turned into the confirmation page's own source by
     * GoShopGAPresenter.
     */
    private void goToBuy(String remark) {
        ArrayList<ShopCartProductBean> ShopCartProductBeanList = new ArrayList<>();
        ProductDetailForProductObj product = mProductDetailObj.getProduct();
        String ActionSource = getArguments().getString("ARG_ActionSource");

        String productName = product.getProductName();
        long productId = product.getProductId();
        getGoShopGAPresenter().sendGoShopTracker_ProductDetail_ClickBuy(ActionSource, String.valueOf(productId), productName);
        ShopCartProductBean shopCartProductBean = new ShopCartProductBean(0L, product.getProductId(),
                product.getProductName(), product.getPrivilegeType(), product.getOriginalPrice(), mPrice, (int) mChooseCount, (int) mStock, remark, mInventoryAndPriceId, mOneSpecName, mOneSpecId, mTwoSpecName, mTwoSpecId);
        ShopCartProductBeanList.add(shopCartProductBean);
        ArrayList<ShopCartBean> ShopCartBeanlist = new ArrayList<ShopCartBean>();
        ShopCartBean shopCartBean = new ShopCartBean(
                mProductDetailObj.getShopId(),
                mProductDetailObj.getShopName(), "N/A", "N/A",
                mProductDetailObj.isCanOnlinePay(), mProductDetailObj.isCanCOD(),
                mProductDetailObj.isCanSelf(), mProductDetailObj.isSelfSub(),
                mProductDetailObj.getSelfSubtracting(), mProductDetailObj.isDeliverying(),
                mProductDetailObj.getDeliveryFee(), mProductDetailObj.isDeliverySub(),
                mProductDetailObj.getSatisfiedValue(), mProductDetailObj.getDeliverySubtracting(),
                remark, "null", "null", mProductDetailObj.isFreeShipping(), ShopCartProductBeanList, 0L);
        ShopCartBeanlist.add(shopCartBean);
        String OrderConfirmActionSourceFromProductDetail= GoShopGAPresenter.createOrderConfirmActionSourceFromProductDetail(ActionSource);
        new ShopCartOrderConfirmationFragment.Builder(mActivity, ShopCartBeanlist, null, OrderConfirmActionSourceFromProductDetail).display();
    }


    /**
     * Adding to the cart is the join-cart request alone, with no local cart state.
     */
    private void addToCart() {
        requestService_joinShopCart();
    }

    /**
     * Sets the alpha of the activity's whole window. 0.5 dims everything behind the popup and 1
     * restores it.
     */
    private void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Asks the personal center module to check the login and show its login flow. A successful
     * login reloads mUser, so the next click on cart, favourite or buy passes the login check. The
     * favourite state is not fetched again here.
     */
    private void showLoginDialog() {
        CheckLoginListener checkLoginListener = new CheckLoginListener() {
            @Override
            public void loginSuccess(User user) {
                try {
                    mUser = ECommerce.getInstance().getPersonalCenterModule().getUser();
                } catch (PersonalCenterException.UserNotLoginException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void loginFailure() {
                super.loginFailure();
            }

            @Override
            public void loginCancle() {
                super.loginCancle();
            }
        };
        boolean isLogined = ECommerce.getInstance().getPersonalCenterModule().checkUserLogin(getActivity(), checkLoginListener);
        if (!isLogined) {
        }
    }

    /**
     * Ticks once a second. Period built from a millisecond count fills only the time fields, so
     * hours can exceed 23 and each part is padded to two digits: 3 725 000 ms shows 01:02:05. When
     * the timer finishes, all page data is requested again, so the page switches to the flash
     * sale's new state.
     */
    private CountDownTimer initCountDownTimer(long totalTime) {
        CountDownTimer countDownTimer = new CountDownTimer(totalTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Period p = new Period(millisUntilFinished);
                int hour = p.getHours();
                int minute = p.getMinutes();
                int second = p.getSeconds();
                String hourStr = hour < 10 ? "0" + hour : hour + "";
                mHourText.setText(hourStr);

                String minuteStr = minute < 10 ? "0" + minute : minute + "";
                mMinuteText.setText(minuteStr);

                String secondStr = second < 10 ? "0" + second : second + "";
                mSecondText.setText(secondStr);
            }

            @Override
            public void onFinish() {
//                重新请求页面数据
                requestService_IsFavorite();
                requestService_getProductDetails();
                requestService_getRecommend();
                requestService_getImageInfo(2);
                mSecondText.setText("00");
            }
        };
        return countDownTimer;
    }

    /**
     * Turns a server time such as yyyy-MM-ddTHH:mm:ss into epoch milliseconds by replacing the T
     * with a space and parsing in the default time zone. Both countdown inputs are parsed the same
     * way, so the zone does not change their difference.
     */
    private long getMillis(String time) {
        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
        DateTime dateTime = fmt.parseDateTime(time.replace("T", " "));
        return dateTime.getMillis();
    }

    /**
     * The page start and end calls use the same page name, so each onResume/onPause pair is
     * counted as one page view.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
        MobclickAgent.onPageStart("Go\u8d2d\u5546\u54c1\u8be6\u60c5\u9875");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("Go\u8d2d\u5546\u54c1\u8be6\u60c5\u9875");
        MobclickAgent.onPause(getContext());
    }

    /**
     * Removes the detail image rows and cancels the countdown, so no tick writes to the views of a
     * destroyed layout.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mProductDetailLl.removeAllViews();
        if (null != mCountDownTimer) {
            mCountDownTimer.cancel();
        }
    }

    /**
     * Puts a distance in metres into a label by upper bound: 150 gives "<200m" and 1500 gives
     * "<2km". Anything from 2000 up gives ">2km", and a negative value returns the empty string.
     */
    private String getDistance(int distance) {
        String result = "";
        if (distance >= 0 && distance < 50) {
            result = "<50m";
        } else if (distance >= 50 && distance < 100) {
            result = "<100m";
        } else if (distance >= 100 && distance < 200) {
            result = "<200m";
        } else if (distance >= 200 && distance < 500) {
            result = "<500m";
        } else if (distance >= 500 && distance < 1000) {
            result = "<1km";
        } else if (distance >= 1000 && distance < 2000) {
            result = "<2km";
        } else if (distance >= 2000) {
            result = ">2km";
        }
        return result;
    }


    /**
     * Carries the product id, source type and action source used to build the fragment. It is
     * Parcelable so it can be passed to ECommerceActivity and read back there.
     */
    public static class Builder extends ECommerceFragmentBuilder<EcProductDetailFragment> implements Parcelable {
        private final long mProductId;
        private final int mFromWhichType;
        private final String mActionSource;

        public Builder(Context context, long productId, int fromWhichType, String  ActionSource) {
            super(context);
            mProductId = productId;
            mFromWhichType = fromWhichType;
            mActionSource = ActionSource;
        }

        @Override
        public EcProductDetailFragment create() {
            EcProductDetailFragment fragment = new EcProductDetailFragment();
            final Bundle bundle = new Bundle();
            bundle.putLong(ARGS_PRODUCTID, mProductId);
            bundle.putInt(ARGS_FROMWHICHTYPE, mFromWhichType);
            bundle.putString("ARG_ActionSource", mActionSource);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /**
         * Opens a new ECommerceActivity under this fragment's page tag and hands over this
         * builder, so the activity can create the fragment.
         */
        public void displayInActivity(Activity activity) {
            new ECommerceActivity.ABuilderV2(activity, PAGE_TAG)
                    .setEcProductDetailFragmentBuilder(this)
                    .displayActivity();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The write order of id, type and source must match the read order in the Parcel
         * constructor, or the values would be read into the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.mProductId);
            dest.writeInt(this.mFromWhichType);
            dest.writeString(this.mActionSource);
        }

        /**
         * Reads the fields back in the order writeToParcel wrote them. The Context constructor is
         * not called here, so the builder is rebuilt without a context.
         */
        protected Builder(Parcel in) {
            this.mProductId = in.readLong();
            this.mFromWhichType = in.readInt();
            this.mActionSource = in.readString();

        }

        /**
         * Lets the platform rebuild builders, and arrays of builders, from a Parcel through the
         * protected constructor.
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
