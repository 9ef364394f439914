/*
 * Read-only contract for a work tray's id, name and subcontractor; implementations must keep all
 * their fields serializable.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean;

import java.io.Serializable;

/**
 * 工作盘（缺陷的大类）：id、名称与负责的分判商；在页面参数中以 Serializable 传递
 */
public interface WorkTrayObj extends Serializable {

    String getWorkTrayId();

    String getWorkTrayName();

    String getSubContractor();
}
