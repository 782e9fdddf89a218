/*
 * Models one checked answer parsed by Gson from a JSON array whose keys are capitalized, with a
 * bounding box in original image pixels. getRect maps that box into view coordinates with the same
 * scaling as the text-line model, ordering corners so the Rect is never inverted.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.graphics.Rect;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class WorkCheckBean {
    @SerializedName("Item")
    public String item;
    /**
     * Has no SerializedName, so Gson can only fill it from a key spelled aPos.
     */
    public int aPos;
    @SerializedName("ItemString")
    public String itemString;
    @SerializedName("Answer")
    public String answer;
    @SerializedName("ItemCoord")
    public ItemCoordBean itemCoord;

    /**
     * item 为 NO 表示答错
     */
    public boolean isError() {
        // A null item throws NullPointerException here.
        return item.equals("NO");
    }


    public static class ItemCoordBean {
        @SerializedName("X")
        public float x;
        @SerializedName("Y")
        public float y;
        @SerializedName("Height")
        public float height;
        @SerializedName("Width")
        public float width;

        @Override
        public String toString() {
            return "ItemCoordBean{" +
                    "x=" + x +
                    ", y=" + y +
                    ", height=" + height +
                    ", width=" + width +
                    '}';
        }
    }

    /**
     * Returns null when json is null or empty, as Gson does, and throws on malformed JSON.
     */
    public static List<WorkCheckBean> getListData(String json) {
        Gson gson = new Gson();
        List<WorkCheckBean> listImageInfo = gson.fromJson(json, new TypeToken<List<WorkCheckBean>>() {
        }.getType());
        return listImageInfo;
    }

    @Override
    public String toString() {
        return "WorkCheckBean{" +
                "item='" + item + '\'' +
                ", itemString='" + itemString + '\'' +
                ", answer='" + answer + '\'' +
                ", itemCoord=" + itemCoord +
                '}';
    }


    /**
     * 除以downScale
     */
    public double getLR(double ori, double cu_image_w, double x) {
        return x * cu_image_w / ori;
    }

    public double getTB(double ori, double cu_image_w, double cu_h_w_ratio, double x) {
        return x * cu_image_w * cu_h_w_ratio / ori;
    }

    /**
     * For ori_w 2000, ori_h 3000, cu_image_w 1000, scale 2, offsets 10 and 20, and a box at
     * 100,200 sized 50 by 40: left 110, right 160, top 220, bottom 260. itemCoord must be
     * non-null.
     */
    public Rect getRect(double ori_w, double ori_h, double cu_image_w, double scale, double zoomedImageViewX, double zoomedImageViewY) {
        double cu_h_w_ratio = ori_h / ori_w;
        double currentScale=scale;
        double left = getLR(ori_w, cu_image_w, itemCoord.x) * currentScale + zoomedImageViewX;
        double top = getTB(ori_h, cu_image_w, cu_h_w_ratio, itemCoord.y) * currentScale + zoomedImageViewY;

        double right = getLR(ori_w, cu_image_w, itemCoord.x + itemCoord.width) * currentScale + zoomedImageViewX;
        double bottom = getTB(ori_h, cu_image_w, cu_h_w_ratio, itemCoord.y + itemCoord.height) * currentScale + zoomedImageViewY;

        // Min and max keep left at most right and top at most bottom even for a negative width or
        // height; the int casts then truncate.
        double l = Math.min(left, right);
        double t = Math.min(top, bottom);
        double r = Math.max(left, right);
        double b = Math.max(top, bottom);
        return new Rect((int) l, (int) t, (int) r, (int) b);
    }
}
