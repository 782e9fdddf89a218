package talvaria.imagetotext.pdfscanner.camera.scanner.views;

/**
 * Progress of a PDF page conversion in pageChanged(table, page, total) form: table is the index of
 * the conversion (0 for a single file), page the number of pages done so far and total the page
 * count. It plugs into PdfUtils.renderPdfPages as its ProgressListener.
 */
public abstract class PageConvert implements PdfUtils.ProgressListener {

    public abstract void pageChanged(int table, int page, int total);

    @Override
    public void onProgress(int curPage, int totalPage) {
        pageChanged(0, curPage, totalPage);
    }
}
