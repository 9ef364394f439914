/*
 * Entry point for the voucher screens, held as one process-wide instance. The static chooseVoucher
 * overloads write the caller's user, listener, type, price, shop ID, enable flag and value array
 * into that instance. They then start VoucherActivity's voucher list through displayAsActivity,
 * while gotoMyVoucher opens the my-voucher screen instead. The listener stays stored and can be
 * fetched through getVoucherListener until destroy clears it together with the context.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.content.Context;

import com.welbelia.Module.BaseModule;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.ecommerce.function.e_commerce.VoucherListener;
import com.welbelia.mainland.publibs.personalcenter.User;

import java.util.Locale;

public class Voucher implements BaseModule {

    private int mType;
    private String mPrice;
    private long mShopId;
    private boolean mEnable;
    private Context mContext;
    private User mUser;
    private VoucherListener mVoucherListener;
    public long[] value;


    private static Voucher sVoucher;

    /**
     * Double-checked locking: the outer null test avoids locking on every call, and the inner test
     * stops two threads from each creating an instance.
     */
    public static Voucher getInstance() {

        if (sVoucher == null) {
            synchronized (Voucher.class) {
                if (sVoucher == null) {
                    sVoucher = new Voucher();
                }
            }
        }
        return sVoucher;
    }

    public void init(Context context) {
        this.mContext = context;
    }

    public static void chooseVoucher(Context context, User user, int type, double price, long shopId,boolean enable,VoucherListener voucherListener) {
        // init has to run first because displayAsActivity passes mContext on, and destroy may have
        // nulled it.
        Voucher.getInstance().init(context);
        sVoucher.mUser = user;
        sVoucher.mVoucherListener = voucherListener;
        sVoucher.mType = type;
        // String concatenation gives Java's text form of the double: 12 becomes "12.0" and 9.5
        // becomes "9.5".
        sVoucher.mPrice = price+"";
        sVoucher.mShopId = shopId;
        sVoucher.mEnable=enable;
        // This overload always resets value to an empty array, so values from an earlier call do
        // not carry over.
        sVoucher.value=new long[0];

        sVoucher.displayAsActivity();


    }
    /**
     * Same flow as above, but the price string is kept as given and the caller's value array is
     * passed through unchanged.
     */
    public static void chooseVoucher(Context context, User user, int type, String price, long shopId,boolean enable,long[] value,VoucherListener voucherListener) {
        Voucher.getInstance().init(context);
        sVoucher.mUser = user;
        sVoucher.mVoucherListener = voucherListener;
        sVoucher.mType = type;
        sVoucher.mPrice = price;
        sVoucher.mShopId = shopId;
        sVoucher.mEnable=enable;
        sVoucher.value=value;
        sVoucher.displayAsActivity();
    }

    /**
     * Only the context and type are updated here; the other stored fields keep whatever an earlier
     * chooseVoucher call set.
     */
    public static void gotoMyVoucher(Context context,int type,String actionSource) {
        Voucher.getInstance().init(context);
        sVoucher.mType = type;
        VoucherActivity.startMyVoucher(context,type,actionSource);
    }

    @Override
    public void displayInFragment(int container) {

    }

    @Override
    public void displayInFragment(int container, OnModuleFragmentListener listener) {

    }

    @Override
    public void displayAsActivity() {
        VoucherActivity.startVoucherList(
                mContext,
                mUser,
                mType,
                mPrice,
                mShopId,
                mEnable,
                value
                );

    }

    @Override
    public void popBack() {

    }

    @Override
    public void reAttach() {

    }

    @Override
    public void destroy() {
        // A later chooseVoucher or gotoMyVoucher call restores the context through init.
        mContext = null;
        mVoucherListener = null;
    }

    @Override
    public void changeLanguageMode(Locale locale) {

    }

    public VoucherListener getVoucherListener() {
        return mVoucherListener;
    }

    public void setVoucherListener(VoucherListener voucherListener) {
        mVoucherListener = voucherListener;
    }
}
