/*
 * Callback pair that createDoamin wires to a domain: callback gets the IPay reply from success or
 * failure, and complete signals the end.
 */
package com.prisalia.sicpaysdk.domain;

import com.prisalia.lib.api.front.packet.FrontRespHead;
import com.prisalia.lib.api.front.packet.IPay;
import com.prisalia.sicpaysdk.data.SDKDataCommBody;

public interface SDKDomainInterface {

    public void callback(IPay<FrontRespHead, SDKDataCommBody> iPay);

    public void complete();

}
