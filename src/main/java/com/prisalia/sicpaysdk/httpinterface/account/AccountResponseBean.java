/*
 * Decodes and checks the reply to an account request. init(String) parses the form-encoded reply
 * and RSA-decrypts the AES key from encryptKey with the app private key. It then AES-decrypts
 * encryptData, verifies signData over the plain text with the other side's public key, converts
 * the XML to JSON and calls checkResponse. checkResponse reads head and body and sets the success
 * flag, message and responseCode. RSA keys are cached in static fields per environment, separate
 * from the request bean's cache.
 */
package com.prisalia.sicpaysdk.httpinterface.account;

import android.content.Context;
import android.text.TextUtils;

import com.prisalia.http.Interface.HttpResponseBeanIm;
import com.prisalia.lib.willcommon.security.CryptoUtil;
import com.prisalia.utils.Base64;
import com.prisalia.utils.FileUtil;
import com.prisalia.utils.NotesUtil;
import com.prisalia.utils.PrisaliaRunningInfo;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.InputStream;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountResponseBean extends HttpResponseBeanIm {

    /**
     * Cached keys and their environment, shared by all instances of this class. getAPPPriKey and
     * getYhPubKey clear both keys whenever either one reloads.
     */
    protected static PrivateKey hzfPriKey;
    protected static PublicKey yhPubKey;
    static String environment;

    protected String reqMsgId123;

    /**
     * Set by checkResponse from the decoded reply; totalCount reads body.
     */
    protected JSONObject head;
    protected JSONObject body;


    protected Context context;
    /**
     * Expected reqMsgId; an empty value means any reply id is accepted.
     */
    protected String reqMsgId;


    public AccountResponseBean(Context ctx, String reqId) {
        this.reqMsgId = reqId;
        this.context = ctx;
    }

    public static PrivateKey getAPPPriKey(Context context) {
        String newEnv = PrisaliaRunningInfo.getOverallParam(context, "PRISALIA_RUNNINFINFO_KEY_ENVIRONMENT");
        if (hzfPriKey == null || !newEnv.equals(environment)) {
            environment = newEnv;
            hzfPriKey = null;
            yhPubKey = null;
            if (context != null)
                hzfPriKey = CryptoUtil.getRSAPrivateKeyByString(FileUtil.getKeyFromAssets(context, PrisaliaRunningInfo.getOverallParam(context, "PRISALIA_RUNNINFINFO_KEY_APP_PRIVATE_KEY_FILE_NAME")), "RSA");
        }
        return hzfPriKey;
    }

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

    @Override
    public void checkResponse() {
        String msg;

        // The loop runs at most once and serves as a block to break out of; every break ends in
        // setSuccess(false, msg) below.
        do {
            // An empty payload that carries an errCode from the raw reply reports that code and
            // its errMsg; otherwise it reports a generic message.
            if (responseData == null || responseData.length() <= 0) {
                if (!TextUtils.isEmpty(requestErrCode)) {
                    responseCode = requestErrCode;
                    msg = requestErrMsg;
                    break;
                } else {
                    msg = "response is empty";
                    break;
                }
            }

            head = responseData.optJSONObject("head");
            body = responseData.optJSONObject("body");
            if (head == null) {
                msg = "Data format error";
                break;
            }
            String rsmid = head.optString("reqMsgId");
            // The reply must echo the request's id unless none was given; a mismatch fails with
            // reqMsgId error.
            if (TextUtils.isEmpty(reqMsgId) || reqMsgId.equals(rsmid)) {
                responseCode = head.optString("respCode");
                msg = head.optString("respMsg");
                // Both 000000 and 100011 count as success; any other respCode is a failure
                // carrying respMsg.
                if ("000000".equals(responseCode)) {
                    setSuccess(true, msg);
                    return;
                } else if ("100011".equals(responseCode)) {
                    setSuccess(true, msg);
                    return;
                } else {
                    setSuccess(false, msg);
                    return;
                }
            } else {
                msg = "reqMsgId error";
                break;
            }
        } while (true);
        setSuccess(false, msg);
    }

    @Override
    public void init(InputStream response) {
        String data = HttpResponseBeanIm.getStreamString(response);
        init(data);
    }

    @Override
    public void init(String response) {
        try {
            NotesUtil.log(context, "responseStr:", response);
            // State is reset first so that a reused bean does not keep a previous result.
            responseData = new JSONObject();
            isSuccess = false;
            // A reply made only of digits, such as 12345, is taken as a failure with those digits
            // as the message.
            if (!TextUtils.isEmpty(response) && TextUtils.isDigitsOnly(response)) {
                setSuccess(false, response);
                return;
            }
            Map parse = parseMap(response);
            requestErrCode = parse.containsKey("errCode") ? (String) parse.get("errCode") : "";
            requestErrMsg = parse.containsKey("errMsg") ? (String) parse.get("errMsg") : "";
            // Decryption runs only when the reply carries no errCode. Otherwise responseData stays
            // empty and checkResponse reports the error code.
            if (TextUtils.isEmpty(requestErrCode)) {
                String aes_default = "";
                // A failed decryption leaves the payload empty and is reported below
                try {
                    String encryptKey = parse.get("encryptKey").toString();
                    byte[] inputByte = com.prisalia.utils.Base64.decode(encryptKey);
                    byte[] decrypt = CryptoUtil.RSADecrypt(inputByte, getAPPPriKey(context), 2048, 11, "RSA/ECB/PKCS1Padding");
                    String encryptData = parse.get("encryptData").toString();
                    byte[] encryptedData = com.prisalia.utils.Base64.decode(encryptData);
                    byte[] aes = CryptoUtil.AESDecrypt(encryptedData, decrypt, "AES", "AES/ECB/PKCS5Padding", null);
                    aes_default = new String(aes, "UTF-8");
                } catch (Exception e) {
                }

                NotesUtil.log(context, "encryptData:", aes_default);

                String sign = (String) parse.get("signData");
                if (TextUtils.isEmpty(aes_default) || TextUtils.isEmpty(sign)) {
                    setSuccess(false, "encryptData or signData is empty");
                    return;
                }
                // The signature is checked against the decrypted text, matching how the request
                // side signs its plain XML.
                if (!CryptoUtil.verifyDigitalSign(aes_default.getBytes("UTF-8"), com.prisalia.utils.Base64.decode(sign), getYhPubKey(context), "SHA1WithRSA")) {
                    setSuccess(false, "sign error");
                    return;
                }

                // A reply wrapped in an ipay root element is unwrapped so that head and body sit
                // at the top level.
                responseData = new XmlToJson.Builder(aes_default).build().toJson();
                if (responseData != null && responseData.has("ipay")) {
                    responseData = responseData.optJSONObject("ipay");
                }
            }
            checkResponse();
        } catch (Exception e) {
            code = "1";
            isSuccess = false;
            message = e.getMessage();
        }
    }

    /**
     * Splits on & and then at the first = of each pair, so Base64 padding survives:
     * encryptKey=ab== gives the key encryptKey and the value ab==. Pairs without = are skipped, a
     * repeated name keeps its last value, and values are not URL-decoded.
     */
    public Map parseMap(String args) {
        Map map = new HashMap();
        String[] strings = args.split("&");
        for (int i = 0; i < strings.length; i++) {
            int idx = strings[i].indexOf('=');
            if (idx < 0) continue;
            map.put(strings[i].substring(0, idx), strings[i].substring(idx + 1, strings[i].length()));
        }
        return map;
    }

    @Override
    public int totalCount() {
        if (body == null)
            return 0;
        int ct = body.optInt("listNum", 0);
        if (ct <= 0)
            ct = body.optInt("size", 0);
        return ct;
    }

}
