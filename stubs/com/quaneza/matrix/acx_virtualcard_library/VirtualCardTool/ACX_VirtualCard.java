/*
 * Stand-in for the ACX virtual-card SDK (com.quaneza.matrix.acx_virtualcard_library; not served by any
 * registry): registers a virtual access card with the card server and opens readers over Bluetooth. The card
 * server and the readers are a host and devices that are not rebuilt: the server address is only kept, server
 * calls fail with {"code":"500",...}, a scan finds no reader (or fails with code "201" when Bluetooth is off),
 * and a door action ends with the failure broadcast. Results come on the main thread, as JSON text
 * {"code":..,"message":..}.
 */
package com.quaneza.matrix.acx_virtualcard_library.VirtualCardTool;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class ACX_VirtualCard {

    public static final String ACTION_FAILURE = "com.example.acx_virtualCard_failure";
    public static final String EXTRA_MESSAGE = "com.example.acx_virtualCard_message";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static String sServerAddress;

    public interface Callback {
        void onSuccess(String result);

        void onFailed(String result);
    }

    public interface CallbackWithArrayList {
        void onSuccess(ArrayList<String> result);

        void onFailed(String result);
    }

    private ACX_VirtualCard() {
    }

    public static void ACX_setIPAddress(final String url, Context context, final Callback callback) {
        sServerAddress = url;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(message("0", url));
            }
        });
    }

    public static void ACX_RegisterUser(String activeCode, Context context, Callback callback) {
        serverUnavailable(callback);
    }

    public static void ACX_CheckCardStatus(Context context, String activeCode, Callback callback) {
        serverUnavailable(callback);
    }

    public static void ACX_getQRCodeMsaage(Context context, String activeCode, Callback callback) {
        serverUnavailable(callback);
    }

    public static void ACX_deleteCard(String activeCode, Context context, Callback callback) {
        serverUnavailable(callback);
    }

    /** The cards registered on this phone: none. */
    public static void ACX_getCardRecord(Context context, final CallbackWithArrayList callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new ArrayList<String>());
            }
        });
    }

    public static void ACX_scanBLE(Context context, final CallbackWithArrayList callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final boolean bluetoothOn = adapter != null && adapter.isEnabled();
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (bluetoothOn) {
                    callback.onSuccess(new ArrayList<String>());
                } else {
                    callback.onFailed(message("201", "bluetooth is not open"));
                }
            }
        });
    }

    /** No reader is in reach: the failure broadcast is sent to this app. */
    public static void ACX_connectBLEACtion(final Context context, String activeCode, String id) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(ACTION_FAILURE);
                intent.setPackage(context.getPackageName());
                intent.putExtra(EXTRA_MESSAGE, message("404", "reader not found"));
                context.sendBroadcast(intent);
            }
        });
    }

    public static void ACX_cancelQR() {
    }

    private static void serverUnavailable(final Callback callback) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailed(message("500", "card service not available"));
            }
        });
    }

    private static String message(String code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
