/*
 * Declares a public class in the upload-cache package that has no members.
 */
package com.welbelia.access_acx.fun.uploadCache;

public class AccessCredentialsObjListCacheWorker {
}
