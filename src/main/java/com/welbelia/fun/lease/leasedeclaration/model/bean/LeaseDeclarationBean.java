package com.welbelia.fun.lease.leasedeclaration.model.bean;

/**
 * 借用及归还规则（GetOtherInfo 的 Content：网址或富文本）
 */
public class LeaseDeclarationBean {
    /**
     * Gson fills this by matching the JSON key "Content" exactly.
     */
    private String Content;

    public String getContent() {
        return Content;
    }
}
