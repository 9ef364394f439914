/*
 * Holds the parsed result of a facility booking or counter payment, filled by Gson from fields
 * named as in the response. The list getters never return null: an absent list gives a new empty
 * list.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean;

import java.util.ArrayList;

/**
 * 预订设施（BookFacility）的结果
 * ResultType：long  0.失败 1.成功 2.该设施改时段不可预订 3.每天預訂該設施的上限已到達 4.閣下不能重複預訂你已取消預訂的時段
 * 5.已被预订 6.预订失败，此设施必须预订2段 7.预订失败，已预订同时段的其他设施 8.在30天内，不能有超过1条未使用的记录
 * 14.成功（NeedToPay 表示是否需要在线付款）
 * ResultMessage：string 对应结果提示语
 * ChargeTime：datetime 应该缴费时间在此包含此 之前
 * CreateTime、CurrentServerTime：下单时间、服务器时间
 * PayCode：支付代碼數組；TotalFee：总额
 * BookItemInfo：成功预订的时段；SelectedSessionList：后台确认的所选时段
 */
public class BookFacilityResultBean extends ResultBean {
    private String ChargeTime;
    private String CreateTime;
    private String CurrentServerTime;
    private ArrayList<String> PayCode;
    private String TotalFee;
    private boolean NeedToPay;
    private ArrayList<AvailableBookSessionBean> BookItemInfo;
    private ArrayList<AvailableBookSessionBean> SelectedSessionList;

    public String getCreateTime() {
        return CreateTime;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public ArrayList<String> getPayCode() {
        // A new empty list is returned on every call when the field is absent, so adding to it
        // does not change the bean.
        return PayCode != null ? PayCode : new ArrayList<String>();
    }

    public String getTotalFee() {
        return TotalFee;
    }

    public boolean isNeedToPay() {
        return NeedToPay;
    }

    /**
     * Copies the sessions into a new list typed by the interface, so changes to the returned list
     * do not reach the bean.
     */
    public ArrayList<BookItemInfoInterface> getBookItemInfo() {
        ArrayList<BookItemInfoInterface> list = new ArrayList<>();
        if (BookItemInfo != null) {
            list.addAll(BookItemInfo);
        }
        return list;
    }

    public ArrayList<AvailableBookSessionBean> getSelectedSessionList() {
        // When present, the bean's own list is returned, so changes to it do change the bean.
        return SelectedSessionList != null ? SelectedSessionList : new ArrayList<AvailableBookSessionBean>();
    }
}
