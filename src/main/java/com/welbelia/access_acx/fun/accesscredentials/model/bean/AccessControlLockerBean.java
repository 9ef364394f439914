package com.welbelia.access_acx.fun.accesscredentials.model.bean;

//快递柜
public class AccessControlLockerBean extends AccessControlBean{
}
