/*
 * Builds the encrypted form body of an account request. The constructor prepares an XML template
 * with numbered slots for the head fields and the body, and copies the persisted global parameters
 * into its head. Each addParams, addAllParams, setMessageId or non-empty setMerchantCode call
 * reruns reBuildParams. That method renders the template, encrypts it with a fresh random AES key,
 * signs the plain XML with the app RSA private key and wraps the AES key with the other side's RSA
 * public key. RSA keys are cached in static fields per environment.
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.prisalia.http.HttpRequestBean;
import com.prisalia.http.Interface.BaseHttpInterfaceTask;
import com.prisalia.http.Interface.HttpRequestBeanIm;
import com.prisalia.lib.willcommon.security.CryptoUtil;
import com.prisalia.sicpaysdk.MerchantParams;
import com.prisalia.utils.Base64;
import com.prisalia.utils.DateUtil;
import com.prisalia.utils.FileUtil;
import com.prisalia.utils.NotesUtil;
import com.prisalia.utils.PrisaliaRunningInfo;
import com.prisalia.utils.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求报文
 */
public class AccountRequstBean extends HttpRequestBeanIm {

    /**
     * 全局参数对象标识
     */
    public static final String GLOBAL_PARAMS_KEY = AccountRequstBean.class.getSimpleName() + "GLOBAL_PARAMS_KEY";
    /**
     * Property names of each object in the stored global-parameter array.
     */
    private static final String GLOBAL_PARAM_KEY = "key";
    private static final String GLOBAL_PARAM_VALUE = "value";

    /**
     * Cached keys and the environment they were loaded for, shared by all instances of this class.
     */
    protected static PrivateKey hzfPriKey;
    protected static PublicKey yhPubKey;
    static String environment;

    protected Context context;

    protected String messageId;
    /**
     * Plain business fields collected so far; reBuildParams turns them into the XML body.
     */
    protected ContentValues paramContentValues = new ContentValues();

    /**
     * Format string whose %1$s to %7$s slots reBuildParams fills, so any literal percent sign in
     * it must be doubled.
     */
    protected String requestTemplet = "";

    protected String merchantCode;
    protected String messageType;
    protected String businessCode;
    protected String tokenId;


    public AccountRequstBean(Context context, String url, String messageType, String businessCode) {
        super("", url);

        merchantCode = MerchantParams.getMerchantCode(context);
        this.messageType = messageType;
        this.businessCode = businessCode;
        this.context = context;
        this.tokenId = PrisaliaRunningInfo.getTokenId(context);
        // Overrides the url passed to super with the app server address stored in
        // PrisaliaRunningInfo.
        setUrl(PrisaliaRunningInfo.getOverallParam(context, "PRISALIA_RUNNINFINFO_KEY_URL_SERVER_APP"));
        StringBuilder sb = new StringBuilder();
        // The version is filled in now. The other head fields stay as numbered slots so that later
        // values, such as the message id, can be set by rendering again.
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>")
                .append("<merchant>")
                .append("<head>").append(String.format("<version>%s</version>", packetVersion()))
                .append("<agencyId>%1$s</agencyId>")
                .append("<msgType>%2$s</msgType>")
                .append("<tranCode>%3$s</tranCode>")
                .append("<reqMsgId>%4$s</reqMsgId>")
                .append("<tokenId>%5$s</tokenId>")
                .append("<reqDate>%6$s</reqDate>")
        ;

        ContentValues globalParams = getGlobalParamsContentValues(context);
        if (globalParams != null && globalParams.size() > 0) {
            Iterator ite = globalParams.keySet().iterator();
            String keyname;
            while (ite.hasNext()) {
                keyname = (String) ite.next();
                // Doubling every percent sign keeps a stored value such as 50% from being read as
                // a format specifier by the later String.format: it becomes 50%% here and 50%
                // again after formatting.
                sb.append(String.format("<%s>%s</%s>", keyname, globalParams.getAsString(keyname), keyname).replace("%", "%%"));
            }
        }

        sb.append("</head>")
                .append("<body>%7$s</body>")
                .append("</merchant>");
        requestTemplet = sb.toString();
    }

    /**
     * Updates the entry whose key matches in place, or appends a new one, then saves the whole
     * array back, so keys stay unique. A JSONException is ignored.
     */
    public static void addGlobalParam(Context context, String key, String value) {
        JSONArray jsonArray = getGlobalParamsJSONArray(context);
        try {
            String keyTmp;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                keyTmp = jsonObject.optString(GLOBAL_PARAM_KEY);
                if (keyTmp.equals(key)) {
                    jsonObject.put(GLOBAL_PARAM_KEY, key);
                    jsonObject.put(GLOBAL_PARAM_VALUE, value);
                    PrisaliaRunningInfo.setOverallParam(context, GLOBAL_PARAMS_KEY, jsonArray.toString());
                    return;
                }
            }
            jsonArray.put(buildGlobalParamJSONObject(key, value));
            PrisaliaRunningInfo.setOverallParam(context, GLOBAL_PARAMS_KEY, jsonArray.toString());
        } catch (JSONException e) {

        }
    }

    private static JSONObject buildGlobalParamJSONObject(String key, String value) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put(GLOBAL_PARAM_KEY, key);
        jsonObject.put(GLOBAL_PARAM_VALUE, value);
        return jsonObject;
    }

    /**
     * Reloads when no key is cached or the stored environment differs from the one the cache was
     * loaded for. A reload clears both cached keys, then reads the private key from the asset file
     * named in PrisaliaRunningInfo. A null context leaves the key null.
     */
    public static PrivateKey getAPPPriKey(Context context) {
        String newEnv = PrisaliaRunningInfo.getOverallParam(context, "PRISALIA_RUNNINFINFO_KEY_ENVIRONMENT");
        if (hzfPriKey == null || !newEnv.equals(environment)) {
            hzfPriKey = null;
            yhPubKey = null;
            environment = newEnv;
            if (context != null)
                hzfPriKey = CryptoUtil.getRSAPrivateKeyByString(FileUtil.getKeyFromAssets(context, PrisaliaRunningInfo.getOverallParam(context, "PRISALIA_RUNNINFINFO_KEY_APP_PRIVATE_KEY_FILE_NAME")), "RSA");
        }
        return hzfPriKey;
    }

    public static ContentValues getGlobalParamsContentValues(Context context){
        return globalParamsJSONArrayToContentValues(getGlobalParamsJSONArray(context));
    }

    /**
     * An empty or unparsable stored string yields an empty array, so callers never get null.
     */
    private static JSONArray getGlobalParamsJSONArray(Context context) {
        String paramsString = PrisaliaRunningInfo.getOverallParam(context, GLOBAL_PARAMS_KEY);
        if (TextUtils.isEmpty(paramsString)) {
            return new JSONArray();
        }
        try {
            return new JSONArray(paramsString);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * Mirror of getAPPPriKey for the public key; a reload here also clears the cached private key.
     */
    public static PublicKey getYhPubKey(Context context) {
        String newEnv = PrisaliaRunningInfo.getOverallParam(context, "PRISALIA_RUNNINFINFO_KEY_ENVIRONMENT");
        if (yhPubKey == null || !newEnv.equals(environment)) {
            environment = newEnv;
            hzfPriKey = null;
            yhPubKey = null;
            if (context != null)
                yhPubKey = CryptoUtil.getRSAPublicKeyByString(FileUtil.getKeyFromAssets(context, PrisaliaRunningInfo.getOverallParam(context, "PRISALIA_RUNNINFINFO_KEY_PUBLIC_KEY_FILE_NAME")), "RSA");
        }
        return yhPubKey;
    }

    /**
     * Each array entry becomes one key-value pair; a repeated key would keep its last value.
     */
    private static ContentValues globalParamsJSONArrayToContentValues(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) {
            return new ContentValues();
        }
        ContentValues cv = new ContentValues();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            cv.put(jsonObject.optString(GLOBAL_PARAM_KEY), jsonObject.optString(GLOBAL_PARAM_VALUE));
        }
        return cv;
    }

    /**
     * Each addition rebuilds and re-encrypts the whole form, so the output always reflects every
     * field added so far.
     */
    @Override
    public HttpRequestBean addAllParams(ContentValues param) {
        paramContentValues.putAll(param);
        reBuildParams();
        return this;
    }

    @Override
    public HttpRequestBean addParams(String key, String value) {
        paramContentValues.put(key, value);
        reBuildParams();
        return this;
    }


    public String packetVersion() {
        return PrisaliaRunningInfo.getPacketVersion(context);
    }

    /**
     * Renders and encrypts the full request into params. params is cleared first, and if there are
     * no business fields it stays empty. Otherwise each field is wrapped as
     * <name><![CDATA[value]]></name>, and the seven format arguments fill agencyId, msgType,
     * tranCode, reqMsgId, tokenId, reqDate and body, in that order.
     */
    void reBuildParams() {
        params.clear();
        StringBuilder s = new StringBuilder();
        if (paramContentValues != null && paramContentValues.size() > 0) {
            Iterator ite = paramContentValues.keySet().iterator();
            String keyname;
            while (ite.hasNext()) {
                keyname = (String) ite.next();
                s.append(String.format("<%s><![CDATA[", keyname));
                s.append(paramContentValues.getAsString(keyname));
                s.append(String.format("]]></%s>", keyname));
            }
        }
        if (s.length() <= 0)
            return;
        // String.format writes an unset messageId as null. Because setMessageId also rebuilds and
        // each rebuild uses the current id, the order of setMessageId and addParams calls does not
        // matter.
        String tmp = String.format(requestTemplet, merchantCode, messageType, businessCode, messageId, tokenId, DateUtil.getDateLong(), s.toString());
        s.delete(0, s.length());
        NotesUtil.log(context, "requestParams:", tmp);
        try {
            byte[] data = tmp.getBytes("UTF-8");
            // A new 16-character AES key is made for each rebuild. The XML is encrypted with it,
            // and the key itself travels RSA-encrypted in encryptKey.
            String aseKey = com.prisalia.utils.StringUtil.getRandom(16);
            byte[] aes = aseKey.getBytes("UTF-8");
            byte[] aes_encrypt = CryptoUtil.AESEncrypt(data, aes, "AES", "AES/ECB/PKCS5Padding", null);
            String encryptData = Base64.encode(aes_encrypt);
            // The signature covers the plain UTF-8 XML, not the ciphertext, so the receiver must
            // decrypt before it can verify.
            String outer64 = Base64.encode(CryptoUtil.digitalSign(data, getAPPPriKey(context), "SHA1WithRSA"));
            byte[] rsa_encrypt = CryptoUtil.RSAEncrypt(aes, getYhPubKey(context), 2048, 11, "RSA/ECB/PKCS1Padding");
            // This value uses Android's Base64 with DEFAULT flags, which inserts line breaks,
            // while encryptData and signData use the project's Base64 class.
            String encryptKey = android.util.Base64.encodeToString(rsa_encrypt, android.util.Base64.DEFAULT);
            // Every put comes after all the crypto steps, so a failure in any of them leaves
            // params empty.
            params.put("encryptData", encryptData);
            params.put("encryptKey", encryptKey);
            params.put("agencyId", merchantCode);
            params.put("signData", outer64);
            params.put("tranCode", businessCode);
            params.put("tokenId", tokenId);
            params.put("appid", PrisaliaRunningInfo.getAppID(context));
            params.putAll(BaseHttpInterfaceTask.getGlobalParamsContentValues(context));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * An empty code is ignored, keeping the one read from MerchantParams in the constructor.
     */
    public void setMerchantCode(String merchantCode) {
        if (TextUtils.isEmpty(merchantCode))
            return;
        this.merchantCode = merchantCode;
        reBuildParams();
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
        reBuildParams();
    }
}
