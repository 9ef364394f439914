/*
 * Holds the card data that Gson parses from the GetECardDetail reply. The field names must match
 * the JSON keys exactly, because Gson maps them by name; a missing key leaves null or 0.
 */
package com.welbelia.fun.ecardv2.model.bean;

/**
 * 住户卡：卡号及会员二维码（每 QRCodeEffectiveDuration 秒更新）
 */
public class ECardBean {
    private String CardNo;
    private String CICMemberQRCode;
    private long QRCodeEffectiveDuration;

    public String getCardNo() {
        return CardNo;
    }

    public String getCICMemberQRCode() {
        return CICMemberQRCode;
    }

    /**
     * @return 二维码的有效秒数
     */
    public long getQRCodeEffectiveDuration() {
        return QRCodeEffectiveDuration;
    }
}
