/*
 * Defines the business-type codes exchanged as strings and maps each one to an Android string
 * resource id for display. Four-character codes such as B001 name a group, and six-character codes
 * such as B00101 extend that prefix. getBusiTypeDispay looks a code up in a static ContentValues
 * table that getBusiDisplayStringIDContentValues fills on first use. When the code has no entry,
 * it falls back to the unknown-type resource.
 */
package com.prisalia.sicpaysdk.httpinterface.merchant;

import android.content.ContentValues;

import com.prisalia.R;

/**
 * 类description:业务类型定义
 */
public class BusiPayType {

    /**
     * Group code whose four characters prefix the sub-codes below it, but lookups match whole
     * codes only, so each sub-code needs its own entry in the display table.
     */
    public static final String GATEWAY = "B001";//网关
    public static final String GATEWAY_QUICK = "B00101";//借记
    public static final String GATEWAY_CREDIT = "B00102";//贷记
    public static final String GATEWAY_REFUND = "B00103";//网关退货
    public static final String GATEWAY_CHAREGE = "B00104";//网关手机充值
    public static final String QUICK = "B00105";//快捷
    public static final String B2B = "B00106";//B2B
    public static final String SCAN_WECHANT = "B00107";//微信扫码
    public static final String QUICK_CREDIT = "B00108";//快捷贷记
    public static final String SCAN_ALIPAT = "B00109";//支付宝扫码
    public static final String SWING_WECHANT = "B00110";//微信刷卡
    public static final String UNIONPAY = "B00111";//银联二维码，银联无卡
    public static final String SWING_ALIPAT = "B00112";//支付宝刷卡
    public static final String FCCP = "B00113";//QiWi钱包
    public static final String WECHANT_GZH = "B00114";//微信公众号支付
    public static final String FCCP_QIWI = "B00115";//QIWI自有APP支付
    public static final String ALIPAYPUBLIC = "B00116";//支付宝公众号
    public static final String APPALIPAY = "B00117";//支付宝app Alipay(拉起支付宝客户端)
    /**
     * Declared beside APPALIPAY although its number is out of sequence; its display entry is put
     * near the end of the table.
     */
    public static final String APPALIPAY_HK = "B00149";//支付宝app Alipay(香港)
    public static final String APPWECHAT = "B00118";//微信app
    public static final String NOCARD_DEBIT = "B00119";//网联无卡
    public static final String NOCARD_CREDIT = "B00120";//网联无卡贷记
    public static final String UNION_FRONT = "B00121";//银联跳转
    public static final String APPLEPAY_DIRT = "B00122";//applepay多渠道
    public static final String JD_FRONT = "B00123";//京东支付
    public static final String APPLEPAY = "B00124";//applepay

    /**
     * Second group code; the codes that follow it still begin with the B001 prefix, not B002.
     */
    public static final String RMB_CROSS = "B002";//人民币跨境
    public static final String UNION_BY = "B00129";//银联扫码
    public static final String WITHHOLE_BANK = "B00131";//网银无卡支付，代扣
    public static final String WITHHOLE_BANK_ONLINE = "B00133";//网银无卡支付，在线
    //SDK
    public static final String UNION_SDK = "B00135";//银联SDK
    public static final String SMALL_QBY_SDK = "B00136";//钱宝宝SDK借记
    public static final String SMALL_QBY_CREDIT_SDK = "B00137";//钱宝宝SDK贷记
    public static final String TNGZS_SDK = "B00142";//掌上微信商户混合模式sdk
    //天狗
    public static final String PRISALIA_TNGAPP = "B00144"; //天狗app
    public static final String PRISALIA_CPAY = "B00145"; //C-pay

    //香港支付宝
    public static final String SCAN_ALIPAT_HK = "B00152"; //支付宝扫码(香港)

    /**
     * Third group code; COLLECTION and WITHDRAW below extend its B003 prefix.
     */
    public static final String COLLECTION_WITHDRAW = "B003"; // 代收代付
    public static final String COLLECTION = "B00301"; //代收
    public static final String WITHDRAW = "B00302"; //代付

    //业务显示名称Map
    static ContentValues busiDisplayStringIDContentValues;

    //获取业务显示名称Map
    static ContentValues getBusiDisplayStringIDContentValues() {

        // The table is created on first use and is package-visible static state shared by every
        // caller.
        if (null == busiDisplayStringIDContentValues) {
            busiDisplayStringIDContentValues = new ContentValues();
        }

        // Fills the table whenever it is empty, not only when it was just created, so a table that
        // other package code cleared is refilled on the next call; once filled, later calls leave
        // it untouched.
        if (busiDisplayStringIDContentValues.size() <= 0) {

            // Keys are the code strings and values are boxed R.string ids; every code constant
            // declared above has exactly one entry here, so a new code needs a matching put or it
            // displays as unknown.
            busiDisplayStringIDContentValues.put(GATEWAY, R.string.prisalia_busi_type_gateway);
            busiDisplayStringIDContentValues.put(GATEWAY_QUICK, R.string.prisalia_busi_type_debit);
            busiDisplayStringIDContentValues.put(GATEWAY_CREDIT, R.string.prisalia_busi_type_credit);
            busiDisplayStringIDContentValues.put(GATEWAY_REFUND, R.string.prisalia_busi_type_gateway_refund); //网关支付退货显示名称
            busiDisplayStringIDContentValues.put(GATEWAY_CHAREGE, R.string.prisalia_busi_type_gateway_charege);//网关手机充值显示名称
            busiDisplayStringIDContentValues.put(QUICK, R.string.prisalia_busi_type_quick);
            busiDisplayStringIDContentValues.put(B2B, R.string.prisalia_busi_type_b2b);
            busiDisplayStringIDContentValues.put(SCAN_WECHANT, R.string.prisalia_busi_type_wechat_scan);//微信扫码显示名称
            busiDisplayStringIDContentValues.put(QUICK_CREDIT, R.string.prisalia_busi_type_quick_credit);//快捷贷记显示名称
            busiDisplayStringIDContentValues.put(SCAN_ALIPAT, R.string.prisalia_busi_type_alipay_scan);//支付宝扫码显示名称
            busiDisplayStringIDContentValues.put(SWING_WECHANT, R.string.prisalia_busi_type_wechant_swing);//微信刷卡显示名称
            busiDisplayStringIDContentValues.put(UNIONPAY, R.string.prisalia_busi_type_upop);//银联扫码显示名称
            busiDisplayStringIDContentValues.put(SWING_ALIPAT, R.string.prisalia_busi_type_alipay_swing);//支付宝刷卡显示名称
            busiDisplayStringIDContentValues.put(FCCP, R.string.prisalia_busi_type_fccp);
            busiDisplayStringIDContentValues.put(WECHANT_GZH, R.string.prisalia_busi_type_wechat_gzh);//微信公众号支付显示名称
            busiDisplayStringIDContentValues.put(FCCP_QIWI, R.string.prisalia_busi_type_fccp_qiwi);//QIWI App支付显示名称
            busiDisplayStringIDContentValues.put(ALIPAYPUBLIC, R.string.prisalia_busi_type_alipay_public);//支付宝公众号
            busiDisplayStringIDContentValues.put(APPALIPAY, R.string.prisalia_busi_type_alipay_app);//支付宝app支付宝
            busiDisplayStringIDContentValues.put(APPWECHAT, R.string.prisalia_busi_type_wechat_app);//微信app
            busiDisplayStringIDContentValues.put(RMB_CROSS, R.string.prisalia_busi_type_rmb_cross);// 人民币跨境
            busiDisplayStringIDContentValues.put(NOCARD_DEBIT, R.string.prisalia_busi_type_nocard_debit);//网联无卡借记
            busiDisplayStringIDContentValues.put(NOCARD_CREDIT, R.string.prisalia_busi_type_nocard_credit);//网联无卡贷记
            busiDisplayStringIDContentValues.put(UNION_FRONT, R.string.prisalia_busi_type_union_scan);// 银联跳转
            busiDisplayStringIDContentValues.put(APPLEPAY_DIRT, R.string.prisalia_busi_type_apple_pay_dirt);//applepay
            busiDisplayStringIDContentValues.put(JD_FRONT, R.string.prisalia_busi_type_jd_scan);//京东钱包显示名称
            busiDisplayStringIDContentValues.put(APPLEPAY, R.string.prisalia_busi_type_apple_pay);//applepay
            busiDisplayStringIDContentValues.put(COLLECTION_WITHDRAW, R.string.prisalia_busi_type_collection_withdraw);//代收代付
            busiDisplayStringIDContentValues.put(COLLECTION, R.string.prisalia_busi_type_coolection);//代收
            busiDisplayStringIDContentValues.put(WITHDRAW, R.string.prisalia_busi_type_withdraw);//代付

            busiDisplayStringIDContentValues.put(UNION_BY, R.string.prisalia_busi_type_union_swept);//银联扫码
            busiDisplayStringIDContentValues.put(WITHHOLE_BANK, R.string.prisalia_busi_type_wethhole_offline_bank);//网银无卡离线
            busiDisplayStringIDContentValues.put(WITHHOLE_BANK_ONLINE, R.string.prisalia_busi_type_wethhole_bank);//网银无卡在线

            busiDisplayStringIDContentValues.put(UNION_SDK, R.string.prisalia_busi_type_union_sdk);//银联SDK支付
            busiDisplayStringIDContentValues.put(SMALL_QBY_SDK, R.string.prisalia_busi_type_small_qby_sdk);//钱宝宝SDK支付
            busiDisplayStringIDContentValues.put(SMALL_QBY_CREDIT_SDK, R.string.prisalia_busi_type_small_qby_credit_sdk);//钱宝宝SDK贷记支付
            busiDisplayStringIDContentValues.put(TNGZS_SDK, R.string.prisalia_busi_type_tngzs_sdk);
            busiDisplayStringIDContentValues.put(PRISALIA_TNGAPP, R.string.prisalia_busi_type_tngapp_sdk);//天狗app
            busiDisplayStringIDContentValues.put(PRISALIA_CPAY, R.string.prisalia_busi_type_prisalia_cpay);//cpay

            busiDisplayStringIDContentValues.put(APPALIPAY_HK, R.string.prisalia_busi_type_alipay_app_hk);//支付宝app支付宝(香港)
            busiDisplayStringIDContentValues.put(SCAN_ALIPAT_HK, R.string.prisalia_busi_type_alipay_scan_hk);//支付宝扫码 ， 香港被扫
        }
        // Returns the shared table itself, so a caller that modifies it changes what every later
        // lookup sees.
        return busiDisplayStringIDContentValues;
    }

    //根据业务类型取显示名称
    public static int getBusiTypeDispay(String busiCode) {
        // Default for codes missing from the table, for example B00199, which starts with the
        // group prefix B001 but has no entry of its own.
        int ret = R.string.prisalia_busi_type_unkown;
        ContentValues contentValues = getBusiDisplayStringIDContentValues();
        // The key is checked first because getAsInteger returns null for a missing key, and
        // calling intValue on that null would throw.
        if (contentValues.containsKey(busiCode)) {
            // A found entry yields the stored id, e.g. B00101 gives
            // R.string.prisalia_busi_type_debit.
            return contentValues.getAsInteger(busiCode).intValue();
        }
        return ret;
    }
}
