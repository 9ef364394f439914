/*
 * Declares what a class list page needs from the host: its layout resource and an adapter for
 * merchant classes.
 */
package com.welbelia.MerchantModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.MerchantModule.bean.MerchantClass;

/**
 * 商户分类列表页的外观
 */
public interface MerchantClassListUiFactory {

    int createContentLayoutId();

    ArrayAdapter<MerchantClass> CreateListAdapter(Context context);
}
