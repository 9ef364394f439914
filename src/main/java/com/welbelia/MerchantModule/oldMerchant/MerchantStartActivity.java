/*
 * Shows the merchant list for one category as the module's start page, reusing
 * MerchantActivityV2's toolbars and back handling. The category is a JSON class from the intent,
 * or else the estate's class at the configured index.
 */
package com.welbelia.MerchantModule.oldMerchant;

import android.os.Bundle;

import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.fragment.MerchantItemListFragmentV2;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.Module.bean.Estate;
import com.welbelia.fun.appPage.router.RouterManger;
import com.welbelia.utils.fragment.FragmentBuilder;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * 商户模块的启动页（路由 /hkOldMerchant/MerchantStartActivity）：商户列表。
 * 分类为路由给出的（ModuleSearchResult 的 merchantClass），否则为设置中选中的分类（参数 SERVICE 或
 * {@link MerchantConfiguration#getShowIndex()}）；模块尚未设置时先按当前小区设置
 */
public class MerchantStartActivity extends MerchantActivityV2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MerchantConfiguration configuration = MerchantConfiguration.getInstance();
        // The SERVICE extra overrides the stored index; without it the stored index is used, so
        // init runs only when no estate is set.
        int showIndex = getIntent().getIntExtra(RouterManger.MerchantModuleAppPage.Merchant.PARAMETER_SERVICE, configuration.getShowIndex());
        if (configuration.getEstate() == null || showIndex != configuration.getShowIndex()) {
            init(showIndex);
        }
        // Runs after init because super.onCreate builds the page, which reads the estate and index
        // from the configuration.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected FragmentBuilder<?> createRouterPageBuilder(String pageName) {
        String merchantClassJson = getIntent().getStringExtra(RouterManger.MerchantModuleAppPage.ModuleSearchResult.PARAMETER_merchantClass);
        MerchantClass merchantClass = merchantClassJson != null ? new Gson().fromJson(merchantClassJson, MerchantClass.class) : getSelectedMerchantClass();
        return new MerchantItemListFragmentV2.Builder(this).setMerchantClass(merchantClass);
    }

    private static MerchantClass getSelectedMerchantClass() {
        MerchantConfiguration configuration = MerchantConfiguration.getInstance();
        ArrayList<Estate.MerchantClass> merchantClasses = configuration.getEstate().getMerchantClasses();
        int index = configuration.getShowIndex();
        // With three classes, index 1 gives the second class's name, while -1 or 3 gives an empty
        // MerchantClass.
        if (index < 0 || index >= merchantClasses.size()) {
            return new MerchantClass();
        }
        return new MerchantClass(merchantClasses.get(index).getClassName());
    }
}
