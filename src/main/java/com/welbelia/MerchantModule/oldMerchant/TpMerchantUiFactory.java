/*
 * Supplies the app's own look for the three merchant pages, each factory returning an anonymous
 * implementation. The class list shows names in the configured language. The merchant list uses
 * the module's default layout and shows each merchant's name and icon. The detail page uses a
 * fixed layout, no callback and description colour #333333.
 */
package com.welbelia.MerchantModule.oldMerchant;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.gui.MerchantClassListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantDetailCallBack;
import com.welbelia.MerchantModule.gui.MerchantDetailUiFactory;
import com.welbelia.MerchantModule.gui.MerchantItemListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.utils.adapter.CommonAdapter;
import com.welbelia.utils.adapter.ViewHolder;

/**
 * App 自己的商户页面外观：商户列表用模块自带的布局，每行显示商户名与图标
 */
public class TpMerchantUiFactory implements MerchantUiFactory {

    @Override
    public MerchantClassListUiFactory CreateNecessityClassListUIfactory(Context context, final MerchantConfiguration configuration) {
        return new MerchantClassListUiFactory() {
            @Override
            public int createContentLayoutId() {
                return R.layout.sample_fragment_class_listview;
            }

            @Override
            public ArrayAdapter<MerchantClass> CreateListAdapter(Context context) {
                return new CommonAdapter<MerchantClass>(context, R.layout.item_fangxie_necessityclass) {
                    @Override
                    protected void convert(ViewHolder viewHolder, MerchantClass merchantClass) {
                        // The language is read from the configuration at each bind, so a later
                        // setCurrentLanguageMode applies to rows drawn afterwards.
                        viewHolder.setText(R.id.neceClassNameTv, merchantClass.getName(configuration.getCurrentLanguageMode()));
                    }
                };
            }
        };
    }

    @Override
    public MerchantItemListUiFactory CreateNecessityItemListUIfactory(Context context, MerchantConfiguration configuration) {
        return new MerchantItemListUiFactory() {
            @Override
            public Integer createContentLayoutId() {
                // Null tells the list page to use the module's own layout, which
                // MerchantItemListUiFactory allows.
                return null;
            }

            @Override
            public ArrayAdapter<MerchantItem> CreateListAdapter(final Context context) {
                return new CommonAdapter<MerchantItem>(context, R.layout.merchant_item_shop_list_new) {
                    @Override
                    protected void convert(ViewHolder viewHolder, MerchantItem merchantItem) {
                        viewHolder.setText(R.id.designview1_item_textView, merchantItem.getName());
                        viewHolder.setImageUrl(context, R.id.designview1_item_imageView, merchantItem.getShopIconPath(), null);
                    }
                };
            }
        };
    }

    @Override
    public MerchantDetailUiFactory CreateNecessityDetailUIfactory(Context context, MerchantConfiguration configuration, MerchantClass necessityClass) {
        return new MerchantDetailUiFactory() {
            @Override
            public MerchantDetailCallBack createCallBack() {
                // No callback is given; the detail factory permits null.
                return null;
            }

            @Override
            public int createContentLayoutId() {
                return R.layout.fragment_merchant_detail;
            }

            @Override
            public String getDescColorString() {
                // The description text colour as a hex string, the format getDescColorString
                // expects.
                return "#333333";
            }
        };
    }
}
