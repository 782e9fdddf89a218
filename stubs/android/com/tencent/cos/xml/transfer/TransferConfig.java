// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml): transfer settings.
package com.tencent.cos.xml.transfer;

/** Network timeouts of the transfers (the callers use the defaults). */
public class TransferConfig {
    final int connectTimeoutMs;
    final int readTimeoutMs;

    private TransferConfig(Builder builder) {
        connectTimeoutMs = builder.connectTimeoutMs;
        readTimeoutMs = builder.readTimeoutMs;
    }

    public static class Builder {
        private int connectTimeoutMs = 15000;
        private int readTimeoutMs = 60000;

        public TransferConfig build() {
            return new TransferConfig(this);
        }
    }
}
