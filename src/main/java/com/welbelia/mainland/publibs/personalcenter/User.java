package com.welbelia.mainland.publibs.personalcenter;

import com.welbelia.Module.bean.UserInterface;

/**
 * 商城等模块所用的登录用户（与各模块的 UserInterface 相同）。
 */
public interface User extends UserInterface {
}
