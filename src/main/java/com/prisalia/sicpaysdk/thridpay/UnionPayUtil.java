/*
 * Drives the UnionPay client SDK through reflection. checkSEPay queries secure-element pay info
 * using a proxied callback, startSEPay launches an SE payment, and startUnionAPP launches an app
 * payment and offers a plugin install when one is needed. Each entry point loads UPPayAssistEx by
 * name and falls back to an alert or a synthetic error result when the class or method can't be
 * reached. The mode string is chosen by whether the SDK is set to its test environment.
 */
package com.prisalia.sicpaysdk.thridpay;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.prisalia.R;
import com.prisalia.sicpaysdk.PrisaliaSDKInternal;
import com.prisalia.utils.NotesUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class UnionPayUtil {

    /**
     * 插件未安装
     */
    public static final int PLUGIN_NOT_INSTALLED = -1;

    /**
     * 插件需要被安装或者升级.
     */
    public static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * 插件不需要被安装或升级.
     */
    public static final int PLUGIN_VALID = 0;

	/**
	 * These are passed as the mode argument: "00" for production and "01" when isTestEnvironment
	 * is true.
	 */
	public static final String UNION_MODE_PRODUCT = "00";
	public static final String UNION_MODE_TEST = "01";

	/**
	 * When the SDK is flagged abroad, or any reflective step fails, the callback receives a model
	 * with only ERROR_NONE ("03") set. Otherwise the result comes through the proxy.
	 * querySEPayInfoCallback must be non-null for that fallback call.
	 */
	public static void checkSEPay(Context context, QuerySEPayInfoCallback querySEPayInfoCallback) {
		boolean isNeedCheck = false;
		if (!PrisaliaSDKInternal.isAbroad(context)) {
            try {
            	//反射获取客户端类
            	Class paramClass = UPQuerySEPayInfoCallbackHandler.loadUPQuerySEPayInfoCallbackClass();
            	Method method = loadUPPayAssisMethod(context, "getSEPayInfo", Context.class, paramClass);
            	// The returned Integer is not checked; isNeedCheck turns true only once invoke
            	// returns without throwing.
            	Integer retInt = (Integer) method.invoke(null, context, UPQuerySEPayInfoCallbackHandler.newInstance(querySEPayInfoCallback));
            	isNeedCheck = true;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
		}

		if (!isNeedCheck) {
		    SEPayintfoModel sePayintfoModel = new SEPayintfoModel();
		    sePayintfoModel.setErrorCode(SEPayConstant.ERROR_NONE);
			querySEPayInfoCallback.onResult(sePayintfoModel);
		}
	}
    
    /**
     * Resolves the class through the context's class loader, while startUnionAPP uses the activity
     * class's loader.
     */
    static Class loadUPPayAssis(Context context) throws ClassNotFoundException {
        ClassLoader cl = context.getClassLoader();
        Class assis = cl.loadClass("com.unionpay.UPPayAssistEx");
        return assis;
    }
    
    static Method loadUPPayAssisMethod(Context context, String methodName, Class<?>... parameterTypes) throws ClassNotFoundException, NoSuchMethodException {
        return loadUPPayAssis(context).getMethod(methodName, parameterTypes);
    }

	/**
	 * 启动银联SDK
	 * 
	 * @param activity
	 * @param seType
	 *            SE类型
	 * @param orderInfo
	 *            订单信息
	 */
	public static void startSEPay(Activity activity, String seType, String orderInfo) {
        try {
            Method method = loadUPPayAssisMethod(activity, "startSEPay", Context.class, String.class, String.class, String.class, String.class, String.class);
            // Passes null for the two arguments after the context, then the SE type, the mode and
            // the order info. The Integer result is ignored, and a successful call returns before
            // the alert.
            Integer result = (Integer) method.invoke(null, activity, null, null, seType, PrisaliaSDKInternal.isTestEnvironment(activity) ? UNION_MODE_TEST : UNION_MODE_PRODUCT, orderInfo);
            return;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        NotesUtil.alert(activity, R.string.prisalia_cashier_home_no_unionapp_sdk);
	}
	
	public static void startUnionAPP(String payInfo, final Activity activity) {
        ClassLoader cl = activity.getClass().getClassLoader();
        try {
            final Class uPPayAssistExclazz = cl.loadClass("com.unionpay.UPPayAssistEx");
            Method method = uPPayAssistExclazz.getMethod("startPay", new Class[]{Context.class, String.class, String.class, String.class, String.class});
            Integer retInt = (Integer) method.invoke(null, activity, null, null, payInfo, PrisaliaSDKInternal.isTestEnvironment(activity) ? UNION_MODE_TEST : UNION_MODE_PRODUCT);
            // A return of PLUGIN_NEED_UPGRADE (2) or PLUGIN_NOT_INSTALLED (-1) opens a dialog. Its
            // cancel button does nothing, and its OK button asks the SDK to install the plugin.
            if (retInt == PLUGIN_NEED_UPGRADE || retInt == PLUGIN_NOT_INSTALLED) {
                NotesUtil.log(activity, " plugin not found or need upgrade!!!");
                String title = activity.getString(R.string.msg_prisalia_sdk_union_installation_tip);
                NotesUtil.showAlertDialog(activity, title, activity.getString(R.string.prisalia_cancel), activity.getString(R.string.prisalia_ok),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The install method is looked up at click time; if that fails,
                                // the user gets the same UnionPay SDK alert as below.
                                try {
                                    Method method = uPPayAssistExclazz.getMethod("installUPPayPlugin", new Class[]{Context.class});
                                    method.invoke(null, activity);
                                    return;
                                } catch (NoSuchMethodException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (InvocationTargetException e) {
                                    e.printStackTrace();
                                }
                                NotesUtil.alert(activity, R.string.prisalia_cashier_home_no_unionapp_sdk);
                            }
                        });
            }
            // Reached for any return code, including PLUGIN_VALID (0), so the alert below follows
            // only a reflection failure.
            return;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        NotesUtil.alert(activity, R.string.prisalia_cashier_home_no_unionapp_sdk);
    }
}
