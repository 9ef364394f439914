/*
 * One stored visit record: point id, type, function type, user id and display quantity, plus the
 * is flag that decides whether AddQuantity may still raise the quantity. getUserId returns an
 * empty string for null, so matching on user id in AddQuantity never calls equals on null.
 */
package com.welbelia.fun.DoVisitList.other.model.bean;

public class DoVisitVJListBean {

    boolean is;

    public DoVisitVJListBean(boolean is, int type, int functionType, String userId, long pointId, int quantity) {
        this.is = is;
        Type = type;
        FunctionType = functionType;
        UserId = userId;
        PointId = pointId;
        Quantity = quantity;
    }

    public boolean is() {
        return is;
    }

    public void setIs(boolean is) {
        this.is = is;
    }

    private int Type;
    private int FunctionType;
    private String UserId;

    private long PointId;
    private int Quantity;


    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getFunctionType() {
        return FunctionType;
    }

    public void setFunctionType(int functionType) {
        FunctionType = functionType;
    }



    public long getPointId() {
        return PointId;
    }

    public void setPointId(long pointId) {
        PointId = pointId;
    }

    public int getQuantity() {
        return Quantity;
    }

    public void setQuantity(int quantity) {
        Quantity = quantity;
    }

    public String getUserId() {
        return UserId == null ? "" : UserId;
    }
}
