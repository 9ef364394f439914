/*
 * Empty bean with no fields or methods.
 */
package com.welbelia.fun.LocalReload.other.model.bean;

public class ResultBean {
}
