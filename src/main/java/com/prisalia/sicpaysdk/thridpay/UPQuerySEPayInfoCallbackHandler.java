/*
 * Adapts the UnionPay SDK's SE info callback interface, loaded by name, to the local
 * QuerySEPayInfoCallback through a dynamic proxy. Each proxied call is routed by method name.
 * onResult fills the SE name, type, card count and extras. Any other method is treated as an error
 * and fills name, type, error code and description. Both paths report through the local callback's
 * onResult, so the receiver tells them apart by the fields set.
 */
package com.prisalia.sicpaysdk.thridpay;

import android.os.Bundle;
import android.text.TextUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class UPQuerySEPayInfoCallbackHandler implements InvocationHandler {

    private final String METHOD_RESULT = "onResult";
    private final String METHOD_ERROR = "onError";
    private QuerySEPayInfoCallback querySEPayInfoCallback;
    private SEPayintfoModel sePayintfoModel;

    public UPQuerySEPayInfoCallbackHandler(QuerySEPayInfoCallback querySEPayInfoCallback) {
        this.querySEPayInfoCallback = querySEPayInfoCallback;
    }

	private Bundle getBundleFromArgs(Object[] args, int index) {
		Object arg = getObjectFromArgs(args, index);
		if (arg != null && arg instanceof Bundle) {
			return (Bundle) arg;
		}
		// A missing or non-Bundle argument yields an empty Bundle, so the model never holds null
		// extras.
		return new Bundle();
	}

	private int getIntFromArgs(Object[] args, int index) {
		// A null argument becomes the string "null", which fails isDigitsOnly and gives 0. A value
		// such as "-1" also gives 0, since the minus sign is not a digit.
		String arg = String.valueOf(getObjectFromArgs(args, index));	//防止为null
		if (!TextUtils.isEmpty(arg) && TextUtils.isDigitsOnly(arg)) {
			return Integer.parseInt(arg);
		}
		return 0;
	}

	/**
	 * A null array or an index past the end returns "" rather than null, so String.valueOf on the
	 * result gives an empty string, not "null".
	 */
	private Object getObjectFromArgs(Object[] args, int index) {
		if (args == null) {
			return "";
		}
		if (args.length > index) {
			return args[index];
		}
		return "";
	}

    /**
     * Arguments are read by position: 0 name, 1 type, 2 error code, 3 error description.
     */
    private void onError(Object[] args) {
        sePayintfoModel = new SEPayintfoModel();
        sePayintfoModel.setSEName(String.valueOf(getObjectFromArgs(args, 0)));
        sePayintfoModel.setSeType(String.valueOf(getObjectFromArgs(args, 1)));
        sePayintfoModel.setErrorCode(String.valueOf(getObjectFromArgs(args, 2)));
        sePayintfoModel.setErrorDesc(String.valueOf(getObjectFromArgs(args, 3)));
        if (querySEPayInfoCallback != null) {
            querySEPayInfoCallback.onResult(sePayintfoModel);
        }
    }

    private void onResult(Object[] args) {
        sePayintfoModel = new SEPayintfoModel();
        sePayintfoModel.setSEName(String.valueOf(getObjectFromArgs(args, 0)));
        sePayintfoModel.setSeType(String.valueOf(getObjectFromArgs(args, 1)));
        sePayintfoModel.setCardNumbers(getIntFromArgs(args, 2));
        sePayintfoModel.setReserved(getBundleFromArgs(args, 3));
        if (querySEPayInfoCallback != null) {
            querySEPayInfoCallback.onResult(sePayintfoModel);
        }
    }

    /**
     * Returns null for every call, which suits void callback methods. The two println calls only
     * trace the method name and return type to standard output.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String methodName = method.getName();
        if (METHOD_RESULT.equals(methodName)) {
            onResult(args);
        } else {
            onError(args);
        }
        System.out.println("调用的方法名称为:" + methodName);
        Class returnClass = method.getReturnType();
        System.out.println("返回的类型为" + returnClass.getName());
        return null;
    }

    public static Class loadUPQuerySEPayInfoCallbackClass() throws ClassNotFoundException {
        Class clazz = Class.forName("com.unionpay.UPQuerySEPayInfoCallback");
        return clazz;
    }

    /**
     * Throws ClassNotFoundException when the UnionPay callback class can't be found; the proxy is
     * defined with this class's own loader.
     */
    public static Object newInstance(QuerySEPayInfoCallback querySEPayInfoCallback) throws ClassNotFoundException {
        return Proxy.newProxyInstance(UPQuerySEPayInfoCallbackHandler.class.getClassLoader(),
                new Class[] {loadUPQuerySEPayInfoCallbackClass()}, new UPQuerySEPayInfoCallbackHandler(querySEPayInfoCallback));
    }
}
