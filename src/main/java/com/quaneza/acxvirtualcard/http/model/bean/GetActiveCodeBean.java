/*
 * Carries the result of an active-code request on top of the shared result fields inherited from
 * ResultBean. It adds two code strings, a card id, a QR code and three login and registration
 * flags. All members are plain getters and setters, and only the card id getter changes the stored
 * value on the way out.
 */
package com.quaneza.acxvirtualcard.http.model.bean;

import android.text.TextUtils;

public class GetActiveCodeBean extends ResultBean {
    String ActiveCode;
    String ActiveCode2;
    String Card_Id;
    String QrCode;

    boolean isLogin;
    boolean isRegister;
    boolean isNewRegister;

    public String getActiveCode2() {
        return ActiveCode2;
    }

    public void setActiveCode2(String activeCode2) {
        ActiveCode2 = activeCode2;
    }

    public String getActiveCode() {
        return ActiveCode;
    }

    public void setActiveCode(String activeCode) {
        ActiveCode = activeCode;
    }

    /**
     * Null and empty both come back as an empty string, so callers can compare or concatenate
     * without a null check. The other string getters return the raw field, which may be null.
     */
    public String getCard_Id() {
        return TextUtils.isEmpty(Card_Id)?"":Card_Id;
    }

    public void setCard_Id(String card_Id) {
        Card_Id = card_Id;
    }

    public String getQrCode() {
        return QrCode;
    }

    public void setQrCode(String qrCode) {
        QrCode = qrCode;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void setRegister(boolean register) {
        isRegister = register;
    }

    public boolean isNewRegister() {
        return isNewRegister;
    }

    public void setNewRegister(boolean newRegister) {
        isNewRegister = newRegister;
    }
}
