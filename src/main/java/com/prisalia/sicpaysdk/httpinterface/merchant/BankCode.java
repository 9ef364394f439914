/*
 * Translates payment-method codes (the string constants below) to and from business codes of the
 * form "B00105", and to Android string resource IDs for a primary and a secondary display label.
 * Each of the four public lookups reads one static ContentValues table, which its package-private
 * getter creates on first use and fills whenever the table holds no entries, so no setup call is
 * needed before a lookup. The two code tables are written separately and are not exact inverses:
 * several business codes map to an empty string, two map to the same method, and one method maps
 * back to an empty business code. A missing key never throws; the lookup falls back to "" or to a
 * fixed resource ID.
 */
package com.prisalia.sicpaysdk.httpinterface.merchant;

import android.content.ContentValues;

import com.prisalia.R;

/**
 * All members are static and there is no instance state, so the tables, once filled, are shared by
 * every caller for as long as the class stays loaded.
 */
public class BankCode {
    /**
     * Maps method code to primary label resource ID; it stays null until
     * getBankCodeDisplayStringIDContentValues first runs.
     */
    static ContentValues bankCodeDisplayStringIDContentValues = null;
    /**
     * Maps method code to secondary label resource ID; a code with no entry here makes
     * getSubDispayBankCode return 0.
     */
    static ContentValues bankCodeSubDisplayStringIDContentValues = null;

    /**
     * Keyed by business code such as "B00107" and valued by method code such as "WECHAT"; filled
     * by getBankCodeBusinessContentValues.
     */
    static ContentValues bankCodeBusinessContentValues = null;
    /**
     * Keyed by method code and valued by business code, the reverse of the table above, but
     * written out separately by getBusinessBankCodeContentValues.
     */
    static ContentValues businessBankCodeContentValues = null;

    // 付款类型
    public static final String PRISALIA_BANK_CODE_QUICK = "ABCQBY";
    /**
     * Maps to business code B00108 and shares both the primary and secondary label resources of
     * ABCQBY, so the two codes show identical text.
     */
    public static final String PRISALIA_BANK_CODE_QUICK_CREDIT = "CREDITQBY";
    public static final String PRISALIA_BANK_CODE_APPALIPAY = "APPALIPAY";
    public static final String PRISALIA_BANK_CODE_WECHAT_PUBLIC = "PUBLICWECHAT";
    public static final String PRISALIA_BANK_CODE_APPWECHAT = "APPWECHAT";
    public static final String PRISALIA_BANK_CODE_ALIPAY = "ALIPAY";//扫码支付
    public static final String PRISALIA_BANK_CODE_WECHAT = "WECHAT";
    /**
     * This code has display and secondary labels but no entry in either business-code table, so
     * getBusinessBankCode("APPLEPAY_MOBILE") returns "".
     */
    public static final String PRISALIA_BANK_CODE_APPLE_PAY = "APPLEPAY_MOBILE";
    public static final String PRISALIA_BANK_CODE_JD_FRONT = "JD_FRONT";
    public static final String PRISALIA_BANK_CODE_UNION_FRONT = "UNIONZS";
    public static final String PRISALIA_BANK_CODE_ALIPAY_BY = "BACKSTAGEALIPAY";
    public static final String PRISALIA_BANK_CODE_WECHAT_BY = "BACKSTAGEWECHAT";
    public static final String PRISALIA_BANK_CODE_UNION_BY = "BACKSTAGEUNION";
    //云闪付
    public static final String PRISALIA_BANK_CODE_UPOP = "UPOP";
    //代扣-线下流程，在线流程
    public static final String PRISALIA_BANK_CODE_WITHHOLE_BANK = "WITHHOLE_BANK";
    /**
     * Unlike the other values this one is lowercase; keys are matched case-sensitively, so
     * "RECURRING" finds no entry in any table.
     */
    public static final String PRISALIA_BANK_CODE_WITHHOLE_ONLINE_BANK = "recurring";
    //云闪付APP支付(UnionPay APP Payment)
    public static final String PRISALIA_BANK_CODE_UNION_APP = "UNION_APP";
    //小码前台收款
    public static final String PRISALIA_BANK_CODE_SMALL_QBY = "SMALL_QBY";
    public static final String PRISALIA_BANK_CODE_TNGZS = "TNGZS";
    public static final String PRISALIA_BANK_CODE_APPTNG = "APPTNG";
    public static final String PRISALIA_BANK_CODE_CPAYAPP = "CPAYAPP";
    //支付宝APP支付
    public static final String PRISALIA_BANK_CODE_APPALIPAY_HK = "APPALIPAY_HK";
    public static final String PRISALIA_BANK_CODE_ALIPAY_HK = "ALIPAY_HK";
    /**
     * IN_WAP is in none of the four tables, so getDispayBankCode falls back to the quick label,
     * getSubDispayBankCode returns 0, and both code lookups return "".
     */
    public static final String PRISALIA_BANK_CODE_IN_WAP = "IN_WAP";


    /**
     * Despite the parameter name, the key looked up is a business code and the result is a method
     * code, for example "B00111" gives "UPOP". An absent key and a key mapped to "" (such as
     * "B001") both yield "", so callers can't tell an unknown business code from one with no
     * method.
     */
    public static String getBankCodeBusiness(String bankCode) {
        ContentValues tempContentValues = getBankCodeBusinessContentValues();
        if (tempContentValues.containsKey(bankCode)) {
            return tempContentValues.getAsString(bankCode);
        }

        return "";
    }

    // 业务编码 -> 支付方式编码
    static ContentValues getBankCodeBusinessContentValues() {
        // Only allocates the table; filling is decided separately below by its size.
        if (bankCodeBusinessContentValues == null) {
            bankCodeBusinessContentValues = new ContentValues();
        }

        // Filling depends on emptiness rather than on the null check, so an existing but empty
        // table is refilled on the next call, while a filled table is returned untouched.
        if (bankCodeBusinessContentValues.size() <= 0) {
            // Business codes given an empty value are still present keys; containsKey finds them
            // and the lookup returns "".
            bankCodeBusinessContentValues.put("B001", "");
            bankCodeBusinessContentValues.put("B00101", "");
            bankCodeBusinessContentValues.put("B00102", "");
            bankCodeBusinessContentValues.put("B00103", "");
            bankCodeBusinessContentValues.put("B00104", "");
            bankCodeBusinessContentValues.put("B00105", BankCode.PRISALIA_BANK_CODE_QUICK);
            bankCodeBusinessContentValues.put("B00106", "");
            bankCodeBusinessContentValues.put("B00107", BankCode.PRISALIA_BANK_CODE_WECHAT);
            bankCodeBusinessContentValues.put("B00108", BankCode.PRISALIA_BANK_CODE_QUICK_CREDIT);
            bankCodeBusinessContentValues.put("B00109", BankCode.PRISALIA_BANK_CODE_ALIPAY);
            bankCodeBusinessContentValues.put("B00110", BankCode.PRISALIA_BANK_CODE_WECHAT_BY);
            bankCodeBusinessContentValues.put("B00111", BankCode.PRISALIA_BANK_CODE_UPOP);
            bankCodeBusinessContentValues.put("B00112", BankCode.PRISALIA_BANK_CODE_ALIPAY_BY);
            bankCodeBusinessContentValues.put("B00113", "");
            bankCodeBusinessContentValues.put("B00114", BankCode.PRISALIA_BANK_CODE_WECHAT_PUBLIC);
            bankCodeBusinessContentValues.put("B00115", "");
            bankCodeBusinessContentValues.put("B00116", "");
            bankCodeBusinessContentValues.put("B00117", BankCode.PRISALIA_BANK_CODE_APPALIPAY);
            bankCodeBusinessContentValues.put("B00118", BankCode.PRISALIA_BANK_CODE_APPWECHAT);
            bankCodeBusinessContentValues.put("B00119", "");
            bankCodeBusinessContentValues.put("B00120", "");
            bankCodeBusinessContentValues.put("B00121", BankCode.PRISALIA_BANK_CODE_UNION_FRONT);
            bankCodeBusinessContentValues.put("B00122", "");
            bankCodeBusinessContentValues.put("B00123", BankCode.PRISALIA_BANK_CODE_JD_FRONT);
            bankCodeBusinessContentValues.put("B00124", "");
            bankCodeBusinessContentValues.put("B002", "");
            bankCodeBusinessContentValues.put("B003", "");
            bankCodeBusinessContentValues.put("B00301", "");
            bankCodeBusinessContentValues.put("B00302", "");
            // Keys are not put in numeric order; order has no effect on lookup, and gaps such as
            // B00130 or B00134 are simply absent and resolve to "".
            bankCodeBusinessContentValues.put("B00129", BankCode.PRISALIA_BANK_CODE_UNION_BY);
            bankCodeBusinessContentValues.put("B00131", BankCode.PRISALIA_BANK_CODE_WITHHOLE_BANK);
            bankCodeBusinessContentValues.put("B00133", BankCode.PRISALIA_BANK_CODE_WITHHOLE_ONLINE_BANK);
            bankCodeBusinessContentValues.put("B00135", BankCode.PRISALIA_BANK_CODE_UNION_APP);
            // B00136 and B00137 both resolve to SMALL_QBY, but the reverse table maps SMALL_QBY to
            // "", so neither business code round-trips.
            bankCodeBusinessContentValues.put("B00136", BankCode.PRISALIA_BANK_CODE_SMALL_QBY);
            bankCodeBusinessContentValues.put("B00137", BankCode.PRISALIA_BANK_CODE_SMALL_QBY);
            bankCodeBusinessContentValues.put("B00142", BankCode.PRISALIA_BANK_CODE_TNGZS);
            bankCodeBusinessContentValues.put("B00144", BankCode.PRISALIA_BANK_CODE_APPTNG);
            bankCodeBusinessContentValues.put("B00145", BankCode.PRISALIA_BANK_CODE_CPAYAPP);

            bankCodeBusinessContentValues.put("B00149", BankCode.PRISALIA_BANK_CODE_APPALIPAY_HK);
            bankCodeBusinessContentValues.put("B00152", BankCode.PRISALIA_BANK_CODE_ALIPAY_HK);
        }
        // Returns the shared instance rather than a copy, so a put on it from inside the package
        // changes every later lookup.
        return bankCodeBusinessContentValues;
    }

    /**
     * The key is a method code and the result is its business code, for example "UPOP" gives
     * "B00111"; a code absent from the table, such as "APPLEPAY_MOBILE", gives "".
     */
    public static String getBusinessBankCode(String bankCode) {
        ContentValues tempContentValues = getBusinessBankCodeContentValues();
        if (tempContentValues.containsKey(bankCode)) {
            return tempContentValues.getAsString(bankCode);
        }

        return "";
    }

    // 支付方式编码 -> 业务编码
    static ContentValues getBusinessBankCodeContentValues() {
        if (businessBankCodeContentValues == null) {
            businessBankCodeContentValues = new ContentValues();
        }

        if (businessBankCodeContentValues.size() <= 0) {
            // Keys here are literal strings equal to the constants' values rather than references
            // to them, so changing a constant's value also needs the matching key changed here, or
            // lookups by that constant return "".
            businessBankCodeContentValues.put("ABCQBY", "B00105");
            businessBankCodeContentValues.put("WECHAT", "B00107");
            businessBankCodeContentValues.put("CREDITQBY", "B00108");
            businessBankCodeContentValues.put("ALIPAY", "B00109");
            businessBankCodeContentValues.put("BACKSTAGEWECHAT", "B00110");
            businessBankCodeContentValues.put("UPOP", "B00111");
            businessBankCodeContentValues.put("BACKSTAGEALIPAY", "B00112");
            businessBankCodeContentValues.put("PUBLICWECHAT", "B00114");
            businessBankCodeContentValues.put("APPALIPAY", "B00117");
            businessBankCodeContentValues.put("APPWECHAT", "B00118");
            businessBankCodeContentValues.put("UNIONZS", "B00121");
            businessBankCodeContentValues.put("JD_FRONT", "B00123");
            businessBankCodeContentValues.put("BACKSTAGEUNION", "B00129");
            businessBankCodeContentValues.put("WITHHOLE_BANK", "B00131");
            businessBankCodeContentValues.put("recurring", "B00133");
            businessBankCodeContentValues.put("UNION_APP", "B00135");
            // SMALL_QBY is a present key with an empty value, so getBusinessBankCode returns ""
            // for it exactly as for an unknown code.
            businessBankCodeContentValues.put("SMALL_QBY", "");
            businessBankCodeContentValues.put("TNGZS", "B00142");
            businessBankCodeContentValues.put("APPTNG", "B00144");
            businessBankCodeContentValues.put("CPAYAPP", "B00145");

            businessBankCodeContentValues.put("APPALIPAY_HK", "B00149");
            businessBankCodeContentValues.put("ALIPAY_HK", "B00152");
        }
        return businessBankCodeContentValues;
    }

    /**
     * The quick-payment label is the default, so any unconfigured code still yields a usable
     * resource ID; "IN_WAP", for example, displays the same label as "ABCQBY".
     */
    public static int getDispayBankCode(String bankCode) {
        int displayStringID = R.string.prisalia_bank_code_display_quick;
        ContentValues tempContentValues = getBankCodeDisplayStringIDContentValues();
        if (tempContentValues.containsKey(bankCode)) {
            // Every value in this table is put as an int resource ID, so getAsInteger returns a
            // non-null Integer here and the unboxing to int succeeds for any key that passed
            // containsKey.
            displayStringID = tempContentValues.getAsInteger(bankCode);
        }

        return displayStringID;
    }

    // 显示的支付方式名称
    static ContentValues getBankCodeDisplayStringIDContentValues() {
        if (bankCodeDisplayStringIDContentValues == null) {
            bankCodeDisplayStringIDContentValues = new ContentValues();
        }

        if (bankCodeDisplayStringIDContentValues.size() <= 0) {
            // Both quick codes map to one label resource, and several entries below use busi_type
            // resources rather than bank_code_display ones; the returned ID is whatever is put
            // here, whichever resource family it comes from.
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_QUICK, R.string.prisalia_bank_code_display_quick);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_QUICK_CREDIT, R.string.prisalia_bank_code_display_quick);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_APPALIPAY, R.string.prisalia_bank_code_display_alipay_app);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_WECHAT_PUBLIC, R.string.prisalia_busi_type_wechat_gzh);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_APPWECHAT, R.string.prisalia_bank_code_display_wechat_app);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_ALIPAY, R.string.prisalia_bank_code_display_alipay_scan);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_WECHAT, R.string.prisalia_bank_code_display_wechat_scan);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_APPLE_PAY, R.string.prisalia_bank_code_display_apple_pay);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_JD_FRONT, R.string.prisalia_bank_code_display_jd);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_UNION_FRONT, R.string.prisalia_bank_code_display_union_scan);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_ALIPAY_BY, R.string.prisalia_bank_code_display_alipay_swept);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_WECHAT_BY, R.string.prisalia_bank_code_display_wechat_swept);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_UNION_BY, R.string.prisalia_bank_code_display_union_swept);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_UPOP, R.string.prisalia_bank_code_display_upop);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_WITHHOLE_BANK, R.string.prisalia_bank_code_display_withhole_offline_bank);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_WITHHOLE_ONLINE_BANK, R.string.prisalia_bank_code_display_withhole_bank);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_UNION_APP, R.string.prisalia_bank_code_display_union_app);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_SMALL_QBY, R.string.prisalia_bank_code_display_small_qby);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_TNGZS, R.string.prisalia_busi_type_tngzs_sdk);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_APPTNG, R.string.prisalia_busi_type_tngapp_sdk);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_CPAYAPP, R.string.prisalia_busi_type_prisalia_cpay);

            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_APPALIPAY_HK, R.string.prisalia_bank_code_display_alipay_app_hk);
            bankCodeDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_ALIPAY_HK, R.string.prisalia_bank_code_display_alipay_scan_hk);

        }
        // As with the business tables, callers get the live shared table, not a copy.
        return bankCodeDisplayStringIDContentValues;

    }

    /**
     * Returns 0 for a code with no secondary label; 0 is never a valid Android resource ID, so
     * callers must check for it before resolving the ID to text.
     */
    public static int getSubDispayBankCode(String bankCode) {
        // 未配置的支付方式无次级显示文字
        int displayStringID = 0;

        ContentValues tempContentValues = getBankCodeSubDisplayStringIDContentValues();
        if (tempContentValues.containsKey(bankCode)) {
            // Present keys always hold int IDs, so the unboxing cannot meet a null value.
            displayStringID = tempContentValues.getAsInteger(bankCode);
        }

        return displayStringID;
    }

    // 显示的支付方式名称扩展
    static ContentValues getBankCodeSubDisplayStringIDContentValues() {
        if (bankCodeSubDisplayStringIDContentValues == null) {
            bankCodeSubDisplayStringIDContentValues = new ContentValues();
        }

        // Same lazy fill as the other tables: the entries are written only while the table is
        // empty.
        if (bankCodeSubDisplayStringIDContentValues.size() <= 0) {
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_QUICK, R.string.prisalia_bank_code_subdisplay_quick);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_QUICK_CREDIT, R.string.prisalia_bank_code_subdisplay_quick);
            // Besides the two quick codes, six method codes reuse the quick secondary label: UPOP,
            // WITHHOLE_BANK, recurring, UNION_APP, SMALL_QBY and CPAYAPP.
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_UPOP, R.string.prisalia_bank_code_subdisplay_quick);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_WITHHOLE_BANK, R.string.prisalia_bank_code_subdisplay_quick);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_WITHHOLE_ONLINE_BANK, R.string.prisalia_bank_code_subdisplay_quick);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_UNION_APP, R.string.prisalia_bank_code_subdisplay_quick);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_APPALIPAY, R.string.prisalia_bank_code_subdisplay_alipay_app);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_APPWECHAT, R.string.prisalia_bank_code_subdisplay_wechat_app);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_ALIPAY, R.string.prisalia_bank_code_subdisplay_alipay_scan);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_WECHAT, R.string.prisalia_bank_code_subdisplay_wechat_scan);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_ALIPAY_BY, R.string.prisalia_bank_code_subdisplay_alipay_swept);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_WECHAT_BY, R.string.prisalia_bank_code_subdisplay_wechat_swept);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_APPLE_PAY, R.string.prisalia_bank_code_subdisplay_apple_pay);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_JD_FRONT, R.string.prisalia_bank_code_subdisplay_jd_scan);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_UNION_FRONT, R.string.prisalia_bank_code_subdisplay_union_scan);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_UNION_BY, R.string.prisalia_bank_code_subdisplay_union_swept);
            // SMALL_QBY has a secondary label here even though its business code in the reverse
            // table is empty, so the display tables and the code tables must be kept in step by
            // hand.
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_SMALL_QBY, R.string.prisalia_bank_code_subdisplay_quick);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_TNGZS, R.string.prisalia_bank_code_subdisplay_tngzs);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_APPTNG, R.string.prisalia_bank_code_subdisplay_tngapp);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_CPAYAPP, R.string.prisalia_bank_code_subdisplay_quick);

            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_APPALIPAY_HK, R.string.prisalia_bank_code_subdisplay_alipay_app_hk);
            bankCodeSubDisplayStringIDContentValues.put(BankCode.PRISALIA_BANK_CODE_ALIPAY_HK, R.string.prisalia_bank_code_subdisplay_alipay_scan_hk);
        }
        // The returned table is the shared cache; codes missing from it, such as WECHAT_PUBLIC and
        // IN_WAP, make getSubDispayBankCode return 0.
        return bankCodeSubDisplayStringIDContentValues;
    }
}
