/*
 * Holds status and error codes for secure-element pay queries, and maps each SE type code to a
 * payment icon resource. getSeIconId looks a code up and falls back to the generic icon for any
 * code not in the map.
 */
package com.prisalia.sicpaysdk.thridpay;

import com.prisalia.R;

import java.util.HashMap;
import java.util.Map;

public class SEPayConstant {

	public static final String KEY_SETYPE = "seType";
	public static final String KEY_SENAME = "SEName";

	// 成功
	public static final int SUCCESS = 0;
	// 参数错误
	public static final int PARAM_ERROR = 1;

	// 手机设备不支持该支付方式
	public static final String ERROR_NOT_SUPPORT = "01";
	// 手机设备没有准备好
	public static final String ERROR_NOT_READY = "02";
	// 空指针错误
	public static final String ERROR_NONE = "03";
	// tsm已卸载
	public static final String ERROR_TSM_UNINSTALLED = "04";
	// 访问tsm超时
	public static final String ERROR_TIMEOUT = "10";


	/**
	 * The status meaning ready, in the same two-digit string form as the error codes above.
	 */
	public static final String READY = "00";

	public static final String SETYPE_SAMSUNG_PAY = "02";
	public static final String SETYPE_HUAWEI_PAY = "04";
	public static final String SETYPE_MEIZU_PAY = "27";
	public static final String SETYPE_LE_PAY = "30";
	public static final String SETYPE_ZTE_PAY = "21";
	public static final String SETYPE_MI_PAY = "25";
    public static final String SETYPE_VIVO_PAY = "33";
    public static final String SETYPE_SMARTISAN_PAY = "32";

    /**
     * Filled once by the static block below; four of the eight types share the same generic icon
     * that unknown types get.
     */
    static Map<String, Integer> sepayIconMap = new HashMap<>();
	static {
		sepayIconMap.put(SETYPE_SAMSUNG_PAY, R.mipmap.prisalia_payment_se_icon_sansung);
		sepayIconMap.put(SETYPE_HUAWEI_PAY, R.mipmap.prisalia_payment_se_icon_huawei);
		sepayIconMap.put(SETYPE_MEIZU_PAY, R.mipmap.prisalia_payment_se_icon_meizu);
		sepayIconMap.put(SETYPE_LE_PAY, R.mipmap.prisalia_payment_se_icon_other);
		sepayIconMap.put(SETYPE_ZTE_PAY, R.mipmap.prisalia_payment_se_icon_other);
		sepayIconMap.put(SETYPE_MI_PAY, R.mipmap.prisalia_payment_se_icon_mi);
		sepayIconMap.put(SETYPE_VIVO_PAY, R.mipmap.prisalia_payment_se_icon_other);
		sepayIconMap.put(SETYPE_SMARTISAN_PAY, R.mipmap.prisalia_payment_se_icon_other);
	}

	/**
	 * Example: "99" is not a key, so the generic icon is returned. A null seType also falls back,
	 * since HashMap accepts a null lookup.
	 */
	public static int getSeIconId(String seType) {
		if (sepayIconMap.containsKey(seType)) {
			return sepayIconMap.get(seType);
		} else {
			return R.mipmap.prisalia_payment_se_icon_other;
		}
	}
}
