/*
 * Adapts the untyped Observable callback to a typed one for front results. update first calls
 * complete, then passes the object on to the abstract typed update only when it is an IPay.
 */
package com.prisalia.lib.api.front;

import com.prisalia.core.task.ResultObserver;
import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;

import java.io.Serializable;
import java.util.Observable;

public abstract class FrontRespObserver<FrontBody extends Serializable> extends ResultObserver<IPay<FrontRespHead, FrontBody>> {

    public abstract void update(Observable observable, IPay<FrontRespHead, FrontBody> iPay);

    @Override
    public void update(Observable observable, Object obj) {
        complete();
        if (obj instanceof IPay) {
            update(observable, (IPay<FrontRespHead, FrontBody>) obj);
        }
    }

    /**
     * Empty by default; it runs for every notification, including ones that are not IPay.
     */
    public void complete() {
    }
}
