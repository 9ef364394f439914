/*
 * Read-only view of one registration, either a form or a saved record, for the info page. It
 * covers the registrant, whether they take part themselves, another participant's contacts, and
 * the applier list.
 */
package com.welbelia.fun.interestclass.registerrecord.model.bean;

import java.util.List;

/**
 * 一份报名的资料（报名表或报名记录），供报名信息版面显示
 */
public interface RegisterInfo {
    String getName();

    String getResidentCard();

    /**
     * @return 0 年龄以岁计，其他以月计
     */
    int getBookTypeQuantifier();

    String getAge();

    String getSex();

    String getApplierTypeName();

    String getMobilePhone();

    String getEmail();

    /**
     * @return 报名人本人参加
     */
    boolean isSelf();

    String getOthersUserName();

    String getOthersResidentCard();

    String getOthersTel();

    List<ApplierBean> getApplierBeans();
}
