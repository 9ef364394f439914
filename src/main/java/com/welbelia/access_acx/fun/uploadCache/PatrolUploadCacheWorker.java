/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.welbelia.access_acx.fun.uploadCache;

public class PatrolUploadCacheWorker {
}
