/*
 * Holds one floating-menu entry: a display flag, a full-screen flag, a title, an icon URL and a
 * URL type id. The string getters turn null into an empty string, and only the full-screen flag
 * has a setter here.
 */
package com.welbelia.fun.LocalReload.bsGetEstateSysConfig.other.model.bean;

public class FloatingMenuBean {
    //是否是全屏开启，true全屏开启，false普通开启
    boolean ESG_isFullScreen;
    //ESG_isShow 是否显示
    boolean ESG_isShow;
    String ESG_Title;
    String ESG_Icon;
    int ESG_UrlType;


    public boolean isESG_isFullScreen() {
        return ESG_isFullScreen;
    }

    public void setESG_isFullScreen(boolean ESG_isFullScreen) {
        this.ESG_isFullScreen = ESG_isFullScreen;
    }

    public boolean isShow() {
        return ESG_isShow;
    }

    public String getTitle() {
        return ESG_Title == null ? "" : ESG_Title;
    }


    public String getIconUrl() {
        return ESG_Icon == null ? "" : ESG_Icon;
    }

    public int getTypeId() {
        return ESG_UrlType;
    }
}
