package com.welbelia.fun.lease.leaseproduct.model.bean;

import com.welbelia.Module.bean.UserInterface;

/**
 * 租借模块所见的登录用户
 */
public interface LeaseUserInterface extends UserInterface {
}
