// Stand-in for the Tencent COS XML SDK (com.tencent.cos.xml): where the buckets live.
package com.tencent.cos.xml;

/** Region and scheme of the bucket hosts; see {@link CosXmlService} for the URL built from them. */
public class CosXmlServiceConfig {
    private final String region;
    private final boolean https;

    private CosXmlServiceConfig(Builder builder) {
        this.region = builder.region;
        this.https = builder.https;
    }

    public String getRegion() {
        return region;
    }

    /** "https" or "http". */
    public String getProtocol() {
        return https ? "https" : "http";
    }

    public static class Builder {
        private String region = "ap-guangzhou";
        private boolean https = true;

        /** The bucket's region, e.g. "ap-shanghai". */
        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder isHttps(boolean https) {
            this.https = https;
            return this;
        }

        public CosXmlServiceConfig builder() {
            return new CosXmlServiceConfig(this);
        }
    }
}
