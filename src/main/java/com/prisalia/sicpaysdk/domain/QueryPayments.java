/*
 * Domain handler over DataCommBody whose complete and succ overrides are both empty, so neither
 * callback does anything here.
 */
package com.prisalia.sicpaysdk.domain;

import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.lib.data.front.DataCommBody;
import com.prisalia.lib.domain.DomainCommInterface;

public class QueryPayments extends DomainCommInterface<DataCommBody> {
    @Override
    public void complete() {

    }

    @Override
    public void succ(IPay iPay) {

    }
}
