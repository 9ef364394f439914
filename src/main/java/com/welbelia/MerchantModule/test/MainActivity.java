/*
 * Test launcher that, on creation, configures the ServerRequest singleton and Universal Image
 * Loader, builds three Estate objects in different ways, and opens the merchant module for the
 * third one. Both singletons are initialised before the module is launched, which is the point
 * where merchant pages can start requesting data and images. The first estate is built from
 * class-type codes, while the other two are built from class names. Only the third estate,
 * together with a visitor user and the Fangxie UI factory, reaches the module builder.
 */
package com.welbelia.MerchantModule.test;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentActivity;

import com.welbelia.MerchantModule.MerchantHkModule;
import com.welbelia.MerchantModule.R;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Server endpoint and remote interface name are set once on the singleton below, and later
        // ServerRequest calls use that configuration.
        ServerOption option = new ServerOption("http://merchantmobile.example/ShopOrderSystemService", "IShopOrderSystem_RemoteInterface");
        ServerRequestConfiguration configuration = new ServerRequestConfiguration(true, option);
        ServerRequest.getInstance().init(configuration);
        // Universal Image Loader must be initialised before its first use, so this runs before the
        // module is displayed.
        initImageLoader(MainActivity.this);
        FangxieUiFactory uiFactory = new FangxieUiFactory();

        Estate.MerchantClass.getInstanceByClassType("FB");
        Estate.MerchantClass.getInstanceByClassType("EO");
        // This estate is described by classify objects built from the same type codes that were
        // looked up just above.
        ArrayList<Estate.MerchantClassify> merchantDatases = new ArrayList<>();
        merchantDatases.add(new Estate.MerchantClassify("FB"));
        merchantDatases.add(new Estate.MerchantClassify("EO"));
        String gardener = "LeyburnVillas";
        Estate estate = new Estate.Builder(gardener, gardener)
                .setMerchantClassifies(merchantDatases)
                .create();


        ArrayList<Estate.MerchantClass> merchantClasses = new ArrayList<>();
        Estate.MerchantClass merchantClass1 = Estate.MerchantClass.getInstanceByClassName("F&B");
        Estate.MerchantClass merchantClass2 = Estate.MerchantClass.getInstanceByClassName("Shopping");
        Estate.MerchantClass merchantClass3 = Estate.MerchantClass.getInstanceByClassName("Others");
        merchantClasses.add(merchantClass1);
        // Insertion order is F&B, Others, Shopping, which differs from the order of the lookups
        // above.
        merchantClasses.add(merchantClass3);
        merchantClasses.add(merchantClass2);
        String tc = "GreenCode";
        Estate estate0 = new Estate.Builder(tc, tc).setMerchantClasses(merchantClasses).create();


        Estate.MerchantClass merchantClass4 = Estate.MerchantClass.getInstanceByClassName("shopping");
        Estate.MerchantClass merchantClass5 = Estate.MerchantClass.getInstanceByClassName("Food");
        Estate.MerchantClass merchantClass6 = Estate.MerchantClass.getInstanceByClassName("HomeDesign&Property Agency");
        // The list object is reused: it is cleared only after estate0 has already been created
        // from its first three entries.
        merchantClasses.clear();
        merchantClasses.add(merchantClass4);
        merchantClasses.add(merchantClass5);
        merchantClasses.add(merchantClass6);
        String hp = "HarmonyPlace";
        Estate estate00 = new Estate.Builder(hp, hp).setMerchantClasses(merchantClasses).create();

        UserInfo userInfo = UserInfo.getVisitor(this);
        // Logging and the language mode are set on the builder before displayAsActivity, which
        // ends the chain and opens the module.
        new MerchantHkModule.Builder(this, estate00, userInfo, uiFactory, 0, "")
                .enableLog()
                .setCurrentLanguageMode(Locale.TRADITIONAL_CHINESE)
                .displayAsActivity();
    }

    /**
     * Thread priority is NORM_PRIORITY minus 2, which is 5 − 2 = 3. The disk cache is 100 × 1024 ×
     * 1024 = 104,857,600 bytes. LIFO processing loads the most recently requested images first.
     * Disk cache files are named by the MD5 hash of the image URI.
     */
    private void initImageLoader(Context context) {
        // denyCacheImageMultipleSizesInMemory keeps only one decoded size of each image URI in the
        // memory cache.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024) // 100 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets Android show the inflated menu.
        return true;
    }

}
