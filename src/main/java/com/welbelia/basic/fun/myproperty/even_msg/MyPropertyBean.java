/*
 * Holds a message string plus two CSS strings in one mutable object, set through the constructor
 * and then read or replaced through plain getters and setters.
 */
package com.welbelia.basic.fun.myproperty.even_msg;

public class MyPropertyBean {
    private String msg;
    //js注入css字段
    private String lAppCss;
    /**
     * Set only through the constructor or its setter; nothing here checks or parses the value.
     */
    private String navigationBarAppCss;

    public MyPropertyBean(String msg, String lAppCss, String navigationBarAppCss) {
        this.msg = msg;
        this.lAppCss = lAppCss;
        this.navigationBarAppCss = navigationBarAppCss;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getlAppCss() {
        return lAppCss;
    }

    public void setlAppCss(String lAppCss) {
        this.lAppCss = lAppCss;
    }

    public String getNavigationBarAppCss() {
        return navigationBarAppCss;
    }

    public void setNavigationBarAppCss(String navigationBarAppCss) {
        this.navigationBarAppCss = navigationBarAppCss;
    }
}
