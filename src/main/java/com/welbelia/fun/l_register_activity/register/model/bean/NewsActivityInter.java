package com.welbelia.fun.l_register_activity.register.model.bean;

/**
 * 能报名活动（易活动）的用户
 */
public interface NewsActivityInter {
}
