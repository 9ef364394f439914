/*
 * Provides the personal-center hooks the mall's shared code calls: current user, estate name,
 * login check, default address and address choice. getUser prefers a user set through setUser and
 * otherwise reads the stored EcUserBean, throwing when there is none or its token is empty. The
 * login and address methods call getUser first, then report results asynchronously through the
 * given listener. Address data comes from AddressDataManager's list observable and its shared
 * sCache.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.bean.addressManager.AddressInterface;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.ecommerce.R;
import com.welbelia.ecommerce.function.addressManager.model.AddressDataManager;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.e_commerce.bean.EcUserBean;
import com.welbelia.ecommerce.pub.view.inter.EcommerceContainerApp;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterException;
import com.welbelia.mainland.publibs.personalcenter.PersonalCenterModule;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.mainland.publibs.personalcenter.bean.AppEstateBean;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.personalcenter.listener.OrderListener;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.google.gson.Gson;

import java.util.ArrayList;

import rx.functions.Action1;

/**
 * 商城的个人中心：登录用户（App 保存的登录用户，或商城换取令牌后设置的用户）、经容器 App 登录、
 * 当前小区与收货地址（商城后台的地址列表）
 */
public class EcPersonalCenterModule implements PersonalCenterModule {

    /**
     * Set through setUser; when null, getUser falls back to the stored user each time.
     */
    private User mUser;

    @Override
    public User getUser() throws PersonalCenterException.UserNotLoginException {
        if (mUser != null) {
            return mUser;
        }
        // A stored bean with a null or empty token counts as not logged in.
        EcUserBean userBean = MMKVHelper.getUserBean(EcUserBean.class);
        if (userBean == null || TextUtils.isEmpty(userBean.getUserToken())) {
            throw new PersonalCenterException.UserNotLoginException();
        }
        return userBean;
    }

    @Override
    public void setUser(User user) {
        mUser = user;
    }

    @Override
    public AppEstateBean getAppEstate() {
        // Null when the mall is not configured or has no estate; otherwise the estate name in the
        // configured language mode.
        if (ECommerce.getConfiguration() == null || ECommerce.getConfiguration().getEstate() == null) {
            return null;
        }
        return new AppEstateBean(ECommerce.getConfiguration().getEstate().getEstateName8LanguageMode(ECommerce.getConfiguration().getLanguageMode()));
    }

    /**
     * 已登录时即回调 loginSuccess；未登录时经容器 App 打开登录页，登录后回调
     */
    @Override
    public boolean checkUserLogin(Activity activity, final CheckLoginListener listener) {
        // Returns true only when a user is already available; both the failure path and the
        // login-UI path return false, and the UI path reports its result later through the
        // listener.
        try {
            listener.loginSuccess(getUser());
            return true;
        } catch (PersonalCenterException.UserNotLoginException e) {
            EcommerceContainerApp containerApp = ECommerce.getInstance().getEcommerceContainerApp();
            // Login can be shown only through the container app and from a CaBaseActivity; without
            // both the check fails at once.
            if (containerApp == null || !(activity instanceof CaBaseActivity)) {
                listener.loginFailure();
                return false;
            }
            containerApp.showUserLoginUiAction((CaBaseActivity) activity).subscribe(new Action1<UserInterface>() {
                @Override
                public void call(UserInterface userInterface) {
                    // A null result from the login UI is reported as a cancel, not a failure.
                    if (userInterface == null) {
                        listener.loginCancle();
                        return;
                    }
                    // The Gson round-trip copies fields with matching JSON names into an
                    // EcUserBean; id and token are then set from the interface getters, so those
                    // two never depend on field names. The result goes to the listener and is not
                    // passed to setUser here.
                    EcUserBean user = new Gson().fromJson(new Gson().toJson(userInterface), EcUserBean.class);
                    user.setUserId(userInterface.getUserId());
                    user.setUserToken(userInterface.getUserToken());
                    listener.loginSuccess(user);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                    listener.loginFailure();
                }
            });
            return false;
        }
    }

    /**
     * 商城专区：香港商品的分类页
     */
    @Override
    public void gotoSpecialModel(Activity activity) {
        // Opens product class 3 with no title.
        ECommerce.getInstance().displayProductClassInActivity(activity, 3, null);
    }

    /**
     * 取默认收货地址（没有标为默认时为第一个）
     */
    @Override
    public void getDefultAddr(Activity activity, final OrderListener listener) {
        User user;
        try {
            user = getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            listener.getAddressFailure();
            return;
        }
        // The emitted list is not inspected; the default comes from AddressDataManager.sCache, and
        // a null there is reported as a failure.
        AddressDataManager.getAddressListObservable(activity, user).subscribe(new Action1<ArrayList<AddressBean>>() {
            @Override
            public void call(ArrayList<AddressBean> addressBeans) {
                AddressBean defaultAddress = AddressDataManager.sCache.getDefaultAddress();
                if (defaultAddress == null) {
                    listener.getAddressFailure();
                } else {
                    listener.getAddressSuccess(defaultAddress);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                listener.getAddressFailure();
            }
        });
    }

    /**
     * 以对话框列出用户的收货地址，选中的交给 listener
     */
    @Override
    public void chooserAddr(final Activity activity, boolean isManageMode, final AddressInterface selectedAddress, final OrderListener listener) {
        User user;
        try {
            user = getUser();
        } catch (PersonalCenterException.UserNotLoginException e) {
            listener.getAddressFailure();
            return;
        }
        AddressDataManager.getAddressListObservable(activity, user).subscribe(new Action1<ArrayList<AddressBean>>() {
            @Override
            public void call(final ArrayList<AddressBean> addressBeans) {
                // No addresses means nothing to choose, so failure is reported without a dialog.
                if (addressBeans.isEmpty()) {
                    listener.getAddressFailure();
                    return;
                }
                String[] items = new String[addressBeans.size()];
                // Stays -1, meaning nothing pre-checked, when no address was selected or its id is
                // not in the list; TextUtils.equals also matches two null ids.
                int checked = -1;
                for (int i = 0; i < addressBeans.size(); i++) {
                    AddressBean bean = addressBeans.get(i);
                    // Each row shows "receiver phone" on one line and the full address on the
                    // next.
                    items[i] = bean.getReceiver() + " " + bean.getReceiverPhone() + "\n" + bean.getFullAddress();
                    if (selectedAddress != null && TextUtils.equals(selectedAddress.getShoppingAddressId(), bean.getShoppingAddressId())) {
                        checked = i;
                    }
                }
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.ec_text_choose_address)
                        .setSingleChoiceItems(items, checked, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // The chosen index is stored in the shared cache before the bean
                                // goes to the listener; closing the dialog without a choice calls
                                // neither.
                                AddressDataManager.sCache.setSelectedPosition(which);
                                listener.getAddressSuccess(addressBeans.get(which));
                            }
                        })
                        .show();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
                listener.getAddressFailure();
            }
        });
    }
}
