/*
 * Produces an RSA key pair under a keystore alias and returns its Base64 public key together with
 * the old and new aliases. When newAlias is non-empty and equals alias, the stored key is reused
 * and nothing is generated. Otherwise a new pair is made, under newAlias or a generated name, and
 * the old alias is deleted only after that succeeds.
 */
package com.prisalia.lib.api.front.key;

import android.content.Context;
import android.text.TextUtils;

import com.prisalia.lib.willcommon.security.Base64;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPair;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;

public class KeyGenerateUtil {

    public static KeyGenerateBean generateKey(Context context, String alias, String newAlias) {
        // Not need to renew key
        if (!TextUtils.isEmpty(newAlias) && newAlias.equals(alias)) {
            KeyGenerateBean keyGenerateBean = new KeyGenerateBean(alias, newAlias);
            keyGenerateBean.setPublicKeyString(KeyStoreUtil.getLocalPublicKeyString(newAlias));
            return keyGenerateBean;
        }

        String publicKeyString = "";
        KeyPair keyPair = null;
        // The generated name is the package name, a dot, and the current time in milliseconds, so
        // successive calls get distinct aliases.
        if (TextUtils.isEmpty(newAlias)) newAlias = context.getPackageName() + "." + System.currentTimeMillis();
        try {
            // Only these three checked exceptions are swallowed, leaving keyPair null and
            // publicKeyString empty. Callers detect the failure through the empty public key
            // string.
            keyPair = KeyStoreUtil.generateRSAKeyPair(context, newAlias);
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        } catch (NoSuchProviderException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (keyPair != null) publicKeyString = Base64.encode(keyPair.getPublic().getEncoded());
        // The old entry is removed only once the new pair has been generated.
        if (keyPair != null && !TextUtils.isEmpty(alias) && !alias.equals(newAlias)) KeyStoreUtil.deleteKey(alias);
        KeyGenerateBean keyGenerateBean = new KeyGenerateBean(alias, newAlias);
        keyGenerateBean.setPublicKeyString(publicKeyString);
        return keyGenerateBean;
    }


}
