/*
 * Provides the merchant module with one set of UI factories: the top-level factory hands the same
 * context and configuration to three nested factories, one each for the class list, the item list
 * and the detail page. The two list factories keep the configuration and read its current locale
 * each time a row is bound. The class-list rows therefore follow whatever language mode the
 * configuration reports at bind time. The detail factory returns fixed values: its own layout, a
 * null callback and a black description colour.
 */
package com.welbelia.MerchantModule.test;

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

import java.util.Locale;

public class FangxieUiFactory implements MerchantUiFactory {

    @Override
    public MerchantClassListUiFactory CreateNecessityClassListUIfactory(Context context, MerchantConfiguration configuration) {
        return new FangXieMerchantClassListUiFactory(context, configuration);
    }

    @Override
    public MerchantItemListUiFactory CreateNecessityItemListUIfactory(Context context, MerchantConfiguration configuration) {
        return new FangXieMerchantItemListUiFactory(context, configuration);
    }

    @Override
    public MerchantDetailUiFactory CreateNecessityDetailUIfactory(Context context, MerchantConfiguration configuration, MerchantClass necessityClass) {
        return new FangXieMerchantDetailUiFactory(context, configuration);
    }

    public static class FangXieMerchantClassListUiFactory implements MerchantClassListUiFactory {

        private final MerchantConfiguration mConfiguration;

        public FangXieMerchantClassListUiFactory(Context context, MerchantConfiguration
                configuration) {
            mConfiguration = configuration;
        }

        @Override
        public int createContentLayoutId() {
            return R.layout.sample_fragment_class_listview;
        }

        @Override
        public ArrayAdapter<MerchantClass> CreateListAdapter(final Context context) {

            // CommonAdapter is given the row layout, and convert fills one row through its
            // ViewHolder for each MerchantClass the adapter shows.
            return new CommonAdapter<MerchantClass>(context, R.layout.item_fangxie_necessityclass) {
                @Override
                protected void convert(ViewHolder viewHolder, MerchantClass necessityClass) {
                    // The locale is read on every bind instead of being cached, so rows bound
                    // after the language mode changes use the new mode.
                    Locale locale = mConfiguration.getCurrentLanguageMode();
                    // The class name is resolved for that locale; with the
                    // Locale.TRADITIONAL_CHINESE mode set in MainActivity, getName receives that
                    // locale.
                    viewHolder.setText(R.id.neceClassNameTv, necessityClass.getName(locale));
                }
            };
        }
    }


    public static class FangXieMerchantItemListUiFactory implements MerchantItemListUiFactory {

        private final MerchantConfiguration mConfiguration;

        public FangXieMerchantItemListUiFactory(Context context, MerchantConfiguration
                configuration) {
            mConfiguration = configuration;
        }

        /**
         * The return type is the boxed Integer rather than int, which lets this factory answer
         * null instead of a layout id.
         */
        @Override
        public Integer createContentLayoutId() {
            return null;
        }

        @Override
        public ArrayAdapter<MerchantItem> CreateListAdapter(final Context context) {

            // The context parameter is final because the anonymous adapter captures it and uses it
            // again in setImageUrl below.
            return new CommonAdapter<MerchantItem>(context, R.layout.item_fangxie_necessityitem) {
                @Override
                protected void convert(ViewHolder viewHolder, MerchantItem necessityItem) {
                    Locale locale = mConfiguration.getCurrentLanguageMode();
                    viewHolder.setText(R.id.neceItemNameTv, necessityItem.getName());
                    // The row image is set from the item's shop icon path, using the context
                    // captured from CreateListAdapter; the last argument is passed as null.
                    viewHolder.setImageUrl(context, R.id.neceItemImgIv, necessityItem.getShopIconPath(), null);
                }
            };
        }
    }

    public static class FangXieMerchantDetailUiFactory implements MerchantDetailUiFactory {

        public FangXieMerchantDetailUiFactory(Context context, MerchantConfiguration
                configuration) {

        }

        @Override
        public MerchantDetailCallBack createCallBack() {
            return null;
        }

        @Override
        public int createContentLayoutId() {
            return R.layout.fragment_merchant_detail;
        }

        @Override
        public String getDescColorString() {
            // The colour is given as a #RRGGBB hex string, here black.
            return "#000000";
        }
    }

}
