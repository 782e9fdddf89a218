package com.module.zjz.bean;

import java.io.Serializable;

/**
 * One ID photo size (for example the one-inch photo): its name, pixel and print size, the allowed
 * background colours and the file requirements. It travels between the screens as the "itembean"
 * extra and is stored with Gson in the saved document ("zjzData"), so the field names are the JSON
 * keys of the type lists.
 */
public class ZjzItemBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String p_name;
    /**
     * Pixel size, width before height, for example "295x413".
     */
    public String p_pix;
    /**
     * Print size in millimetres, width before height, for example "25x35".
     */
    public String p_print;
    /**
     * File extension of the saved photo, for example "jpg".
     */
    public String p_format;
    /**
     * The background colours the size allows, one digit each: 1 white, 2 blue, 3 red, 4 to 6 the
     * gradient backgrounds (see ZjzColorBean).
     */
    public String p_colors = "";
    public String p_info;
    public int p_resolution;
    /**
     * The largest file size in KB; 0 when the size has no limit of its own.
     */
    public int p_size_max;
    /**
     * Background chosen in ZjzSelectColorV2Activity, as "#RRGGBB" strings. A solid colour has the
     * same start and end.
     */
    public String startColor = "#FFFFFF";
    public String endColor = "#FFFFFF";
    public String select_color_id;

    /**
     * The width in pixels from p_pix, 0 when p_pix holds no number.
     */
    public int getWith() {
        return pixPart(0);
    }

    /**
     * The height in pixels from p_pix, 0 when p_pix holds fewer than two numbers.
     */
    public int getHeight() {
        return pixPart(1);
    }

    // p_pix separates the two numbers with "x", "*" or "×", so every non-digit run is a separator.
    private int pixPart(int index) {
        if (p_pix == null) {
            return 0;
        }
        String[] parts = p_pix.trim().split("[^0-9]+");
        int found = 0;
        for (String part : parts) {
            if (part.isEmpty()) {
                continue;
            }
            if (found == index) {
                try {
                    return Integer.parseInt(part);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
            found++;
        }
        return 0;
    }
}
