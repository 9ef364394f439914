/*
 * Callback pair reporting whether an environment data load finished successfully or failed.
 */
package com.prisalia.lib.api.front.comm.service;

public interface CommConfigLoadHandler {
    void loadSucc();

    void loadFail();
}
