package com.welbelia.utils.resource;

import java.util.Locale;

/**
 * 按语言模式选择内容。
 */
public class LanguageHelper {

    /**
     * @param languageMode 语言模式：简体中文 zh_CN、繁体中文 zh_TW（及其它中文地区）、英文 en
     * @param simChi       简体中文时的内容
     * @param chi          繁体中文时的内容
     * @param eng          英文时的内容
     * @param other        其它语言时的内容
     */
    public static <T> T chooseContentAccordingToLanguageMode(Locale languageMode, T simChi, T chi, T eng, T other) {
        if (languageMode == null) {
            return other;
        }
        String language = languageMode.getLanguage();
        if (Locale.ENGLISH.getLanguage().equals(language)) {
            return eng;
        }
        if (Locale.CHINESE.getLanguage().equals(language)) {
            return isSimplifiedChinese(languageMode) ? simChi : chi;
        }
        return other;
    }

    /**
     * zh_CN、zh_SG 及标明 Hans 文字的中文为简体，其它中文为繁体。
     */
    static boolean isSimplifiedChinese(Locale locale) {
        String country = locale.getCountry();
        return "CN".equals(country) || "SG".equals(country) || "Hans".equals(locale.getScript());
    }
}
