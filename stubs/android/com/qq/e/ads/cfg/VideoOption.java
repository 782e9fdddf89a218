// Stand-in for the GDT SDK's VideoOption; the app only builds the default option.
package com.qq.e.ads.cfg;

public class VideoOption {
    private VideoOption() {
    }

    public static class Builder {
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
