/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; not served by any registry): the refresh layout as the listeners see
 * it.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
