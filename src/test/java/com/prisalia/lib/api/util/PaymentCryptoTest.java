/*
 * Runs a small JSON packet through AesUtil with a 16-byte key, runs 600 bytes through block-wise
 * RSA in RsaUtil, and checks that signing and verifying accept only the signed bytes. makeKeys
 * generates one RSA key pair for the whole class, and the RSA encryption and signature tests share
 * it.
 */
package com.prisalia.lib.api.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;
import javax.crypto.BadPaddingException;
import org.junit.BeforeClass;
import org.junit.Test;

/** The payment SDK's packet crypto: AES keys, RSA in 2048-bit blocks, SHA1WithRSA signatures. */
public class PaymentCryptoTest {
    private static KeyPair keys;

    @BeforeClass
    public static void makeKeys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A 2048-bit modulus makes every RSA output block 256 bytes long, which the length check
        // in rsaRoundTripOverSeveralBlocks depends on.
        generator.initialize(2048);
        keys = generator.generateKeyPair();
    }

    @Test
    public void aesRoundTripAndWrongKey() throws Exception {
        // Sixteen ASCII characters are 16 bytes, a 128-bit AES key.
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        byte[] packet = "{\"orderNo\":\"A1\",\"amount\":\"12.50\"}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AesUtil.encrypt(packet, key);
        assertFalse(Arrays.equals(packet, sealed));
        assertArrayEquals(packet, AesUtil.decrypt(sealed, key));
        try {
            // Decryption must fail with BadPaddingException; if it succeeds the AssertionError
            // fails the test, and any other exception also fails it.
            AesUtil.decrypt(sealed, "fedcba9876543210".getBytes(StandardCharsets.UTF_8));
            throw new AssertionError("decrypted with the wrong key");
        } catch (BadPaddingException expected) {
        }
    }

    @Test
    public void rsaRoundTripOverSeveralBlocks() throws Exception {
        byte[] packet = new byte[600]; // more than two 245-byte blocks
        // The byte cast wraps after 127, so the bytes cycle through all 256 values and a dropped
        // or reordered block changes the result.
        for (int i = 0; i < packet.length; i++) packet[i] = (byte) i;
        byte[] sealed = RsaUtil.rsaEncrypt(packet, keys.getPublic());
        // 600 bytes split at 245 give blocks of 245, 245 and 110; each becomes 256 bytes, so 3 ×
        // 256 = 768.
        assertEquals(3 * 256, sealed.length);
        assertArrayEquals(packet, RsaUtil.rsaDecrypt(sealed, keys.getPrivate()));
    }

    @Test
    public void signatureVerifiesOnlyUnchangedContent() throws Exception {
        byte[] content = "merId=100&orderNo=A1".getBytes(StandardCharsets.UTF_8);
        byte[] sign = RsaUtil.digitalSign(content, keys.getPrivate());
        assertTrue(RsaUtil.verifyDigitalSign(content, sign, keys.getPublic()));
        byte[] changed = "merId=100&orderNo=A2".getBytes(StandardCharsets.UTF_8);
        // One changed character in orderNo must make the same signature and key fail verification.
        assertFalse(RsaUtil.verifyDigitalSign(changed, sign, keys.getPublic()));
        assertNotEquals(0, sign.length);
    }
}
