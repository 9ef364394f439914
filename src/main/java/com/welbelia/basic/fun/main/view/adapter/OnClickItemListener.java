/*
 * Callback taking the position of a clicked item.
 */
package com.welbelia.basic.fun.main.view.adapter;

public interface OnClickItemListener {
    void OnClickItem(int position);
}
