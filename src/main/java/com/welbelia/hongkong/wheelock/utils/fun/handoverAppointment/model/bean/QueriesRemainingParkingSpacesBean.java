/*
 * Holds a single ResultData string, kept as raw text and not parsed here, with a getter and
 * setter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import java.io.Serializable;

public class QueriesRemainingParkingSpacesBean implements Serializable {
    String ResultData;

    public String getResultData() {
        return ResultData;
    }
    public void setResultData(String resultData) {
        ResultData = resultData;
    }
}
