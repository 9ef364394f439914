/*
 * Wraps KeyGenerateUtil.generateKey and returns only the new key's alias and Base64 public key, as
 * a KeyInfo.
 */
package com.prisalia.lib.api.front.key;

import android.content.Context;

/**
 * 生成与前置交换的本机密钥
 */
public class ClientKeyGenerator {

    /**
     * @param oldAlias 原密钥别名（将删除）
     * @param newAlias 新别名；与原别名相同时沿用原密钥，为空时自动命名
     */
    public static KeyInfo generate(Context context, String oldAlias, String newAlias) {
        KeyGenerateBean bean = KeyGenerateUtil.generateKey(context, oldAlias, newAlias);
        return new KeyInfo(bean.getAlias(), bean.getPublicKeyString());
    }
}
