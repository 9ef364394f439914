/*
 * Loads the user's shipping addresses from the mall backend and keeps the latest list, with a
 * selected position, in one static cache. getAddressListObservable takes the language id and the
 * merchant server from the ECommerce configuration. It parses the JSON reply into AddressBean
 * objects and stores the list in sCache each time one is emitted. Storing a new list clears the
 * selection.
 */
package com.welbelia.ecommerce.function.addressManager.model;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.ecommerce.function.addressManager.model.bean.AddressBean;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 收货地址：向商城后台取用户的地址列表，并记住列表与选中的地址
 */
public class AddressDataManager {

    /**
     * One cache for the whole process. It is written after each successful fetch and read by any
     * caller.
     */
    public static final AddressCache sCache = new AddressCache();

    /**
     * 取用户的全部收货地址（UserShoppingAddressList），取得后存入 {@link #sCache}
     */
    public static Observable<ArrayList<AddressBean>> getAddressListObservable(Context context, UserInterface user) {
        // The request carries the configured language id and the user. ECommerce must have been
        // initialised first, or getConfiguration returns null.
        AddressServerInterface.GetMultiAddressList requester = AddressServerInterface.GetMultiAddressList.getInstance(ECommerce.getConfiguration().getLanguageId(), user);
        return new ModelSource<ArrayList<AddressBean>>(context, ECommerce.getConfiguration().getMerchantServerOption(), requester, new Func1<String, ArrayList<AddressBean>>() {
            @Override
            public ArrayList<AddressBean> call(String jsonValueString) {
                ArrayList<AddressBean> list = new Gson().fromJson(jsonValueString, new TypeToken<ArrayList<AddressBean>>() {
                }.getType());
                // Gson returns null for a null or empty body, so an empty list is returned instead
                // and subscribers never receive null.
                return list == null ? new ArrayList<AddressBean>() : list;
            }
        }).setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<ArrayList<AddressBean>>createPreHandleErrorcodeFunc())
                .setMode(2)
                .Observable()
                .doOnNext(new Action1<ArrayList<AddressBean>>() {
                    @Override
                    public void call(ArrayList<AddressBean> addressBeans) {
                        sCache.setAddressList(addressBeans);
                    }
                });
    }

    /**
     * 地址列表与选中的位置
     */
    public static class AddressCache {
        /**
         * Every accessor is synchronized on the cache, so the list and the position change
         * together. The getter returns this same list object, so a caller that modifies it
         * modifies the cache.
         */
        private ArrayList<AddressBean> mAddressList = new ArrayList<>();
        /**
         * -1 means no address is selected.
         */
        private int mSelectedPosition = -1;

        public synchronized ArrayList<AddressBean> getAddressList() {
            return mAddressList;
        }

        public synchronized void setAddressList(ArrayList<AddressBean> addressList) {
            mAddressList = addressList;
            // A position in the old list means nothing in the new one, so the selection is
            // cleared.
            mSelectedPosition = -1;
        }

        public synchronized int getSelectedPosition() {
            return mSelectedPosition;
        }

        public synchronized void setSelectedPosition(int selectedPosition) {
            mSelectedPosition = selectedPosition;
        }

        /**
         * @return 默认地址；没有标为默认的地址时为第一个，没有地址时为 null
         */
        public synchronized AddressBean getDefaultAddress() {
            // The first flagged address wins. With [A, B, C] where B and C are default, B is
            // returned. With [A, B] and none flagged, A is returned.
            for (AddressBean addressBean : mAddressList) {
                if (addressBean.isDefault()) {
                    return addressBean;
                }
            }
            return mAddressList.isEmpty() ? null : mAddressList.get(0);
        }
    }
}
