/*
 * Starts payment of a mall order. The static pay method stores the user and the result listener on
 * one shared Pay instance, then opens PayFragment in an ECommerceActivity. Code that later needs
 * the result reads them back through getInstance.
 */
package com.welbelia.ecommerce.function.e_commerce.pay;

import android.content.Context;

import com.welbelia.ecommerce.function.e_commerce.ECommerceActivity;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.pay.bean.PayOrderBean;

/**
 * 商城订单的付款：打开付款页（{@link PayFragment}）选付款方式；付款结果由付款服务给出，经 {@link PayListener} 回报
 */
public class Pay {

    private static Pay sPay;

    private PayListener mPayListener;
    private User mUser;

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized Pay getInstance() {
        if (sPay == null) {
            sPay = new Pay();
        }
        return sPay;
    }

    /**
     * @param isAllCanOnlinePay 订单的商户都可网上付款
     * @param isAllCanCOD       订单的商户都可货到付款
     * @param limitPayWay       订单限定的付款方式（0 为不限）
     * @param createTime        下单时间
     * @param isGlobal          香港项目（可用境外付款方式）
     * @param isRelease         正式环境
     * @param actionSource      从哪里打开（统计用）
     */
    public static void pay(Context context, User user, PayOrderBean payOrder, PayListener payListener, boolean isAllCanOnlinePay, boolean isAllCanCOD,
                           int limitPayWay, String createTime, boolean isGlobal, boolean isRelease, String actionSource) {
        // The user and listener are overwritten on each call, so only the most recent order's
        // listener is kept.
        Pay pay = getInstance();
        pay.mUser = user;
        pay.mPayListener = payListener;
        PayFragment.Builder builder = new PayFragment.Builder(context, payOrder, isAllCanOnlinePay, isAllCanCOD, limitPayWay, createTime, isGlobal, actionSource);
        new ECommerceActivity.ABuilderV2(context, PayFragment.PAGE_TAG).setFragmentBuilder(builder).displayActivity();
    }

    /**
     * @return 当前订单的结果监听；没有付款中的订单时为 null
     */
    public PayListener getPayListener() {
        return mPayListener;
    }

    public User getUser() {
        return mUser;
    }
}
