/*
 * Turns an OCR result into plain text: input starting with "{" is parsed with Gson as ResultData
 * and each line's text is joined with a trailing newline.
 */
package app.document;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ResultData;

import com.google.gson.Gson;

public final class OcrResultParser {

   public static String extractText(String x) {
      // Input that does not start with "{" is returned unchanged.
      if (x.startsWith("{")) {
         StringBuilder strbu = new StringBuilder();
         try {
            Gson gson = new Gson();
            ResultData data = gson.fromJson(x, ResultData.class);
            for (ResultData.Lines line : data.lines) {
               strbu.append(line.text);
               strbu.append("\n");
            }
            x = strbu.toString();
         } catch (Exception ex) {
            // unparsable result: return the raw text
         }
      }
      return x;
   }
}
