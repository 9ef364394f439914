package com.prisalia.sicpaysdk.domain;

import com.prisalia.a.b.a_2;
import com.prisalia.lib.api.front.packet.IPay;

/**
 * Both callbacks are empty, so this class does nothing on completion or success.
 */
public class QueryPayments extends a_2 {
    @Override
    public void complete() {

    }

    @Override
    public void succ(IPay iPay) {

    }
}
