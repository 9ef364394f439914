/*
 * Declares two actions: open a URL, or show titled HTML text.
 */
package com.welbelia.Module.moduleImpl.view.inter;

/**
 * 能打开网页或显示一段 HTML 的界面
 */
public interface WebOpenView {

    void openWeb(String url);

    void openHtmlContent(String title, String htmlContent);
}
