/*
 * Empty Throwable subclass, usable as a distinct error type in error paths.
 */
package com.welbelia.access_acx.fun.accesscredentials.model;

public class UserRefusePermissionError extends Throwable{

}
