/*
 * Stand-in for MMKV (com.tencent:mmkv). The served AAR is native only (libmmkv.so for Android
 * ABIs) and cannot load on the JVM that runs the app here, so this class keeps the members the
 * app calls and stores values for real: in memory, and in one properties file per MMKV id under
 * <files dir>/mmkv/, rewritten on every change. Only string values are needed by the callers.
 */
package com.tencent.mmkv;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MMKV {

    public static final int SINGLE_PROCESS_MODE = 1;
    public static final int MULTI_PROCESS_MODE = 2;

    private static final String DEFAULT_ID = "mmkv.default";
    private static final Map<String, MMKV> sInstances = new HashMap<>();
    private static String sRootDir;

    private final File mFile;
    private final Properties mValues = new Properties();

    private MMKV(File file) {
        mFile = file;
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                mValues.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + file, e);
            }
        }
    }

    /**
     * Must be called once (in Application.onCreate) before any instance is used.
     *
     * @return the root directory of the stores
     */
    public static synchronized String initialize(Context context) {
        File root = new File(context.getFilesDir(), "mmkv");
        if (!root.exists() && !root.mkdirs()) {
            throw new IllegalStateException("cannot create " + root);
        }
        if (!root.getAbsolutePath().equals(sRootDir)) {
            sInstances.clear(); // the stores of another files dir (another install) are not this one's
        }
        sRootDir = root.getAbsolutePath();
        return sRootDir;
    }

    public static MMKV defaultMMKV() {
        return mmkvWithID(DEFAULT_ID);
    }

    public static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, SINGLE_PROCESS_MODE);
    }

    /**
     * The mode is accepted for the callers' sake; this app runs in one process.
     */
    public static synchronized MMKV mmkvWithID(String mmapID, int mode) {
        if (sRootDir == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        MMKV mmkv = sInstances.get(mmapID);
        if (mmkv == null) {
            mmkv = new MMKV(new File(sRootDir, mmapID));
            sInstances.put(mmapID, mmkv);
        }
        return mmkv;
    }

    public synchronized String getString(String key, String defValue) {
        return mValues.getProperty(key, defValue);
    }

    public synchronized MMKV putString(String key, String value) {
        if (value == null) {
            mValues.remove(key);
        } else {
            mValues.setProperty(key, value);
        }
        save();
        return this;
    }

    public synchronized MMKV remove(String key) {
        if (mValues.remove(key) != null) {
            save();
        }
        return this;
    }

    public synchronized String[] allKeys() {
        return mValues.stringPropertyNames().toArray(new String[0]);
    }

    private void save() {
        try (OutputStream out = new FileOutputStream(mFile)) {
            mValues.store(out, null);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write " + mFile, e);
        }
    }
}
