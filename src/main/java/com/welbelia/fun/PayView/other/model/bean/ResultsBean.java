package com.welbelia.fun.PayView.other.model.bean;

/**
 * Result type code plus message, filled by Gson in PaidResultVJPresenter; a missing message reads
 * back as an empty string.
 */
public class ResultsBean {

    String ResultMessage;
    int ResultType;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage == null?"":ResultMessage;
    }
}
