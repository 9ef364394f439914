/*
 * Mutable, serializable data holder for one service configuration entry in the service-info
 * response, with a getter and setter for each field. EnvironmentBeanMapper reads environment,
 * wgUrl, frontUrl, envName, agencyId, terminalNo, childMerchantNo and isOversea to build a
 * ServerBean and its default merchant. appid, version, serviceUrl and subService are carried but
 * not read by the mapper.
 */
package com.prisalia.lib.api.front.comm.serviceinfo.bean;

import java.io.Serializable;
import java.util.List;

public class ServiceConfBean implements Serializable {
    private String appid;
    private String version;
    /**
     * Codes match EnvironmentType: 3 and 4 mark production, and values outside 0 to 4 get the
     * local name.
     */
    private int environment; // 4-境外生产，3-境内生产，2-UAT，1-SIT，0-DEV
    /**
     * The mapper copies this to the server's gateway field and frontUrl to its front field.
     */
    private String wgUrl;
    private String frontUrl;
    private String serviceUrl;
    private String agencyId;    //商户号
    private String terminalNo;  //终端号
    private String childMerchantNo;  //子商户号
    /**
     * 1 means overseas; EnvironmentType.isInside treats any other value as domestic.
     */
    private int isOversea;
    private String envName; // 环境名称
    /**
     * Nested entries of the same type. The mapper converts only top-level entries, so sub-services
     * produce no ServerBean.
     */
    private List<ServiceConfBean> subService; // 子服务列表

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getEnvironment() {
        return environment;
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    public String getWgUrl() {
        return wgUrl;
    }

    public void setWgUrl(String wgUrl) {
        this.wgUrl = wgUrl;
    }

    public String getFrontUrl() {
        return frontUrl;
    }

    public void setFrontUrl(String frontUrl) {
        this.frontUrl = frontUrl;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getAgencyId() {
        return agencyId;
    }

    public void setAgencyId(String agencyId) {
        this.agencyId = agencyId;
    }

    public String getTerminalNo() {
        return terminalNo;
    }

    public void setTerminalNo(String terminalNo) {
        this.terminalNo = terminalNo;
    }

    public String getChildMerchantNo() {
        return childMerchantNo;
    }

    public void setChildMerchantNo(String childMerchantNo) {
        this.childMerchantNo = childMerchantNo;
    }

    public int getIsOversea() {
        return isOversea;
    }

    public void setIsOversea(int isOversea) {
        this.isOversea = isOversea;
    }

    public String getEnvName() {
        return envName;
    }

    public void setEnvName(String envName) {
        this.envName = envName;
    }

    public List<ServiceConfBean> getSubService() {
        return subService;
    }

    public void setSubService(List<ServiceConfBean> subService) {
        this.subService = subService;
    }
}
