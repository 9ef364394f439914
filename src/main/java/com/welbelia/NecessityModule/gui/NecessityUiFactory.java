package com.welbelia.NecessityModule.gui;

/**
 * 由容器 App 提供的生活必备页面外观（列表项的样式等）；页面使用默认外观时可不实现任何方法
 */
public interface NecessityUiFactory {
}
