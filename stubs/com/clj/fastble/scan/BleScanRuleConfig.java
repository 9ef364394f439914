/*
 * Stand-in for FastBle 2.3 (com.clj.fastble; not served by any registry): the scan settings: how long a scan lasts and which
 * services it looks for.
 */
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {

    private long scanTimeOut = 10000;
    private UUID[] serviceUuids;

    public long getScanTimeOut() {
        return scanTimeOut;
    }

    public static class Builder {
        private long scanTimeOut = 10000;
        private UUID[] serviceUuids;

        public Builder setScanTimeOut(long millis) {
            scanTimeOut = millis;
            return this;
        }

        public Builder setServiceUuids(UUID[] uuids) {
            serviceUuids = uuids;
            return this;
        }

        public BleScanRuleConfig build() {
            BleScanRuleConfig config = new BleScanRuleConfig();
            config.scanTimeOut = scanTimeOut;
            config.serviceUuids = serviceUuids;
            return config;
        }
    }
}
