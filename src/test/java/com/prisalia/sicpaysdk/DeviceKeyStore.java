/*
 * Registers a JCA provider named AndroidKeyStore so that code asking for that keystore, or for its
 * RSA KeyPairGenerator, runs on a plain JVM. Generator makes a real 2048-bit RSA pair and files it
 * in the static KEYS map under the alias from a KeyGenParameterSpec. Store reads the same map and
 * returns the private key as the entry's key and the public key, wrapped in Cert, as its
 * certificate. initialize with a spec must run before generateKeyPair: otherwise the alias is
 * null, the map rejects the null key, and the call fails with IllegalStateException. KEYS is never
 * cleared, so pairs from earlier tests stay visible.
 */
package com.prisalia.sicpaysdk;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The device's part: the "AndroidKeyStore" provider (key pairs kept by alias) that a device has and the JVM lacks.
 * The SDK makes its front-channel key pair there (KeyStoreUtil).
 */
public final class DeviceKeyStore extends Provider {
    /**
     * Static, because the JCA creates separate Generator and Store instances by class name, and
     * both must see the same entries.
     */
    static final Map<String, KeyPair> KEYS = new ConcurrentHashMap<>();

    private DeviceKeyStore() {
        super("AndroidKeyStore", "1.0", "device key store (test host)");
        // The JCA builds these classes from their names, so they need public no-argument
        // constructors.
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyPairGenerator.RSA", Generator.class.getName());
    }

    public static void install() {
        // addProvider ignores a provider whose name is already installed, so the old one is
        // removed first; that lets install run again in each test.
        Security.removeProvider("AndroidKeyStore");
        Security.addProvider(new DeviceKeyStore());
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private String alias;

        @Override
        public void initialize(AlgorithmParameterSpec spec, SecureRandom random) {
            // Any spec other than a KeyGenParameterSpec throws ClassCastException here.
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        /**
         * The requested size is ignored; generateKeyPair always makes 2048-bit keys.
         */
        @Override
        public void initialize(int keySize, SecureRandom random) {
        }

        @Override
        public KeyPair generateKeyPair() {
            try {
                // Naming SunRsaSign keeps this lookup from landing on this provider's own RSA
                // generator.
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
                g.initialize(2048);
                KeyPair pair = g.generateKeyPair();
                // Generating again under the same alias replaces the earlier pair.
                KEYS.put(alias, pair);
                return pair;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            // The password is ignored; an unknown alias gives null.
            return KEYS.containsKey(alias) ? KEYS.get(alias).getPrivate() : null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            // Each call wraps the public key in a new Cert.
            return KEYS.containsKey(alias) ? new Cert(KEYS.get(alias).getPublic()) : null;
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Certificate c = engineGetCertificate(alias);
            return c == null ? null : new Certificate[]{c};
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            // The enumeration is a live, weakly consistent view of the ConcurrentHashMap's keys.
            return Collections.enumeration(KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return KEYS.containsKey(alias);
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // This is the time of the query, not the time the pair was made.
            return new Date();
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Entries come only from Generator; storing one through the KeyStore throws.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }

    static final class Cert extends Certificate {
        private final PublicKey key;

        Cert(PublicKey key) {
            // The type is reported as X.509, but getEncoded returns only the wrapped key's own
            // encoding.
            super("X.509");
            this.key = key;
        }

        @Override
        public byte[] getEncoded() {
            return key.getEncoded();
        }

        @Override
        public void verify(PublicKey k) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void verify(PublicKey k, String sigProvider) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String toString() {
            return "key of the device's store";
        }

        @Override
        public PublicKey getPublicKey() {
            return key;
        }
    }
}
