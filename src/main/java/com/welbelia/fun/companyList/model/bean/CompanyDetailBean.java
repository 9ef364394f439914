/*
 * Read-only company details. The fields are named after the JSON keys and have no setters, so only
 * a reflection-based mapper fills them.
 */
package com.welbelia.fun.companyList.model.bean;

/**
 * 公司的详情
 */
public class CompanyDetailBean {
    private String CompanyId;
    private String Name;
    private String Logo;
    private String Address;
    private String Tel;
    private String Introduction;

    public String getCompanyId() {
        return CompanyId;
    }

    public String getName() {
        return Name;
    }

    public String getLogo() {
        return Logo;
    }

    public String getAddress() {
        return Address;
    }

    public String getTel() {
        return Tel;
    }

    public String getIntroduction() {
        return Introduction;
    }
}
