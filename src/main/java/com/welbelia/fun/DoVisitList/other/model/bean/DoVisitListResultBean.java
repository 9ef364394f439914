/*
 * A server reply with a numeric result type and a message; the fields have no setters and are only
 * read through getters.
 */
package com.welbelia.fun.DoVisitList.other.model.bean;

public class DoVisitListResultBean {

    /**
     * result
     */
    private int ResultType;
    /**
     * result information
     */
    private String ResultMessage;

    public int getResultType() {
        return ResultType;
    }

    public String getResultMessage() {
        return ResultMessage;
    }
}
