/*
 * Adds no members; it narrows FrontApiObserver for data-layer callers.
 */
package com.prisalia.lib.data.front;

import com.prisalia.lib.api.front.FrontApiObserver;

import java.io.Serializable;

public abstract class DataAbserver<RespBody extends Serializable> extends FrontApiObserver<RespBody> {
}
