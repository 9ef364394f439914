/*
 * Describes one server environment as a serializable bean, including the server key and key id
 * obtained by exchange. FrontReqBeanTool encrypts each request's AES key with publicKey. Both
 * request and response tools reach the device key through defualtMerchant, so the public key and
 * the merchant's keyAlias must be set before any packet is built or read.
 */
package com.prisalia.lib.api.environment;

import java.io.Serializable;

/**
 * 一个服务器环境：前置地址（serverFront）、网关地址（serverGatway）、交换所得的服务器公钥与密钥编号、默认商户。
 * type 1 为本地配置，2 为从服务取得
 */
public class ServerBean implements Serializable {
    private String name;
    private int type;
    private boolean choosed;
    private boolean product;
    private String serverFront;
    private String serverGatway;
    private String publicKey;
    private String syncKeyId;
    /**
     * Starts as an empty MerchantBean, so getDefualtMerchant().getKeyAlias() in the packet tools
     * cannot hit a null merchant unless setDefualtMerchant(null) is called. keyAlias itself stays
     * null until it is set.
     */
    private MerchantBean defualtMerchant = new MerchantBean();

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isChoosed() {
        return choosed;
    }

    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
    }

    public boolean isProduct() {
        return product;
    }

    public void setProduct(boolean product) {
        this.product = product;
    }

    public String getServerFront() {
        return serverFront;
    }

    public void setServerFront(String serverFront) {
        this.serverFront = serverFront;
    }

    public String getServerGatway() {
        return serverGatway;
    }

    public void setServerGatway(String serverGatway) {
        this.serverGatway = serverGatway;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public String getSyncKeyId() {
        return syncKeyId;
    }

    public void setSyncKeyId(String syncKeyId) {
        this.syncKeyId = syncKeyId;
    }

    public MerchantBean getDefualtMerchant() {
        return defualtMerchant;
    }

    public void setDefualtMerchant(MerchantBean defualtMerchant) {
        this.defualtMerchant = defualtMerchant;
    }
}
