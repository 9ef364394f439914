/*
 * Marker view type that adds no members of its own.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * Adds nothing to BaseView, so any BaseView implementation meets it.
 */
public interface FloorKeyboardView extends BaseView{
}
