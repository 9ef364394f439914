/*
 * Declares an empty class with no fields or methods.
 */
package com.welbelia.access_acx.fun.accesscredentials.model;

public class AccessGetPermissionCacheWorker {
}
