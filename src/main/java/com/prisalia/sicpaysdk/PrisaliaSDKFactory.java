/*
 * Passes cashier inputs between screens by serialising the order, request and payment-list JSON to
 * strings in a Bundle. It launches the cashier home fragment inside PrisaliaActivity for a result,
 * and the receiving side parses the strings back.
 */
package com.prisalia.sicpaysdk;

import android.app.Activity;
import android.os.Bundle;

import com.prisalia.R;
import com.prisalia.base.PrisaliaActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PrisaliaSDKFactory {
	private static final String PAY_ORDER = "payOrder";
	private static final String PAY_REQUEST = "payRequest";
	private static final String PAY_PAYMNETS = "payments";

	static void startCashier(Activity activity, JSONObject payOrder, JSONObject payRequest, JSONArray payments) {
		// This overload uses the default receive title from resources.
		startCashier(activity, payOrder, payRequest, payments, activity.getString(R.string.prisalia_cashier_title_receive));
	}

	static void startCashier(Activity activity, JSONObject payOrder, JSONObject payRequest, JSONArray payments, String title) {
		Bundle bundle = buildCashierArguments(payOrder, payRequest, payments);
		bundle.putBoolean("KEY_SHOW_TITLE", false);
		bundle.putString("KEY_TITLE", title);
		// The caller's onActivityResult must check for request code 0xFF01 to pick up the
		// cashier's result.
		activity.startActivityForResult(PrisaliaActivity.intentForFragment(activity, PrisaliaCashierHomeFragment.class).putExtras(bundle), 0xFF01);
	}

	static Bundle buildCashierArguments(JSONObject payOrder, JSONObject payRequest, JSONArray payments) {
		Bundle bundle = new Bundle();
		// All three inputs must be non-null, because toString is called on each one directly.
		bundle.putString(PAY_ORDER, payOrder.toString());
		bundle.putString(PAY_REQUEST, payRequest.toString());
		bundle.putString(PAY_PAYMNETS, payments.toString());
		return bundle;
	}

	static JSONObject fetchOrderFromArguments(Bundle argument) throws JSONException {
		String def = "{}";
		// A missing key falls back to an empty object, or an empty array for payments, so absent
		// data parses as empty; a malformed string still throws JSONException.
		String json = argument.getString(PAY_ORDER, def);
		return new JSONObject(json);
	}

	static JSONObject fetchPayRequestFromArguments(Bundle argument) throws JSONException {
		String def = "{}";
		String json = argument.getString(PAY_REQUEST, def);
		return new JSONObject(json);
	}

	static JSONArray fetchPatmentsFromArguments(Bundle argument) throws JSONException {
		String def = "[]";
		String json = argument.getString(PAY_PAYMNETS, def);
		return new JSONArray(json);
	}
}
