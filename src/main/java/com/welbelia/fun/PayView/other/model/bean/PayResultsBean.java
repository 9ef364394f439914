/*
 * Serializable pair of a trade id and an int result code, kept as given; getTradId turns a null id
 * into an empty string so callers never get null.
 */
package com.welbelia.fun.PayView.other.model.bean;

import java.io.Serializable;

public class PayResultsBean implements Serializable {

    String tradId;
    int Results;

    public PayResultsBean(String tradId,int Results){
        this.tradId = tradId;
        this.Results = Results;
    }

    public String getTradId() {

        return tradId == null?"":tradId;
    }

    public int getResults() {
        return Results;
    }
}
