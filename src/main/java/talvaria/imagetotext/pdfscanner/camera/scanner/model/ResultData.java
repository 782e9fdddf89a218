/*
 * Holds a text recognition result: overall text, image size and angle, and lines that each carry a
 * quadrilateral position. A line maps its corners from original image pixels into view
 * coordinates, as an axis-aligned Region or as a closed Path.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.graphics.Path;
import android.graphics.Region;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ResultData {
    public String text;
    public java.util.List<Lines> lines=new ArrayList<>();
    public int height;
    public int width;
    public int angle;

    public static class Lines {
        public int angle;
        public int direction;
        /**
         * Four corner points as x,y pairs: even indexes are x, odd are y; getRegion and getRect
         * need at least eight values.
         */
        public double[] position;
        public String text;
        public int handwritten;
        public String type;
        /**
         * Defaults to true for each line created in code.
         */
        public boolean checked = true;
        public double score;

        /**
         * 除以downScale
         */
        public double getLR(double ori, double cu_image_w, double x) {
            // Scales by displayed width over original width; for ori 2000, cu_image_w 1000 and x
            // 600 this gives 300.
            return x * cu_image_w / ori;
        }

        public double getTB(double ori, double cu_image_w, double cu_h_w_ratio, double x) {
            // With cu_h_w_ratio equal to ori_h / ori_w and ori equal to ori_h, this reduces to
            // getLR's factor: ori_w 2000, ori_h 3000, cu_image_w 1000 and y 600 give 600 * 1000 *
            // 1.5 / 3000 = 300, so both axes scale alike.
            return x * cu_image_w * cu_h_w_ratio / ori;
        }

        /**
         * These identity helpers only unbox the Integer for the stream mapping.
         */
        private int xMin(Integer x) {
            return x;
        }

        private int xMax(Integer x) {
            return x;
        }

        private int yMin(Integer y) {
            return y;
        }

        private int yMax(Integer y) {
            return y;
        }

        /**
         * Each corner is mapped, multiplied by scale, offset by the view origin and truncated to
         * int; the result is the bounding box of the four corners as left, top, right, bottom.
         */
        public Region getRegion(double ori_w, double ori_h, double cu_image_w, double scale, double ImageViewX, double ImageViewY) {
            double cu_h_w_ratio = ori_h / ori_w;
            Integer X1 = (int) (getLR(ori_w, cu_image_w, position[0]) * scale + ImageViewX);
            Integer X2 = (int) (getLR(ori_w, cu_image_w, position[2]) * scale + ImageViewX);
            Integer X3 = (int) (getLR(ori_w, cu_image_w, position[4]) * scale + ImageViewX);
            Integer X4 = (int) (getLR(ori_w, cu_image_w, position[6]) * scale + ImageViewX);

            Integer Y1 = (int) (getTB(ori_h, cu_image_w, cu_h_w_ratio, position[1]) * scale + ImageViewY);
            Integer Y2 = (int) (getTB(ori_h, cu_image_w, cu_h_w_ratio, position[3]) * scale + ImageViewY);
            Integer Y3 = (int) (getTB(ori_h, cu_image_w, cu_h_w_ratio, position[5]) * scale + ImageViewY);
            Integer Y4 = (int) (getTB(ori_h, cu_image_w, cu_h_w_ratio, position[7]) * scale + ImageViewY);
            java.util.List<Integer> xList = Arrays.asList(X1, X2, X3, X4);
            java.util.List<Integer> yList = Arrays.asList(Y1, Y2, Y3, Y4);

            return new Region(
                    xList.stream().mapToInt(this::xMin).min().getAsInt(),
                    yList.stream().mapToInt(this::yMin).min().getAsInt(),
                    xList.stream().mapToInt(this::xMax).max().getAsInt(),
                    yList.stream().mapToInt(this::yMax).max().getAsInt()
            );
        }


        /**
         * Unlike getRegion, keeps the corners as floats and in position order, ending with a line
         * back to the first corner to close the outline.
         */
        public Path getRect(double ori_w, double ori_h, double cu_image_w, double scale, double ImageViewX, double ImageViewY) {
            double cu_h_w_ratio = ori_h / ori_w;
            Path rectPath = new Path();

            rectPath.moveTo((float) (getLR(ori_w, cu_image_w, position[0]) * scale + ImageViewX), (float) (getTB(ori_h, cu_image_w, cu_h_w_ratio, position[1]) * scale + ImageViewY));
            rectPath.lineTo((float) (getLR(ori_w, cu_image_w, position[2]) * scale + ImageViewX), (float) (getTB(ori_h, cu_image_w, cu_h_w_ratio, position[3]) * scale + ImageViewY));
            rectPath.lineTo((float) (getLR(ori_w, cu_image_w, position[4]) * scale + ImageViewX), (float) (getTB(ori_h, cu_image_w, cu_h_w_ratio, position[5]) * scale + ImageViewY));
            rectPath.lineTo((float) (getLR(ori_w, cu_image_w, position[6]) * scale + ImageViewX), (float) (getTB(ori_h, cu_image_w, cu_h_w_ratio, position[7]) * scale + ImageViewY));
            rectPath.lineTo((float) (getLR(ori_w, cu_image_w, position[0]) * scale + ImageViewX), (float) (getTB(ori_h, cu_image_w, cu_h_w_ratio, position[1]) * scale + ImageViewY));

            return rectPath;
        }
    }
}
