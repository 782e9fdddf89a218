// Stands in for the work the backend and the outside APIs do. Real work by served packages: OCR by
// Debian's tesseract-ocr (eng+chi_sim), answered as the backend's pictureTextTi result and Baidu's
// words_result; text to .docx/.xls and slides by Apache POI; PDF to text, images and back by PDFBox.
// Plain stand-ins, each marked where it stands: text and photo translation, the AI answer, object
// counting, homework checking, watermark removal, exam-paper cleanup and body segmentation; each
// answers from the input it got.
package stubs.server;

import com.google.gson.*;

import org.apache.pdfbox.pdmodel.*;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.*;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.ss.usermodel.*;
import org.apache.poi.xslf.usermodel.*;
import org.apache.poi.xwpf.usermodel.*;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import javax.imageio.ImageIO;

import stubs.server.StandInServer.Part;
import stubs.server.StandInServer.Req;

import static stubs.server.StandInServer.fail;
import static stubs.server.StandInServer.obj;
import static stubs.server.StandInServer.ok;
import static stubs.server.StandInServer.saveFile;

/**
 * Answers the app's work endpoints and Baidu's OCR, translation and body-segmentation calls from
 * local code: route and baidu pick the work by request path, and the image answers read the upload
 * or base64 image through image. ocr runs the tesseract command and groups its TSV words into
 * lines, which the text, table, homework-checking, Baidu OCR and photo-translation answers all
 * build on. convert stores a job under a new fileNo in the shared jobs map, answers that fileNo at
 * once and finishes on a thread pool, and getConvertStatus later reads the job's state, url and
 * message from the same map. Baidu image calls are accepted only with a token that the token
 * endpoint issued earlier in this process. AI chats keep posted messages in the chats map until
 * the SSE stream call for that chatToken drains them.
 */
final class Work {
    /** Fonts for the PDFs made here: Debian's fonts-dejavu-core (Latin) and fonts-droid-fallback (CJK). */
    private static final String[] FONTS = {"/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf",
            "/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf"};
    private static final ExecutorService JOBS = Executors.newCachedThreadPool();
    /** Conversion jobs by fileNo: state 1 running, 2 done, 3 failed. */
    private static final Map<String, JsonObject> jobs = new ConcurrentHashMap<>();
    private static final Map<String, JsonObject> chats = new ConcurrentHashMap<>();
    private static final Set<String> baiduTokens = ConcurrentHashMap.newKeySet();
    private static String langs;

    private Work() {
    }

    // ---- backend work endpoints ------------------------------------------------------------

    static Object route(Req r) throws Exception {
        String p = r.path;
        String conv = "/scanner/api/identify/pdf/converter/";
        if (p.startsWith(conv) && (p.endsWith("/upload") || p.endsWith("/pdf/2/word"))) {
            return convert(r, p.endsWith("/word") ? "pdf2word" : p.substring(conv.length(), p.length() - 7));
        }
        if (p.startsWith("/scanner/api/ai/")) {
            return ai(r);
        }
        if (p.endsWith("/getConvertStatus")) {
            JsonObject job = jobs.get(r.q.getOrDefault("fileNo", ""));
            if (job == null) {
                return fail(404, "任务不存在");
            }
            int state = job.get("state").getAsInt();
            if (p.contains("/ti/")) {
                return ok(obj("State", state == 2 ? "JS_Complete" : state == 3 ? "JS_Failed" : "JS_Processing",
                        "url", get(job, "url"), "pdfUrl", get(job, "pdfUrl"), "reason", state == 3 ? "转换失败" : ""));
            }
            return ok(obj("status", state, "fileStorageUrl", get(job, "url"), "message", get(job, "message")));
        }
        if (p.equals("/scanner/api/convert/base64Text2Docx")) {
            String text = Accounts.str(r.json(), "text");
            try { // the app sends the text base64-encoded; plain text is taken as it is
                String decoded = new String(Base64.getDecoder().decode(text.trim()), StandardCharsets.UTF_8);
                text = decoded.contains("\uFFFD") ? text : decoded;
            } catch (IllegalArgumentException plain) {
                // plain text
            }
            return ok(saveFile(r, "text.docx", docx(List.of(text))));
        }
        Part f = r.file();
        BufferedImage img = f == null ? null : image(f.data);
        if (img == null) {
            return fail(400, "没有上传图片");
        }
        switch (p) {
            case "/scan/api/upload/crop":
                return ok(obj("file", saveFile(r, "crop_" + f.filename, f.data), "points", r.param("points")));
            case "/scanner/api/identify/text/pictureTextTi":
                return ok(obj("result", StandInServer.GSON.toJson(ocr(img).resultData())));
            case "/scanner/api/identify/text/excel":
            case "/scanner/api/identify/text/excel-ti": {
                List<List<String>> rows = new ArrayList<>();
                JsonArray cells = new JsonArray();
                for (Line l : ocr(img).lines) {
                    List<String> row = cells(l.cells);
                    for (int c = 0; c < row.size(); c++) {
                        cells.add(obj("start_row", rows.size(), "end_row", rows.size(), "start_col", c, "end_col", c, "text", row.get(c)));
                    }
                    rows.add(row);
                }
                String url = saveFile(r, "table.xls", xls(rows));
                return p.endsWith("-ti") ? ok(obj("url", url, "json", obj("result", obj("tables",
                        StandInServer.arr(obj("table_cells", cells)), "lines", rows.size())))) : ok(url);
            }
            case "/scanner/api/identify/image/quickCalc":
                return ok(obj("json", obj("Items", checkHomework(ocr(img)))));
            case "/scanner/api/identify/image/count":
                return ok(obj("points", StandInServer.GSON.toJson(count(img)), "type", r.param("type")));
            case "/scanner/api/identify/image/watermarkRemove-ti":
                return ok(obj("fileUrl", saveFile(r, "clean.jpg", jpg(whiten(img, false)))));
            case "/scanner/api/identify/image/paperRemoval":
                return ok(obj("fileUrl", saveFile(r, "paper.jpg", jpg(whiten(img, true)))));
            case "/scanner/api/identify/image/imageTrans": {
                Ocr o = ocr(img);
                String src = o.text();
                JsonObject inner = obj("pasteImg", Base64.getEncoder().encodeToString(png(paste(img, o, r.param("to")))),
                        "sumSrc", src, "sumDst", translate(src, r.param("to")), "message", o.lines.isEmpty() ? "未识别到文字" : "");
                return ok(obj("data", inner.toString()));
            }
            default:
                return fail(404, "no such endpoint: " + p);
        }
    }

    private static String get(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    private static List<String> cells(String line) {
        return List.of(line.trim().split("\\s{2,}|\t"));
    }

    // ---- Baidu (aip.baidubce.com, api.fanyi.baidu.com) --------------------------------------

    static Object baidu(Req r) throws Exception {
        String p = r.path;
        // Only a non-empty client_id is required here; client_secret and grant_type are never
        // checked, whereas Baidu's token endpoint rejects credentials and grant types it does not
        // know.
        if (p.equals("/oauth/2.0/token")) {
            if (r.param("client_id").isEmpty()) {
                return obj("error", "invalid_client", "error_description", "unknown client id");
            }
            String token = "24.standin" + UUID.randomUUID().toString().replace("-", "");
            // Issued tokens stay valid for the life of the process and never expire here, although
            // the answer gives Baidu's expires_in of 2592000 seconds, which is 30 days.
            baiduTokens.add(token);
            return obj("access_token", token, "expires_in", 2592000, "refresh_token", "25.standin",
                    "scope", "public vis-ocr_ocr brain_body_analysis", "session_key", "", "session_secret", "");
        }
        // No appid, salt or sign is read here, so every request is served, while Baidu's translate
        // API refuses a request whose signature does not match its account. When from is empty or
        // auto, the source language is only guessed: zh if q holds any CJK character, otherwise
        // en.
        if (p.equals("/api/trans/vip/translate")) {
            String q = r.param("q");
            String from = r.param("from").isEmpty() || r.param("from").equals("auto") ? (hasCjk(q) ? "zh" : "en") : r.param("from");
            JsonArray list = new JsonArray();
            for (String line : q.split("\n")) {
                list.add(obj("src", line, "dst", translate(line, r.param("to"))));
            }
            return q.isEmpty() ? obj("error_code", "54000", "error_msg", "PARAM_FROM_TO_OR_Q_EMPTY")
                    : obj("from", from, "to", r.param("to"), "trans_result", list);
        }
        long logId = System.nanoTime() % 1_000_000_000_000L;
        if (!baiduTokens.contains(r.q.getOrDefault("access_token", ""))) {
            return obj("log_id", logId, "error_code", 110, "error_msg", "Access token invalid or no longer valid");
        }
        BufferedImage img;
        try {
            img = image(Base64.getMimeDecoder().decode(r.param("image")));
        } catch (IllegalArgumentException e) {
            img = null;
        }
        if (img == null) {
            return obj("log_id", logId, "error_code", 216201, "error_msg", "image format error");
        }
        // Every path under /rest/2.0/ocr/ gets the same general-text answer with words and
        // paragraphs, whereas Baidu's separate OCR methods, such as ID card or table recognition,
        // each answer in their own shape.
        if (p.startsWith("/rest/2.0/ocr/")) {
            Ocr o = ocr(img);
            JsonArray words = new JsonArray();
            Map<Integer, JsonArray> paragraphs = new LinkedHashMap<>();
            for (int i = 0; i < o.lines.size(); i++) {
                Line l = o.lines.get(i);
                words.add(obj("words", l.text, "location", obj("left", l.x, "top", l.y, "width", l.w, "height", l.h)));
                paragraphs.computeIfAbsent(l.block, b -> new JsonArray()).add(i);
            }
            JsonArray paras = new JsonArray();
            paragraphs.values().forEach(idx -> paras.add(obj("words_result_idx", idx)));
            return obj("log_id", logId, "direction", 0, "words_result_num", o.lines.size(), "words_result", words,
                    "paragraphs_result_num", paras.size(), "paragraphs_result", paras);
        }
        // person_num is fixed at 1 and only foreground is returned, while Baidu's body_seg counts
        // the people it finds and also returns label and score maps.
        if (p.equals("/rest/2.0/image-classify/v1/body_seg")) {
            return obj("log_id", logId, "person_num", 1, "foreground", Base64.getEncoder().encodeToString(png(cutBackground(img))));
        }
        return obj("log_id", logId, "error_code", 3, "error_msg", "Unsupported openapi method");
    }

    // ---- OCR by tesseract --------------------------------------------------------------------

    static final class Line {
        String text = "";
        /** The words with a tab where the gap before a word is wider than the line is high: table cells. */
        String cells = "";
        int end;
        int x, y, w, h, block;
        double conf, words;
    }

    static final class Ocr {
        final List<Line> lines = new ArrayList<>();
        int width, height;

        String text() {
            List<String> out = new ArrayList<>();
            lines.forEach(l -> out.add(l.text));
            return String.join("\n", out);
        }

        /** The app's ResultData: text, lines with 4 corner points, image size. */
        JsonObject resultData() {
            JsonArray out = new JsonArray();
            for (Line l : lines) {
                out.add(obj("angle", 0, "direction", 0, "handwritten", 0, "type", "text", "score", l.conf / 100, "text", l.text,
                        "position", new int[]{l.x, l.y, l.x + l.w, l.y, l.x + l.w, l.y + l.h, l.x, l.y + l.h}));
            }
            return obj("text", text(), "lines", out, "width", width, "height", height, "angle", 0);
        }
    }

    /** Runs `tesseract <img> stdout -l eng+chi_sim tsv` and groups the words into lines. */
    static Ocr ocr(BufferedImage img) throws IOException, InterruptedException {
        synchronized (Work.class) {
            if (langs == null) {
                Process p = new ProcessBuilder("tesseract", "--list-langs").redirectErrorStream(true).start();
                langs = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("chi_sim") ? "eng+chi_sim" : "eng";
            }
        }
        Ocr o = new Ocr();
        o.width = img.getWidth();
        o.height = img.getHeight();
        File tmp = File.createTempFile("ocr", ".png", StandInServer.dir);
        try {
            ImageIO.write(flatten(img), "png", tmp);
            ProcessBuilder pb = new ProcessBuilder("tesseract", tmp.getPath(), "stdout", "-l", langs, "tsv");
            pb.environment().put("OMP_THREAD_LIMIT", "1"); // with several threads it runs ~100x slower
            Process p = pb.redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String tsv = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            p.waitFor();
            Map<String, Line> byLine = new LinkedHashMap<>();
            for (String row : tsv.split("\n")) {
                String[] c = row.split("\t", -1);
                if (c.length < 12 || !c[0].matches("[45]")) {
                    continue;
                }
                String key = c[2] + "/" + c[3] + "/" + c[4];
                Line l = byLine.computeIfAbsent(key, k -> new Line());
                if (c[0].equals("4")) {
                    l.block = Integer.parseInt(c[2]);
                    l.x = Integer.parseInt(c[6]);
                    l.y = Integer.parseInt(c[7]);
                    l.w = Integer.parseInt(c[8]);
                    l.h = Integer.parseInt(c[9]);
                } else if (!c[11].trim().isEmpty()) {
                    String word = c[11].trim();
                    boolean space = !l.text.isEmpty() && !hasCjk(l.text.substring(l.text.length() - 1)) && !hasCjk(word.substring(0, 1));
                    l.text += (space ? " " : "") + word;
                    int left = Integer.parseInt(c[6]);
                    l.cells += l.cells.isEmpty() ? word : (left - l.end > Math.max(l.h, 1) ? "\t" : space ? " " : "") + word;
                    l.end = left + Integer.parseInt(c[8]);
                    l.conf = (l.conf * l.words + Double.parseDouble(c[10])) / ++l.words;
                }
            }
            byLine.values().stream().filter(l -> !l.text.isEmpty()).forEach(o.lines::add);
            return o;
        } finally {
            tmp.delete();
        }
    }

    static boolean hasCjk(String s) {
        return s.codePoints().anyMatch(cp -> cp >= 0x2E80 && cp <= 0x9FFF || cp >= 0xF900 && cp <= 0xFAFF || cp >= 0xFF00 && cp <= 0xFFEF);
    }

    // ---- conversions (POI, PDFBox) -----------------------------------------------------------

    /** Takes the upload, answers its fileNo at once and converts in the background. */
    private static Object convert(Req r, String kind) {
        Part f = r.file();
        if (f == null) {
            return fail(400, "没有上传文件");
        }
        String fileNo = UUID.randomUUID().toString().replace("-", "");
        JsonObject job = obj("state", 1, "kind", kind, "name", f.filename);
        jobs.put(fileNo, job);
        String base = f.filename.replaceAll("\\.[^.]*$", "");
        boolean pdf = f.data.length > 4 && new String(f.data, 0, 4, StandardCharsets.ISO_8859_1).equals("%PDF");
        JOBS.execute(() -> {
            try {
                if (kind.startsWith("pdf") && !pdf && !kind.equals("pdf2word")) {
                    throw new IOException("不是 PDF 文件");
                }
                String url;
                if (kind.equals("pdf2word")) {
                    BufferedImage im = pdf ? null : image(f.data); // image to Word: read it and make the PDF from it
                    if (!pdf && im == null) {
                        throw new IOException("无法读取文件");
                    }
                    List<String> pages = pdf ? pdfText(f.data) : List.of(ocr(im).text());
                    job.addProperty("pdfUrl", saveFile(r, base + ".pdf", pdf ? f.data : imagesToPdf(List.of(im))));
                    url = saveFile(r, base + ".docx", docx(pages));
                } else if (kind.equals("pdf2excel")) {
                    List<List<String>> rows = new ArrayList<>();
                    for (String page : pdfText(f.data)) {
                        page.lines().forEach(line -> rows.add(cells(line)));
                    }
                    url = saveFile(r, base + ".xls", xls(rows));
                } else if (kind.equals("pdf2ppt")) {
                    url = saveFile(r, base + ".pptx", pptx(pdfImages(f.data)));
                } else if (kind.equals("ppt2pdf")) {
                    List<BufferedImage> slides = new ArrayList<>();
                    try (XMLSlideShow show = new XMLSlideShow(new ByteArrayInputStream(f.data))) {
                        Dimension d = show.getPageSize();
                        for (XSLFSlide s : show.getSlides()) {
                            BufferedImage im = blank(d.width * 2, d.height * 2);
                            Graphics2D g = im.createGraphics();
                            g.scale(2, 2);
                            s.draw(g);
                            g.dispose();
                            slides.add(im);
                        }
                    }
                    url = saveFile(r, base + ".pdf", imagesToPdf(slides));
                } else { // word2pdf, excel2pdf
                    url = saveFile(r, base + ".pdf", textToPdf(officeText(f.data, kind.equals("word2pdf"))));
                }
                job.addProperty("url", url);
                job.addProperty("message", "转换成功");
                job.addProperty("state", 2);
            } catch (Throwable t) {
                job.addProperty("message", "转换失败：" + t.getMessage());
                job.addProperty("state", 3);
            }
        });
        return ok(fileNo);
    }

    /** Text of each page; a page without a text layer is rendered and read by tesseract. */
    static List<String> pdfText(byte[] pdf) throws Exception {
        List<String> pages = new ArrayList<>();
        try (PDDocument doc = PDDocument.load(pdf)) {
            PDFTextStripper strip = new PDFTextStripper();
            for (int i = 1; i <= doc.getNumberOfPages(); i++) {
                strip.setStartPage(i);
                strip.setEndPage(i);
                String text = strip.getText(doc).trim();
                pages.add(text.isEmpty() ? ocr(new PDFRenderer(doc).renderImageWithDPI(i - 1, 200)).text() : text);
            }
        }
        return pages;
    }

    static List<BufferedImage> pdfImages(byte[] pdf) throws IOException {
        List<BufferedImage> out = new ArrayList<>();
        try (PDDocument doc = PDDocument.load(pdf)) {
            for (int i = 0; i < doc.getNumberOfPages(); i++) {
                out.add(new PDFRenderer(doc).renderImageWithDPI(i, 110));
            }
        }
        return out;
    }

    static byte[] imagesToPdf(List<BufferedImage> images) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            for (BufferedImage im : images) {
                PDPage page = new PDPage(new PDRectangle(im.getWidth(), im.getHeight()));
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.drawImage(LosslessFactory.createFromImage(doc, flatten(im)), 0, 0, im.getWidth(), im.getHeight());
                }
            }
            return save(doc);
        }
    }

    /** Text on A4 pages, each character in the first font that has it (DejaVu, Droid, Helvetica). */
    static byte[] textToPdf(List<String> lines) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            List<PDFont> fonts = new ArrayList<>();
            for (String path : FONTS) {
                if (new File(path).isFile()) {
                    fonts.add(PDType0Font.load(doc, new File(path)));
                }
            }
            fonts.add(PDType1Font.HELVETICA);
            PDPageContentStream cs = null;
            int row = 0;
            List<String> wrapped = new ArrayList<>();
            for (String line : lines) {
                line = line.replace("\t", "    ").replace("\r", "");
                for (int i = 0; i == 0 || i < line.length(); i += 46) {
                    wrapped.add(line.substring(i, Math.min(line.length(), i + 46)));
                }
            }
            for (String line : wrapped) {
                if (row++ % 46 == 0) {
                    if (cs != null) {
                        cs.endText();
                        cs.close();
                    }
                    PDPage page = new PDPage(PDRectangle.A4);
                    doc.addPage(page);
                    cs = new PDPageContentStream(doc, page);
                    cs.beginText();
                    cs.newLineAtOffset(50, PDRectangle.A4.getHeight() - 50);
                }
                PDFont current = null;
                for (int i = 0; i < line.length(); ) {
                    String c = new String(Character.toChars(line.codePointAt(i)));
                    i += c.length();
                    PDFont font = fonts.get(fonts.size() - 1);
                    for (PDFont candidate : fonts) {
                        if (canEncode(candidate, c)) {
                            font = candidate;
                            break;
                        }
                    }
                    if (font != current) {
                        cs.setFont(current = font, 11);
                    }
                    cs.showText(canEncode(font, c) ? c : "?");
                }
                cs.newLineAtOffset(0, -16);
            }
            if (cs == null) {
                doc.addPage(new PDPage(PDRectangle.A4));
            } else {
                cs.endText();
                cs.close();
            }
            return save(doc);
        }
    }

    private static boolean canEncode(PDFont font, String c) {
        try {
            return font.encode(c).length > 0; // throws when the font has no glyph for c
        } catch (Exception | Error e) {
            return false;
        }
    }

    private static byte[] save(PDDocument doc) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.save(out);
        return out.toByteArray();
    }

    /** Lines of a .docx (paragraphs, then table rows) or of a workbook (cells joined by tabs). */
    static List<String> officeText(byte[] data, boolean word) throws IOException {
        List<String> lines = new ArrayList<>();
        if (word) {
            try (XWPFDocument doc = new XWPFDocument(new ByteArrayInputStream(data))) {
                doc.getParagraphs().forEach(p -> lines.add(p.getText()));
                doc.getTables().forEach(t -> t.getRows().forEach(row -> {
                    List<String> cells = new ArrayList<>();
                    row.getTableCells().forEach(c -> cells.add(c.getText()));
                    lines.add(String.join("\t", cells));
                }));
            }
            return lines;
        }
        DataFormatter fmt = new DataFormatter();
        try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(data))) {
            for (Sheet sheet : wb) {
                lines.add("[" + sheet.getSheetName() + "]");
                sheet.forEach(row -> {
                    List<String> cells = new ArrayList<>();
                    row.forEach(c -> cells.add(fmt.formatCellValue(c)));
                    lines.add(String.join("\t", cells));
                });
            }
        }
        return lines;
    }

    static byte[] docx(List<String> pages) throws IOException {
        try (XWPFDocument doc = new XWPFDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            for (int i = 0; i < pages.size(); i++) {
                XWPFRun run = null;
                for (String line : pages.get(i).split("\n", -1)) {
                    (run = doc.createParagraph().createRun()).setText(line);
                }
                if (i < pages.size() - 1) {
                    run.addBreak(BreakType.PAGE);
                }
            }
            doc.write(out);
            return out.toByteArray();
        }
    }

    static byte[] xls(List<List<String>> rows) throws IOException {
        try (HSSFWorkbook wb = new HSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = wb.createSheet("Sheet1");
            for (int i = 0; i < rows.size(); i++) {
                org.apache.poi.ss.usermodel.Row row = sheet.createRow(i);
                for (int j = 0; j < rows.get(i).size(); j++) {
                    row.createCell(j).setCellValue(rows.get(i).get(j));
                }
            }
            wb.write(out);
            return out.toByteArray();
        }
    }

    static byte[] pptx(List<BufferedImage> pages) throws IOException {
        try (XMLSlideShow show = new XMLSlideShow(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Dimension size = pages.isEmpty() ? new Dimension(960, 540)
                    : new Dimension(720, 720 * pages.get(0).getHeight() / pages.get(0).getWidth());
            show.setPageSize(size);
            for (BufferedImage im : pages) {
                show.createSlide().createPicture(show.addPicture(png(im), PictureData.PictureType.PNG))
                        .setAnchor(new Rectangle(0, 0, size.width, size.height));
            }
            show.write(out);
            return out.toByteArray();
        }
    }

    // ---- images -----------------------------------------------------------------------------

    static BufferedImage image(byte[] data) {
        try {
            return data.length == 0 ? null : ImageIO.read(new ByteArrayInputStream(data));
        } catch (IOException e) {
            return null;
        }
    }

    static BufferedImage blank(int w, int h) {
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, w, h);
        g.dispose();
        return out;
    }

    /** An RGB copy on white (drops alpha, which JPEG and tesseract take badly). */
    static BufferedImage flatten(BufferedImage src) {
        BufferedImage out = blank(src.getWidth(), src.getHeight());
        Graphics2D g = out.createGraphics();
        g.drawImage(src, 0, 0, null);
        g.dispose();
        return out;
    }

    static byte[] png(BufferedImage im) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    static byte[] jpg(BufferedImage im) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(flatten(im), "jpg", out);
        return out.toByteArray();
    }

    private static int luma(int rgb) {
        return (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000;
    }

    private static int chroma(int rgb) {
        int r = (rgb >> 16) & 255, g = (rgb >> 8) & 255, b = rgb & 255;
        return Math.max(r, Math.max(g, b)) - Math.min(r, Math.min(g, b));
    }

    /**
     * Stand-ins for watermark removal (light, colourless marks become white) and, with paper, for
     * exam-paper cleanup (coloured pen marks and the paper tint become white, print is darkened).
     */
    static BufferedImage whiten(BufferedImage src, boolean paper) {
        BufferedImage im = flatten(src);
        for (int y = 0; y < im.getHeight(); y++) {
            for (int x = 0; x < im.getWidth(); x++) {
                int c = im.getRGB(x, y), l = luma(c), v = Math.max(0, l - 40);
                if (paper ? chroma(c) > 60 || l > 170 : l > 150 && chroma(c) < 40) {
                    im.setRGB(x, y, 0xFFFFFF);
                } else if (paper) {
                    im.setRGB(x, y, (v << 16) | (v << 8) | v);
                }
            }
        }
        return im;
    }

    /** Pixels of w x h reached from the seeds through pixels that pass; each region found is a box. */
    private static List<int[]> regions(int w, int h, java.util.function.IntPredicate pass, boolean[] seen, int[] seeds) {
        List<int[]> boxes = new ArrayList<>();
        for (int s : seeds) {
            if (seen[s] || !pass.test(s)) {
                continue;
            }
            int[] box = {w, h, 0, 0, 0}; // minX, minY, maxX, maxY, area
            ArrayDeque<Integer> queue = new ArrayDeque<>(List.of(s));
            seen[s] = true;
            while (!queue.isEmpty()) {
                int j = queue.poll(), x = j % w, y = j / w;
                box[0] = Math.min(box[0], x);
                box[1] = Math.min(box[1], y);
                box[2] = Math.max(box[2], x);
                box[3] = Math.max(box[3], y);
                box[4]++;
                for (int n : new int[]{x + 1 < w ? j + 1 : -1, x > 0 ? j - 1 : -1, y + 1 < h ? j + w : -1, y > 0 ? j - w : -1}) {
                    if (n >= 0 && !seen[n] && pass.test(n)) {
                        seen[n] = true;
                        queue.add(n);
                    }
                }
            }
            boxes.add(box);
        }
        return boxes;
    }

    /**
     * Stand-in for body segmentation: the background colour (median of the border) is flooded in
     * from the edges and made transparent; what the flood does not reach is kept as foreground.
     */
    static BufferedImage cutBackground(BufferedImage src) {
        int w = src.getWidth(), h = src.getHeight();
        int[] px = src.getRGB(0, 0, w, h, null, 0, w);
        List<Integer> edge = new ArrayList<>();
        for (int i = 0; i < px.length; i++) {
            if (i % w == 0 || i % w == w - 1 || i < w || i >= px.length - w) {
                edge.add(i);
            }
        }
        List<Integer> colours = new ArrayList<>();
        edge.forEach(i -> colours.add(px[i]));
        colours.sort((a, b) -> luma(a) - luma(b));
        int bg = colours.get(colours.size() / 2);
        boolean[] seen = new boolean[px.length];
        regions(w, h, i -> {
            int dr = ((px[i] >> 16) & 255) - ((bg >> 16) & 255), dg = ((px[i] >> 8) & 255) - ((bg >> 8) & 255), db = (px[i] & 255) - (bg & 255);
            return dr * dr + dg * dg + db * db < 2025;
        }, seen, edge.stream().mapToInt(Integer::intValue).toArray());
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < px.length; i++) {
            out.setRGB(i % w, i / w, seen[i] ? 0 : px[i] | 0xFF000000);
        }
        return out;
    }

    /**
     * Stand-in for object counting: the image is split at its mean brightness, the smaller side is
     * taken as the objects, and each connected blob of a plausible size is one object {x,y,w,h},
     * each a fraction of the picture's width or height.
     */
    static List<Map<String, Double>> count(BufferedImage src) {
        double scale = Math.min(1.0, 400.0 / Math.max(src.getWidth(), src.getHeight()));
        int w = Math.max(1, (int) (src.getWidth() * scale)), h = Math.max(1, (int) (src.getHeight() * scale));
        BufferedImage im = blank(w, h);
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(src, 0, 0, w, h, null);
        g.dispose();
        int[] l = im.getRGB(0, 0, w, h, null, 0, w);
        int[] all = new int[l.length];
        long sum = 0;
        for (int i = 0; i < l.length; i++) {
            sum += l[i] = luma(l[i]);
            all[i] = i;
        }
        int mean = (int) (sum / l.length);
        boolean dark = java.util.Arrays.stream(l).filter(v -> v < mean).count() * 2 <= l.length;
        List<Map<String, Double>> out = new ArrayList<>();
        for (int[] b : regions(w, h, i -> dark ? l[i] < mean - 10 : l[i] > mean + 10, new boolean[l.length], all)) {
            if (b[4] >= l.length / 2000 + 4 && b[4] <= l.length / 4) {
                out.add(Map.of("x", b[0] / (double) w, "y", b[1] / (double) h, // fractions of the width and height, as the app scales them
                        "w", (b[2] - b[0] + 1) / (double) w, "h", (b[3] - b[1] + 1) / (double) h));
            }
        }
        return out;
    }

    /**
     * Stand-in for homework checking: each OCR line of the form "a op b = c" is worked out; the
     * item is YES when the written answer equals the result, NO otherwise.
     */
    static JsonArray checkHomework(Ocr o) {
        JsonArray items = new JsonArray();
        Pattern sum = Pattern.compile("^([0-9+\\-*/(). ]+)=\\s*(-?[0-9.]*)");
        for (Line l : o.lines) {
            Matcher m = sum.matcher(l.text.replaceAll("[×xX]", "*").replace('÷', '/').replaceAll("[－—–]", "-")
                    .replace('＋', '+').replace('＝', '=').replace('（', '(').replace('）', ')').trim());
            double value;
            try {
                value = m.find() ? eval(m.group(1).replace(" ", ""), new int[1]) : Double.NaN;
            } catch (RuntimeException bad) {
                value = Double.NaN;
            }
            if (Double.isNaN(value)) {
                continue;
            }
            boolean right = !m.group(2).isEmpty() && Math.abs(Double.parseDouble(m.group(2)) - value) < 1e-6;
            items.add(obj("Item", right ? "YES" : "NO", "ItemString", l.text, "ItemCoord", obj("X", l.x, "Y", l.y, "Width", l.w, "Height", l.h),
                    "Answer", value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(Math.round(value * 100) / 100.0)));
        }
        return items;
    }

    /** Evaluates + - * / and brackets from pos[0]; level 0 sums, 1 products, 2 factors. */
    private static double eval(String s, int[] pos) {
        double v = term(s, pos);
        while (pos[0] < s.length() && "+-".indexOf(s.charAt(pos[0])) >= 0) {
            v = s.charAt(pos[0]++) == '+' ? v + term(s, pos) : v - term(s, pos);
        }
        if (pos[0] < s.length() && s.charAt(pos[0]) != ')') {
            throw new IllegalArgumentException(s);
        }
        return v;
    }

    private static double term(String s, int[] pos) {
        double v = factor(s, pos);
        while (pos[0] < s.length() && "*/".indexOf(s.charAt(pos[0])) >= 0) {
            v = s.charAt(pos[0]++) == '*' ? v * factor(s, pos) : v / factor(s, pos);
        }
        return v;
    }

    private static double factor(String s, int[] pos) {
        if (pos[0] < s.length() && s.charAt(pos[0]) == '(') {
            pos[0]++;
            double v = eval(s, pos);
            pos[0]++;
            return v;
        }
        int start = pos[0];
        while (pos[0] < s.length() && (Character.isDigit(s.charAt(pos[0])) || s.charAt(pos[0]) == '.')) {
            pos[0]++;
        }
        return Double.parseDouble(s.substring(start, pos[0]));
    }

    // ---- translation stand-in ---------------------------------------------------------------

    /**
     * Stand-in for machine translation (no translation package is served): each line comes back
     * marked with the target language, "[to] line", so the result still follows the input.
     */
    static String translate(String text, String to) {
        return text.replaceAll("(?m)^(?=.)", "[" + to + "] ");
    }

    /** Photo translation: each recognised line is covered and its stand-in translation written on it. */
    static BufferedImage paste(BufferedImage src, Ocr o, String to) {
        BufferedImage im = flatten(src);
        Graphics2D g = im.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        for (Line l : o.lines) {
            g.setColor(Color.WHITE);
            g.fillRect(l.x, l.y, l.w, l.h);
            String t = translate(l.text, to);
            Font f = new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, l.h * 4 / 5)); // fontconfig adds a CJK fallback
            int width = g.getFontMetrics(f).stringWidth(t);
            g.setFont(width > l.w ? f.deriveFont(Math.max(6f, f.getSize2D() * l.w / width)) : f);
            g.setColor(Color.BLACK);
            g.drawString(t, l.x, l.y + l.h - Math.max(1, l.h / 8));
        }
        g.dispose();
        return im;
    }

    // ---- AI assistant (stand-in answers) ----------------------------------------------------

    private static Object ai(Req r) throws Exception {
        String p = r.path;
        if (p.endsWith("/scene/list")) {
            return ok(obj("defaultScenes", scenes()));
        }
        if (p.endsWith("/chat/stream/sse")) {
            stream(r, chats.get(r.q.getOrDefault("chatToken", "")));
            return null;
        }
        Accounts.User u = Accounts.user(r);
        JsonObject in = r.json();
        String chatToken = Accounts.str(in, "chatToken");
        if (u == null) {
            return fail(Accounts.TOKEN_ERROR, "token错误，请重新登录");
        } else if (p.endsWith("/chat/add")) {
            String token = "chat" + UUID.randomUUID().toString().replace("-", "");
            chats.put(token, obj("memberId", u.id, "chatName", Accounts.str(in, "chatName"), "sceneId",
                    Accounts.str(in, "sceneId"), "pending", new JsonArray()));
            return ok(token);
        } else if (p.endsWith("/chat/msg") && chats.containsKey(chatToken)) {
            chats.get(chatToken).getAsJsonArray("pending").add(in);
            return ok(obj("chatToken", chatToken, "accepted", true));
        }
        return fail(404, p.endsWith("/chat/msg") ? "会话不存在" : "no such endpoint: " + p);
    }

    private static JsonArray scenes() {
        String[][] list = {{"1", "写作", "101", "作文助手", "topic:题目,words:字数"}, {"1", "写作", "102", "总结提炼", "content:原文"},
                {"2", "办公", "201", "邮件撰写", "receiver:收件人,content:要点"}, {"2", "办公", "202", "文档翻译", "content:原文,lang:目标语言"}};
        Map<String, JsonObject> types = new LinkedHashMap<>();
        for (String[] s : list) {
            JsonArray config = new JsonArray();
            for (String field : s[4].split(",")) {
                config.add(obj("field", field.split(":")[0], "fieldName", field.split(":")[1], "fieldType", field.startsWith("words") ? 2 : 1,
                        "required", true, "fieldMaxCharNum", 2000, "fieldMinNumber", 1, "fieldMaxNumber", 3000, "fieldMaxRowNum", 8,
                        "defaultValue", "", "alternateFields", new JsonArray(), "optional", new JsonArray()));
            }
            types.computeIfAbsent(s[0], k -> obj("sceneTypeId", Integer.parseInt(k), "sceneTypeName", s[1], "sceneList", new JsonArray()))
                    .getAsJsonArray("sceneList").add(obj("id", Integer.parseInt(s[2]), "sceneName", s[3], "sceneTypeName", s[1],
                    "sceneTypeId", Integer.parseInt(s[0]), "sceneKindId", 1, "sceneSort", 0, "description", s[3] + "（本机替身）",
                    "firstPromptTemplate", "请根据输入完成：" + s[3], "sceneConfig", config.toString(), "sceneLogo", "",
                    "systemRole", "", "model", "standin", "temperature", 0.7, "maxTokens", 2048, "thirdAppId", "",
                    "createTime", Accounts.now(), "updateTime", Accounts.now()));
        }
        JsonArray out = new JsonArray();
        types.values().forEach(out::add);
        return out;
    }

    /**
     * Stand-in for the AI answer: an SSE stream ("data:<base64 UTF-8>" lines, ending with a
     * base64 "[DONE]") that restates the pending question and its fields; no model is run.
     */
    private static void stream(Req r, JsonObject chat) throws IOException {
        StringBuilder answer = new StringBuilder("（本机替身回答，未经 AI 生成）\n\n");
        JsonArray pending = chat == null ? new JsonArray() : chat.getAsJsonArray("pending");
        if (chat == null) {
            answer.append("没有找到这个会话。");
        }
        while (pending.size() > 0) {
            JsonObject m = pending.remove(0).getAsJsonObject();
            String msg = Accounts.str(m, "chatMsg");
            if (!msg.isEmpty()) {
                answer.append("你的问题：").append(msg).append("\n共 ").append(msg.codePointCount(0, msg.length())).append(" 个字。\n");
            }
            if (m.has("templateParams") && m.get("templateParams").isJsonArray()) {
                m.getAsJsonArray("templateParams").forEach(e -> answer.append("- ").append(Accounts.str(e.getAsJsonObject(), "key"))
                        .append("：").append(Accounts.str(e.getAsJsonObject(), "value")).append('\n'));
            }
        }
        r.ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        r.ex.sendResponseHeaders(200, 0);
        try (OutputStream out = r.ex.getResponseBody()) {
            String text = answer.toString();
            for (int i = 0, end; i < text.length(); i = end) {
                end = Math.min(text.length(), i + 8);
                end += end < text.length() && Character.isLowSurrogate(text.charAt(end)) ? 1 : 0;
                event(out, text.substring(i, end));
            }
            event(out, "[DONE]");
        }
        r.ex.close();
    }

    private static void event(OutputStream out, String chunk) throws IOException {
        out.write(("data:" + Base64.getEncoder().encodeToString(chunk.getBytes(StandardCharsets.UTF_8)) + "\n\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
