/*
 * Carries a piece of content in three language variants and hands back the one that fits the app's
 * current language.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean;

import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;

import java.io.Serializable;
import java.util.Locale;

public class OtherInfoBean implements Serializable {
    String Content;

    private String ContentChi;
    private String ContentEng;
    private String ContentSimChi;

    /**
     * Reads the current language from MMKVHelper on each call, so the result follows a language
     * switch without rebuilding the bean. The English field fills both of the last two candidate
     * slots, so whichever of those LanguageHelper picks yields English text.
     */
    public String getContent() {
        Locale language = MMKVHelper.getCurrentLanguage();
        return LanguageHelper.chooseContentAccordingToLanguageMode(language, ContentSimChi, ContentChi, ContentEng, ContentEng);
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getContentChi() {
        return ContentChi;
    }

    public void setContentChi(String contentChi) {
        ContentChi = contentChi;
    }

    public String getContentSimChi() {
        return ContentSimChi;
    }

    public void setContentSimChi(String contentSimChi) {
        ContentSimChi = contentSimChi;
    }

    public String getContentEng() {
        return ContentEng;
    }

    public void setContentEng(String contentEng) {
        ContentEng = contentEng;
    }
}
