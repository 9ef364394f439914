/*
 * Parses a merchant gateway reply and decides whether it succeeded. init treats an all-digit reply
 * as an error code, otherwise splits it into key=value pairs joined by &. Without an errCode it
 * decrypts the AES key with the private key, decrypts the data with that key and keeps it only if
 * the signature verifies against the public key. The XML becomes JSON, is unwrapped from an ipay
 * root, and checkResponse requires a head whose respCode is 000000.
 */
package com.prisalia.sicpaysdk.httpinterface.merchant;

import android.content.Context;
import android.text.TextUtils;

import com.prisalia.crypto.CryptoUtil;
import com.prisalia.http.Interface.HttpResponseBeanIm;
import com.prisalia.utils.Base64;
import com.prisalia.utils.FileUtil;
import com.prisalia.utils.NotesUtil;

import fr.arnaudguyon.xmltojsonlib.XmlToJson;

import java.io.InputStream;
import java.security.PrivateKey;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MerchantResponseBean extends HttpResponseBeanIm {

    Context context;

    JSONObject head;
    JSONObject body;

    public MerchantResponseBean(Context context) {
        this.context = context;
    }

    @Override
    public void checkResponse() {
        String responseFailMessage = "";
        boolean _isSuccess = false;
        if (null != responseData && responseData.length() > 0) {
            // body may be absent; only a missing head fails the reply here.
            head = responseData.optJSONObject("head");
            body = responseData.optJSONObject("body");
            if (null == head) {
                setSuccess(false, "Data format error");
                return;
            }
            responseCode = head.optString("respCode");
            responseFailMessage = head.optString("respMsg");

            if (!"000000".equals(responseCode)) {
                setSuccess(false, responseFailMessage);
                return;
            }


            _isSuccess = true;

        } else {

            // Reached when init left responseData as its empty object, e.g. the reply carried
            // errCode, so the transport error code and message become the result.
            if (!TextUtils.isEmpty(requestErrCode)) {
                responseCode = requestErrCode;
                responseFailMessage = requestErrMsg;
            } else {
                responseFailMessage = "response is empty";
            }


        }
        setSuccess(_isSuccess, responseFailMessage);


    }


    @Override
    public void init(InputStream responseStream) {
        init(HttpResponseBeanIm.getStreamString(responseStream));
    }

    @Override
    public void init(String responseStr) {
        try {
            NotesUtil.log(context, "responseStr:", responseStr);
            responseData = new JSONObject();
            isSuccess = false;

            // A reply such as 500 becomes the failure message without any parsing.
            if (!TextUtils.isEmpty(responseStr) && TextUtils.isDigitsOnly(responseStr)) {
                //responseStr 可能是错误代码,取到错误代码时没有必要再做解析处理
                setSuccess(false, responseStr);
                return;
            }


            // A null reply makes parseMap throw, which the outer catch turns into code 1; an empty
            // reply yields an empty map and later fails as data error.
            Map <?, ?> responseParamsMap = parseMap(responseStr);
            requestErrCode = responseParamsMap.containsKey("errCode") ? (responseParamsMap.get("errCode").toString()) : "";
            requestErrMsg = responseParamsMap.containsKey("errMsg") ? (responseParamsMap.get("errMsg").toString()) : "";


            String xmlDataString = "";
            // Decryption runs only when no errCode was sent; otherwise responseData stays empty
            // and checkResponse reports errCode and errMsg.
            if (TextUtils.isEmpty(requestErrCode)) {
                PrivateKey decryptionPrivateKey = CryptoUtil.loadPrivateKey(FileUtil.getKeyFromAssets(context
                        , "test_pkcs8_rsa_private_key_2048.pem"), "RSA");
                // Any missing field or crypto failure in this block is swallowed and leaves
                // xmlDataString empty, as does a failed signature check.
                try {

                    byte[] encryptKeyAndBase64Bytes = CryptoUtil.decryptRsa(Base64.decode(responseParamsMap.get("encryptKey").toString()), decryptionPrivateKey, 2048, 11, "RSA/ECB/PKCS1Padding");
                    byte[] encryptDataAndBase64Bytes = CryptoUtil.decryptSymmetric(Base64.decode(responseParamsMap.get("encryptData").toString()), encryptKeyAndBase64Bytes, "AES", "AES/ECB/PKCS5Padding", null);
                    //报文须有网关的签名
                    if (com.prisalia.lib.willcommon.security.CryptoUtil.verifyDigitalSign(encryptDataAndBase64Bytes, Base64.decode(responseParamsMap.get("signData").toString())
                            , CryptoUtil.loadPublicKey(FileUtil.getKeyFromAssets(context, "test_rsa_public_key_2048.pem"), "RSA"), "SHA1WithRSA"))
                        xmlDataString = new String(encryptDataAndBase64Bytes, "UTF-8");
                    NotesUtil.log(context, "xmlData:", xmlDataString);
                }catch (Exception e){
                }

                if (TextUtils.isEmpty(xmlDataString)) {
                   setSuccess(false, "data error");
                   return;
                }

                responseData = new XmlToJson.Builder(xmlDataString).build().toJson();
                // Replies wrapped in an ipay root element are unwrapped so head and body sit at
                // the top level.
                if (null != responseData && responseData.has("ipay"))
                    responseData = responseData.optJSONObject("ipay");

            }

            checkResponse();
        } catch (Exception e) {
            // Parse or conversion errors outside the inner block end here, with the exception text
            // as the message.
            code = "1";
            isSuccess = false;
            message = e.getMessage();
        }

    }

    public Map parseMap(String result) {
        Map map = new HashMap();
        // Splits on & and then on the first = only, so values may contain =; pieces without = are
        // skipped, a repeated key keeps its last value, and nothing is URL-decoded. For example
        // errCode=E1&errMsg=a=b gives errCode E1 and errMsg a=b.
        String[] param = result.split("&");
        for (int i = 0; i < param.length; i++) {
            int index = param[i].indexOf('=');
            if (index < 0) continue;
            String key = param[i].substring(0, index);
            String value = param[i].substring(index + 1, param[i].length());
            map.put(key, value);
        }
        return map;
    }


}
