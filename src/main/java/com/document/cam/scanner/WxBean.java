package com.document.cam.scanner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The files that the WeChat mini program hands back for import: each with its name and download
 * URL, and the local path once downloaded.
 */
public class WxBean implements Serializable {
    public List<WxFile> files = new ArrayList<>();

    public static class WxFile implements Serializable {
        public String name;
        public String fileUrl;
        public String savePath;
    }
}
