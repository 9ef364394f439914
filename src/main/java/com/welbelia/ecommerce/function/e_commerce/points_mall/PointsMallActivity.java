/*
 * Hosts the points-mall screens in one activity. A static start method packs a screen type into
 * the intent, together with either a voucher id or a shop id and name. onCreate applies the
 * configured theme, reads those extras, builds a shared server request builder and then shows the
 * fragment chosen by the type. Fragments reach back through getToolBarManager and
 * getServerRequestBuilder, so afterInject and afterViews set both up before goToFragment runs.
 * Back presses, including the toolbar arrow, finish the activity once only one back-stack entry
 * remains.
 */
package com.welbelia.ecommerce.function.e_commerce.points_mall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.function.e_commerce.home.view.page.MerchantProductListFragment;
import com.welbelia.ecommerce.function.e_commerce.view.ECommerceToolBarManager;
import com.welbelia.ecommerce.pub.view.base.ECBaseActivity;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class PointsMallActivity extends ECBaseActivity {
    
    public static int mContainerResId = R.id.container_fl_main_points_mall;

    /**
     * Back-stack depth at which a back press finishes the activity instead of popping; it is
     * static and not final, so a change affects every instance.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    
    String shopId;
    String shopName;
    
    /**
     * 积分商城
     */
    public static final int POINTSMALL_TYPE = 1;
    
    /**
     * 兑换记录
     */
    public static final int RECORDCONVERSION_TYPE = 2;
    
    /**
     * 优惠券详情
     */
    public static final int VOUCHER_DETAIL_TYPE = 3;
    
    /**
     * 从积分商城详情页再跳到优惠券详情页
     */
    public static final int POINT_MALL_TO_VOUCHER_DETAIL_TYPE = 4;
    /**
     * 总门店商品列表
     */
    public static final int MERCHANT_PRODUCT_LIST = 5;
    
    /**
     * Screen type from the intent; it must equal one of the type constants above, because
     * goToFragment shows nothing for 0 or any other value.
     */
    int mType;
    
    int mVoucherId;
    
    private static final String EXTRA_VOUCHER_ID = "EXTRA_VOUCHER_ID";
    private static final String SHOP_ID = "SHOP_ID";
    private static final String SHOP_NAME = "EXTRA_VOUCHER_ID";
    
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    
    private ECommerceToolBarManager mToolBarManager;
    
    Toolbar mToolbar;
    
    /**
     * Opens a voucher-based screen; afterInject reads voucherId back as an int for every type
     * except MERCHANT_PRODUCT_LIST.
     */
    public static void start(Context context, int type,int voucherId){
        
        Intent intent = new Intent(context, PointsMallActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_VOUCHER_ID, voucherId);
        context.startActivity(intent);
    }
    
    
    public static void start(Context context, int type,String shopId,String ShopName){
        
        Intent intent = new Intent(context, PointsMallActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(SHOP_ID, shopId);
        // The shop name is stored under the voucher-id key; afterInject reads that key as a string
        // only when the type is MERCHANT_PRODUCT_LIST, and as an int otherwise.
        intent.putExtra(EXTRA_VOUCHER_ID, ShopName);
        context.startActivity(intent);
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        
        ECommerce.EcConfiguration ecConfiguration = ECommerce.getConfiguration();
        
        if(ecConfiguration!=null){
            
            // A theme of 0 means none is configured, so the manifest theme stays; setTheme has to
            // run before super.onCreate and setContentView for the layout to pick it up.
            int customActivityTheme = ecConfiguration.getCustomActivityTheme();
            if(customActivityTheme!=0){
                
                setTheme(customActivityTheme);
            }
            
        }
        
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_points_mall);

        afterInject();
        
        afterViews();
    }

    void afterInject(){
        
        // A missing type defaults to 0, which matches no case in goToFragment.
        mType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        
        if(mType==MERCHANT_PRODUCT_LIST){
            
            shopId = getIntent().getStringExtra(SHOP_ID);
            shopName = getIntent().getStringExtra(EXTRA_VOUCHER_ID);
        }else{
            
            mVoucherId = getIntent().getIntExtra(EXTRA_VOUCHER_ID, 0);
        }
        
        ServerOption serverOption = ECommerce.getConfiguration().getMerchantServerOption();
        
        // One builder serves the whole activity; PointsMallFragmentV2 takes it through
        // getServerRequestBuilder and sets its own requester, listener and timeout before each
        // start.
        mServerRequestBuilder = ServerRequest.getInstance().createBuilder(this, null)
                .setServerOption(serverOption)
                .setTranProgressDialogSerReqListener(null)
                .setDebugMode()
        ;
    }
    
    private ServerRequest.ServerRequestBuilder mServerRequestBuilder;
    

    void afterViews(){
        
        mToolbar = (Toolbar) findViewById(R.id.my_awesome_ecommerce_toolbar);
        mToolBarManager = new ECommerceToolBarManager(this,mToolbar);
        mToolBarManager.init()
        .setTitle(getString(R.string.integral_mall));

        mToolbar.setNavigationOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v){
                super.showMethodPathInLogCat();
                onBackPressed();
            }
        });
        
        // Runs last because the fragments read the toolbar manager and the request builder created
        // above.
        goToFragment(mType);
        
    }
    
    private void goToFragment(int type){
        
        switch (type){
            
        case POINTSMALL_TYPE:
            
            new PointsMallFragmentV2.Builder(this)
            .display(); 
            break;
            
        case RECORDCONVERSION_TYPE:
            new RecordConversionFragment.Builder(this)
            .display();
            break;
        case VOUCHER_DETAIL_TYPE:
            
            new VoucherDetailFragment.Builder(this, mVoucherId)
            .display();
            
            break;
        case POINT_MALL_TO_VOUCHER_DETAIL_TYPE:
            
            new PointMallToVoucherDetailFragment.Builder(this, mVoucherId)
            .display();
            break;
        case MERCHANT_PRODUCT_LIST:
            
            new MerchantProductListFragment.Builder(shopId,shopName)
            .display();
            break;
        }
    }
    
    public ECommerceToolBarManager getToolBarManager(){
        
        return mToolBarManager;
    }
    
    @Override
    public void onBackPressed(){
        
        // With a single entry left, the activity closes rather than popping the first screen;
        // deeper stacks pop one fragment at a time.
        if(getSupportFragmentManager().getBackStackEntryCount()==BACKSTACKENTRYCOUNT){
            
            finish();
        }else{
            
            super.onBackPressed();
        }
        
    }
    
    public ServerRequest.ServerRequestBuilder getServerRequestBuilder(){
        
        return mServerRequestBuilder;
    }

}
