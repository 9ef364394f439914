/*
 * Holds other-information text in several languages and picks one by the stored current language.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;

import java.io.Serializable;

/**
 * 其他资讯（GetOtherInfo）：按当前语言取内容
 */
public class OtherInfoBean implements Serializable {
    String Content;
    String ContentChi;
    String ContentEng;
    String ContentSimChi;

    /**
     * 按当前语言选简体、繁体或英文；该语言没有内容时为 Content
     */
    public String getContent() {
        String content = LanguageHelper.chooseContentAccordingToLanguageMode(MMKVHelper.getCurrentLanguage(),
                ContentSimChi, ContentChi, ContentEng, ContentEng);
        // Content is the fallback only when the chooser returns null; an empty string from the
        // chooser is returned as is.
        return content != null ? content : Content;
    }
}
