/*
 * Holds the SDK's setup and preference logic that sits behind the public facade.
 * registerRuntimeEnvironment is the entry point: it applies build-time flags, adds the global
 * "version" request parameter and starts the image loader. It also writes the environment number,
 * plus the server URLs and key file names for that environment, into PrisaliaRunningInfo. The
 * readers here (isTestEnvironment, isAbroad, isShowLoadingDialog) only look up stored values, so
 * they return defaults until the matching setter or registration has run. Language, logging and
 * merchant registration are forwarded to other utilities.
 */
package com.prisalia.sicpaysdk;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.prisalia.PrisaliaBuildConfig;
import com.prisalia.http.Interface.BaseHttpInterfaceTask;
import com.prisalia.sicpaysdk.domain.SDKCommonDomainFactory;
import com.prisalia.utils.ConvertUtil;
import com.prisalia.utils.FileUtil;
import com.prisalia.utils.HttpUtil;
import com.prisalia.utils.NotesUtil;
import com.prisalia.utils.PrisaliaRunningInfo;
import com.prisalia.utils.SystemUtil;

import java.util.Locale;

/**
 * \~english Prisalia SDK API to regist api environment,set up debug mode,change
 * language
 */
public class PrisaliaSDKInternal {

	public static final boolean IS_RSA_PASSWORD = PrisaliaBuildConfig.IS_RSA_PASSWORD;
	public static final String PRISALIA_PAYRESULT_RETRUN_ID = "return_id";
	public static final String PRISALIA_PAYRESULT_RETRUN_ID_MAIN = "1";
	public static final String PRISALIA_PAYRESULT_RETRUN_ID_CONTINE = "2";
	public static final String PRISALIA_PAYRESULT_RETRUN_ID_DETAIL = "3";
	/**
	 * These must keep the same values as PrisaliaSDK's constants, because PrisaliaSDK passes its
	 * environment value straight through to this class.
	 */
	public static final int PRISALIA_PRODUCT_ENVIRONMENT = 1;
	public static final int PRISALIA_TEST_ENVIRONMENT = 0;
	public static final String PRISALIA_UPOP_MID_CUSTOMER_TITLE = "upop_mid_customer_title";
	public static final String PRISALIA_UPOP_SHOW_MID = "show_upop_mid";
	/** 是否为海外版的偏好键，默认为false */
	private static final String PRISALIA_IS_ABROAD = "prisaliaIsAbroad";
	/** 网络请求是否弹出提示框 默认为true */
	private static final String PRISALIA_IS_SHOW_LOADING_DIALOG = "prisaliaIsShowLoadingDialog";

	/**
	 * 切换语言方法
	 */
	public static void changeLanguage(Context baseContext, Locale newLocale) {
		SystemUtil.saveLanguageSetting(baseContext,newLocale);

		// changeResourceLocale receives only the context, so the new locale reaches it solely
		// through the save above; keep the save first.
		SystemUtil.changeResourceLocale(baseContext);
	}

	/**
	 * 初始化默认的地址
	 * 
	 * @param context
	 *            应用上下文
	 * @param appId
	 *            应用号
	 */
	public static void initDefaultUrl(Context context, String appId) {
		// Uses the fixed production interface base URL and version "103", whatever environment has
		// been registered.
		SDKCommonDomainFactory.init(context,"https://pay.payhost.example/interfaceWeb/", appId,"103");
	}



	/**
	 * 初始化 ImageLoader
	 *
	 */
	static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context);
		// Three loader threads run at priority 4. With the LIFO order set below, the most recently
		// requested image loads first when the pool is busy.
		config.threadPriority(4);
		config.threadPoolSize(3);
		// 设置图片名的生成规则
		config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
		// 设置图片下载器
		config.imageDownloader(new BaseImageDownloader(context));
		config.imageDecoder(new BaseImageDecoder(false));
		// 设置默认显示模式
		config.defaultDisplayImageOptions(DisplayImageOptions.createSimple());
		// 设置任务处理顺序
		config.tasksProcessingOrder(QueueProcessingType.LIFO);
		// 打印调试日志
		config.writeDebugLogs();
		// 图片的缓存文件夹
		config.diskCache(new UnlimitedDiskCache(FileUtil.getImageCacheDir()))
				.diskCacheFileCount(800).diskCacheSize(838860800);
		// The disk cache allows up to 800 files and 838860800 bytes, i.e. 800 × 1024 × 1024 = 800
		// MiB, in the directory FileUtil provides. The settings reach the shared ImageLoader only
		// through this build() and init.
		ImageLoader.getInstance().init(config.build());
	}

	/**
	 * 是否为海外版
	 */
	public static boolean isAbroad(Context context) {
		// Returns false when the preference has never been saved.
		return SystemUtil.loadOptionBoolean(context, PRISALIA_IS_ABROAD, false);
	}

	/**
	 * 是否显示Loading加载框
	 */
	public static boolean isShowLoadingDialog(Context context) {
		// Returns true when the preference has never been saved.
		return SystemUtil.loadOptionBoolean(context,
				PRISALIA_IS_SHOW_LOADING_DIALOG, true);
	}

	/**
	 * 
	 * 是否为测试环境
	 * <P>
	 * 读取 Runtime环境变量：如果该值为{@link PrisaliaSDKInternal#PRISALIA_PRODUCT_ENVIRONMENT}
	 * ，表示生产环境已开启，返回false<br>
	 * 如果该值为{@link PrisaliaSDKInternal#PRISALIA_PRODUCT_ENVIRONMENT}
	 * 以外的值，表示生产环境未开启，返回true 前提是必须调用
	 * {@link PrisaliaSDK#registerRuntimeEnvironment(Context, int)
	 * }环境变量值，不然会一直返回true
	 * </P>
	 */
	public static boolean isTestEnvironment(Context context) {
		// The comparison is between strings. Registration stores String.valueOf(environment), so
		// environment 1 is stored as "1" and gives false, 0 is stored as "0" and gives true, and
		// an absent value also gives true.
		return !String.valueOf(PRISALIA_PRODUCT_ENVIRONMENT).equals(PrisaliaRunningInfo.getOverallParam(
				context, "PRISALIA_RUNNINFINFO_KEY_ENVIRONMENT"));
	}

	/**
	 * 注册商户编码和商户密钥
	 */
	public static void registerMerchantCode(Context context,
											String merchantCodeSource, String privateKeySource) {
		// Hands the merchant code and key source to MerchantParams first and then to
		// PrisaliaSDKConstants, so both hold the same pair.
		MerchantParams.initMerchantParams(context, merchantCodeSource,
				"", privateKeySource);
		PrisaliaSDKConstants.registerMerchantCode(context, merchantCodeSource,
				privateKeySource);
	}

	/**\~english
	 * Registers the runtime environment of the SDK; call it before any other call to the SDK.
	 *
	 * @param applicationContext the application context
	 * @param appId the application id
	 * @param environment the environment of platform server: test{@link #PRISALIA_TEST_ENVIRONMENT} or production{@link #PRISALIA_PRODUCT_ENVIRONMENT}
	 */
	public static void registerRuntimeEnvironment(
			Context applicationContext, String appId,int environment) {
		// 未开启跟随系统时，关闭跟随系统设置
		if (!PrisaliaBuildConfig.IS_FOLLOW_SYSTEM)
			SystemUtil.isFollowSystem(applicationContext, false);
		// 初始化 是否是海外版
		setPrisaliaIsAbroad(applicationContext, PrisaliaBuildConfig.IS_ABROAD);
		// 全局请求参数：版本号
		BaseHttpInterfaceTask.addGlobalParam(applicationContext,
				"version", "103");
		// 初始化图片框架
		initImageLoader(applicationContext);
		//保存环境变量
		PrisaliaRunningInfo.setOverallParam(applicationContext,
				"PRISALIA_RUNNINFINFO_KEY_ENVIRONMENT", String.valueOf(environment));
		// Only environment 0 takes the test branch. Any other value, e.g. 5, gets the production
		// URLs and key files, while isTestEnvironment compares the stored "5" with "1" and reports
		// test. Both branches write the same keys, so a later registration fully replaces the
		// earlier environment's values.
		String privateKeyFilePath = null;
		if (environment == PRISALIA_TEST_ENVIRONMENT) {//TEST
			PrisaliaRunningInfo.setOverallParam(applicationContext,
					"PRISALIA_RUNNINFINFO_KEY_URL_SERVER_APP", "https://test.payhost.example/interfaceWeb/");
			// The app interface URL and the server root are separate keys that share one host, one
			// with the interfaceWeb path and one without it.
			PrisaliaRunningInfo.setOverallParam(applicationContext,
					"PRISALIA_RUNNINFINFO_KEY_URL_SERVER", "https://test.payhost.example/");

			PrisaliaRunningInfo.setOverallParam(applicationContext,
					"PRISALIA_RUNNINFINFO_KEY_PUBLIC_KEY_FILE_NAME", "test_rsa_public_key_2048.pem");
			PrisaliaRunningInfo.setOverallParam(applicationContext,
					"PRISALIA_RUNNINFINFO_KEY_APP_PRIVATE_KEY_FILE_NAME", "app_private_test.pem");
			privateKeyFilePath = "app_public.pem";
		}else{
			PrisaliaRunningInfo.setOverallParam(applicationContext,
					"PRISALIA_RUNNINFINFO_KEY_URL_SERVER_APP", "https://pay.payhost.example/interfaceWeb/");
			PrisaliaRunningInfo.setOverallParam(applicationContext,
					"PRISALIA_RUNNINFINFO_KEY_URL_SERVER", "https://pay.payhost.example/");

			PrisaliaRunningInfo.setOverallParam(applicationContext,
					"PRISALIA_RUNNINFINFO_KEY_PUBLIC_KEY_FILE_NAME", "GHT_ROOT.pem");
			PrisaliaRunningInfo.setOverallParam(applicationContext,
					"PRISALIA_RUNNINFINFO_KEY_APP_PRIVATE_KEY_FILE_NAME", "app_private_hk.pem");
			privateKeyFilePath = "app_public_hk.pem";
		}
		// The file name chosen in the branch above is stored here as the app public key file name;
		// this single write covers both branches.
		PrisaliaRunningInfo.setOverallParam(applicationContext,
				"PRISALIA_RUNNINFINFO_KEY_APP_PUBLIC_KEY_FILE_NAME", privateKeyFilePath);

		if (ConvertUtil.string2Int("103".replace(".", "")) >= 200) {
			SDKCommonDomainFactory.init(applicationContext,
					"https://pay.payhost.example/interfaceWeb/",
					appId, "103");
			HttpUtil.initHttpsSSLSOcket(applicationContext);
		}
	}

	/**
	 * 开启网络请求的Loading提示框
	 * 
	 * @param context
	 * @param isShowLoadingDialog
	 *            网络请求是否弹出提示框 默认为true
	 */
	public static void setShowLoadingDialog(Context context,
			boolean isShowLoadingDialog) {
		// isShowLoadingDialog reads this same key back and returns true until it is written.
		SystemUtil.savePrefs(context, PRISALIA_IS_SHOW_LOADING_DIALOG,
				isShowLoadingDialog);
	}

	/**
	 * 开启Log日志记录
	 * 
	 * @param context
	 * @param isEnableLog
	 *            是否开启日志
	 */
	public static void setPrisaliaEnableLog(Context context, boolean isEnableLog) {
		// Delegated entirely to NotesUtil; nothing is stored in this class.
		NotesUtil.setEnableLog(context,isEnableLog);
	}

	/**
	 * 设置 是否国内模式还是海外模式
	 * 
	 * @param context
	 *            应用上下文
	 * @param isAbroad
	 *            是否是海外模式 true为 海外模式，false为非海外模式
	 */
	public static void setPrisaliaIsAbroad(Context context, boolean isAbroad) {
		// isAbroad reads this back. registerRuntimeEnvironment resets it from
		// PrisaliaBuildConfig.IS_ABROAD.
		SystemUtil.savePrefs(context, PRISALIA_IS_ABROAD, isAbroad);
	}
}
