/*
 * Shared defaults: multipart boundary, UTF-8 charset, status codes and millisecond timeouts; 999
 * marks a request that never obtained an HTTP status.
 */
package com.prisalia.lib.willnet;

public class Constant {
    public static final String BOUNDARY = "--------------Upload";
    public static final String MULTIPART_FORM_DATA="Multipart/form-data";
    public static final String CHARSET = "UTF-8";
    public static final int HTTP_STATUS_SUCCESS=200;
    public static final int HTTP_STATUS_NOT_FIND=404;
    public static final int DEFULT_READ_TIMEOUT=60000;
    public static final int DEFULT_CONNECT_TIMEOUT=10000;
    public static final int HTTP_STATUS_PACKAGE_ERROR = 999;
}
