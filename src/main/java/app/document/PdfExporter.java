/*
 * Builds a PDF with iText that holds one image per page, with an optional logo, user-id mark, page
 * numbers, tiled text watermark and password. createPdf loops over the image paths. It re-encodes
 * each image through loadCompressedImage and scales it into the page, then adds page numbers and a
 * watermark through addPageNumber and addWatermark. Those two methods draw text into Android
 * bitmaps and embed them as PNG. A page width of exactly 1 makes every page 1080 wide and as tall
 * as its image needs.
 */
package app.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WaterMarkInfo;

import com.itextpdf.text.BadElementException;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.PdfContentByte;
import com.obmeren.publicklib.PubBaseApplication;
import com.obmeren.publicklib.model.PubDevice;
import com.obmeren.publicklib.model.UserResultData;

import app.channel2.AppConfig;
import app.log.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public final class PdfExporter {

   /**
    * Draws the number 20 units above the page bottom; position 2 centers it, 3 sets it 50 units in
    * from pageWidth, and any other value leaves x at 20.
    */
   public static void addPageNumber(int position, int pageIndex, Document document, float pageWidth) {
      float xx = 20.0f;
      Log.d("addPageIndex2", String.valueOf(pageWidth));
      if (position == 2) {
         // Center
         xx = pageWidth / 2.0f;
      } else if (position == 3) {
         // Right
         xx = pageWidth - 50.0f;
      }

      float yy = 20.0f;
      float size = pageWidth * 0.03f;

      try {
         // Color 0 with alpha 1.0 becomes opaque black, since createTextBitmap sets alpha to 255
         // after the color.
         Bitmap bitmap = ImageUtils.createTextBitmap("" + pageIndex, 0, size, 1.0f);
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         // PNG is lossless, so quality 10 does not degrade the image.
         bitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);

         Image image = Image.getInstance(baos.toByteArray());

         image.setAbsolutePosition(xx, yy);

         document.add(image);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void addWatermark(PdfWriter writer, Rectangle pagesize, WaterMarkInfo wv) {

      try {

         // Scales the size from screen pixels to page units: a 595-wide page, a 1080-pixel screen
         // and waterSize 40 give about 22.04.
         float wmSize = (pagesize.getRight() - pagesize.getLeft()) / (float) PubDevice.width(PubBaseApplication.instance) * wv.waterSize;
         Bitmap wmBitmap = ImageUtils.createTextBitmap(wv.waterTxt, wv.waterColor, wmSize, wv.waterAlpha);

         /** 逆时针旋转 */
         wmBitmap = ImageUtils.rotateAndFlip(wmBitmap, -45.0f, false);

         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         wmBitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);

         Image wmImage = Image.getInstance(baos.toByteArray());

         // Tiles step by the rotated bitmap's bounding box, which is larger than the unrotated
         // text.
         int wm_w = wmBitmap.getWidth();
         int wm_h = wmBitmap.getHeight();

         final int maxWaterMarkRows = 50;
         final int maxWaterMarkColumns = 60;

         PdfContentByte cb = writer.getDirectContent();
         cb.saveState();

         // Each loop stops once the offset passes the page height or width, so 100-high tiles on
         // an 842-high page give nine rows; the caps bound it at 3000 tiles.
         for (int i = 0; i < maxWaterMarkRows; i++) {
            float yy = i * wm_h;
            if (yy > pagesize.getTop() - pagesize.getBottom()) {
               break;
            }
            for (int k = 0; k < maxWaterMarkColumns; k++) {
               float xx = k * wm_w;
               if (xx > pagesize.getRight() - pagesize.getLeft()) {
                  break;
               }
               wmImage.setAbsolutePosition(xx, yy);
               cb.addImage(wmImage);
            }
         }
         cb.restoreState();

      } catch (IOException | DocumentException e) {
         AppLog.Logger.logErrorWithThrowable(e.getMessage(), e);
      }
   }

   /**
    * A non-empty docPassword encrypts the file, pageNum picks the page-number position with 0
    * meaning none, and compressQuality is the JPEG quality from 0 to 100.
    */
   public static void createPdf(BaseActivity mainActivity, String filename, Rectangle pagesize,
                         List<String> imagelist, WaterMarkInfo wv, boolean addLogo, float margins,
                         int pageNum, String docPassword, int compressQuality) throws IOException, BadElementException {

      float logoW = 0, logoH = 0, paddingTop = 0, gap_margins = 0, margin_r2 = 0;

      // The logo is two fifths of the page width with height ratio 0.3182406: a 595-wide page
      // gives about 238 by 75.74.
      if (addLogo) {
         float width = (pagesize.getRight() - pagesize.getLeft());
         if (width != 1.0f) {
            logoW = width * 2.0f / 5.0f;
            logoH = logoW * 0.3182406f;
            AppLog.Logger.logObject("logw:" + logoW + ", logH:" + logoH + ", pagesize:" + pagesize);
         } else {
            // Width 1 is the image-sized mode; this fixed logo has the same ratio.
            logoW = 463.80002f;
            logoH = 147.6f;
         }
         paddingTop = 20.0f;
         gap_margins = 30;
         margin_r2 = 10f;
      }

      float pageHW_360 = 1f;

      // Extra height beyond the image: logo strip, padding and twice the margins, or just the
      // margins without a logo.
      float marginTop = logoH + paddingTop + margin_r2 + margins * 2f;

      float pageHW_new = pagesize.getRight() - pagesize.getLeft();

      final Rectangle pageSizeRefresh;
      if (pageHW_new == pageHW_360) {
         // This runs outside the try, so in this mode an empty list or an unreadable first image
         // throws before any file is opened.
         Rectangle mPreviewScale = Image.getInstance(imagelist.get(0));
         float h2 = (mPreviewScale.getTop() - mPreviewScale.getBottom()) / (mPreviewScale.getRight() - mPreviewScale.getLeft());
         // Height follows the image's aspect ratio at width 1080: a 3000x4000 image with marginTop
         // 177.6 gives 177.6 + 1440 = 1617.6.
         float new_height = marginTop + 1080f * h2;
         if (new_height > 14000) {
            new_height = 14000;
         }
         pageSizeRefresh = new Rectangle(0, 0,
                 1080f,
                 new_height);
      } else {
         pageSizeRefresh = pagesize;
      }
      Document document = new Document(pageSizeRefresh, margins, margins, margins, margins);
      try {
         PdfWriter writer = PdfWriter.getInstance(document, new FileOutputStream(filename));
         if (!TextUtils.isEmpty(docPassword)) {
            // User and owner password are both docPassword's bytes and only printing is allowed;
            // encryption must be set before document.open.
            writer.setEncryption(docPassword.getBytes(), docPassword.getBytes(), PdfWriter.ALLOW_PRINTING, PdfWriter.STANDARD_ENCRYPTION_128);
         }
         document.open();

         for (int i = 0; i < imagelist.size(); i++) {

            String img_url = imagelist.get(i);
            if (i == 0) {
               // Only the first image goes to FileUtils.recordFile, with a directory derived from
               // filename.
               FileUtils.recordFile(img_url, FileUtils.getParentDir(FileUtils.getParentPath(filename)));
            }
            Rectangle pagesizeA4 = document.getPageSize();
            Image image = loadCompressedImage(img_url, pagesizeA4, compressQuality);
            // Fits within the width less both margins and the height less one margin and the logo
            // strip, keeping aspect ratio.
            image.scaleToFit(pagesizeA4.getRight() - pagesizeA4.getLeft() - margins * 2f,
                    pagesizeA4.getTop() - pagesizeA4.getBottom() - margins - logoH - paddingTop - margin_r2);
            image.setAlignment(1);
            document.add(image);
            if (addLogo) {
               final boolean isNewPdfMarker=AppConfig.showPdfSmwLogo;
               Image logo = Image.getInstance(ImageBytesUtils.readAssetBytes(mainActivity, isNewPdfMarker ? "pdf_mark.png" : "pdf_mark_create.png"));
               // Bottom right: 30 units in from the right edge and 10 above the bottom.
               logo.setAbsolutePosition(pagesizeA4.getRight() - pagesizeA4.getLeft() - logoW - gap_margins, margin_r2);
               logo.scaleAbsolute(logoW, logoH);
               document.add(logo);

               if (UserResultData.getUserId() > 0) {
                  try {
                     /** 插入用户id */
                     Context c = mainActivity;
                     float watermarkSize = PubDevice.width(c) * 0.02f;
                     // This color has no alpha byte, but createTextBitmap then sets alpha to
                     // (int)(0.1 * 255) = 25, giving faint gray.
                     int watermarkColor = 0x616060;
                     float alpha = 0.1f;
                     Bitmap wmBitmap = ImageUtils.createTextBitmap("" + UserResultData.getUserId(), watermarkColor, watermarkSize, alpha);
                     ByteArrayOutputStream baos = new ByteArrayOutputStream();
                     wmBitmap.compress(Bitmap.CompressFormat.PNG, 10, baos);
                     Image wmImage = Image.getInstance(baos.toByteArray());
                     wmImage.setAbsolutePosition(10f, margin_r2);// 靠左
                     document.add(wmImage);
                  } catch (Throwable e) {
                     e.printStackTrace();
                  }
               }
            }

            // pageNum is the position code for addPageNumber; the width passed leaves out one
            // margin.
            if (pageNum != 0) {
               addPageNumber(pageNum, i + 1, document, pagesizeA4.getRight() - pagesizeA4.getLeft() - margins);
            }

            /** add watermark */
            if (wv != null) {
               addWatermark(writer, pagesizeA4, wv);
            }

            // Sets the next page's size before newPage so that page fits the next image, using the
            // same formula and 14000 cap.
            if (pageHW_new == pageHW_360 && i < imagelist.size() - 1) {
               String path = imagelist.get(i + 1);
               Rectangle mPreviewScale = Image.getInstance(path);
               float h2 = (mPreviewScale.getTop() - mPreviewScale.getBottom()) / (mPreviewScale.getRight() - mPreviewScale.getLeft());
               float new_height = marginTop + 1080f * h2;
               if (new_height > 14000) {
                  new_height = 14000;
               }
               document.setPageSize(new Rectangle(0, 0, 1080f, new_height));
            }

            document.newPage();
         }
      } catch (Throwable e) {
         e.printStackTrace();
         AppLog.Logger.logErrorWithThrowable(e.getMessage(), e);
         // Every failure, runtime errors included, is rethrown as IOException, and the finally
         // block closes the document either way.
         throw new IOException(e);
      } finally {
         document.close();
      }
   }

   /**
    * Shrinks the bitmap to 2448 pixels wide only when it is wider than both 2448 and the page,
    * then re-encodes it as JPEG; returns null if iText rejects the bytes.
    */
   public static Image loadCompressedImage(String imgFilePath, Rectangle pagesize, int compressQuality) {

      Bitmap bitmap = BitmapFactory.decodeFile(imgFilePath);

      float new_w = 0, new_h = 0;
      int settingWidth = 2448;

      if (bitmap.getWidth() > settingWidth && bitmap.getWidth() > pagesize.getRight() - pagesize.getLeft()) {
         new_w = settingWidth;
         // Keeps the aspect ratio: a 4000x3000 image becomes 2448x1836.
         new_h = (bitmap.getHeight() * 1.0f / bitmap.getWidth()) * new_w;
      }
      if (new_w != 0 && new_h != 0) {
         bitmap = FileUtils.scaleBitmap(bitmap, (int) new_w, (int) new_h);
      }
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      // 100（表示不压缩）到0（表示压缩到最小）之间
      bitmap.compress(Bitmap.CompressFormat.JPEG, compressQuality, bos);
      AppLog.Logger.logObject("COMPRESS_QUALITY_CREATE_PDF: " + compressQuality);
      Image image = null;
      try {
         image = Image.getInstance(bos.toByteArray());
      } catch (BadElementException | IOException e) {
         e.printStackTrace();
      }
      return image;
   }
}
