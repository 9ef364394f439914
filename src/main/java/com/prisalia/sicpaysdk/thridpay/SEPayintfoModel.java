/*
 * Holds the result of a secure-element query: name, type, card count, an extra Bundle, and an
 * error code with its description. Success depends only on the error code, which starts as "00",
 * so a new instance counts as successful until setErrorCode changes it.
 */
package com.prisalia.sicpaysdk.thridpay;

import android.os.Bundle;

public class SEPayintfoModel {

    private String SEName;
    private String seType;
    private int  cardNumbers;
    /**
     * Extra data kept as a Bundle; toString leaves it out.
     */
    private Bundle  reserved;
    /**
     * "00" is the value isSucc checks for.
     */
    private String errorCode = "00";
    private String errorDesc = "";

    public String getSEName() {
        return SEName;
    }

    public void setSEName(String SEName) {
        this.SEName = SEName;
    }

    public String getSeType() {
        return seType;
    }

    public void setSeType(String seType) {
        this.seType = seType;
    }

    public int getCardNumbers() {
        return cardNumbers;
    }

    public void setCardNumbers(int cardNumbers) {
        this.cardNumbers = cardNumbers;
    }

    public Bundle getReserved() {
        return reserved;
    }

    public void setReserved(Bundle reserved) {
        this.reserved = reserved;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * Compares with "00" from the literal's side, so a null error code gives false instead of
     * throwing.
     */
    public boolean isSucc(){
        return "00".equals(errorCode);
    }

    @Override
    public String toString() {
        // Null strings are printed as "null"; reserved is not included.
        return String.format("SEName=%s, seType=%s, cardNumbers=%d, errorCode=%s, errorDesc=%s",SEName, seType,cardNumbers,errorCode,errorDesc);
    }
}
