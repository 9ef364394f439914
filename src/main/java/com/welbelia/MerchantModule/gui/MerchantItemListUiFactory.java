/*
 * Gives the merchant list page its optional layout and the adapter that draws each merchant row
 * for a given context.
 */
package com.welbelia.MerchantModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.MerchantModule.bean.MerchantItem;

/**
 * 商户列表页的外观
 */
public interface MerchantItemListUiFactory {

    /**
     * @return 页面布局；null 时用模块自带的布局
     */
    Integer createContentLayoutId();

    ArrayAdapter<MerchantItem> CreateListAdapter(Context context);
}
