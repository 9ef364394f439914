/*
 * Read-only contract for the estate id, app code and estate code used by the old backend.
 */
package com.welbelia.Module.bean;

/**
 * 旧版后台使用的小区标识
 */
public interface EstateInterface4Old {

    String getEstateId4Old();

    String getAppCode4Old();

    String getEstateCode4Old();
}
