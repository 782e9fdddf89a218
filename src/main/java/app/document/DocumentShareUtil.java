package app.document;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import talvaria.imagetotext.pdfscanner.camera.scanner.utils.share.ShareTask;

/**
 * Shares PDF files: one path, or a list of paths when the single path is null.
 */
public final class DocumentShareUtil {

    private DocumentShareUtil() {
    }

    public static void shareDocument(FragmentActivity activity, String path, ArrayList paths) {
        ArrayList list = new ArrayList();
        if (path != null) {
            list.add(path);
        } else if (paths != null) {
            list.addAll(paths);
        }
        if (list.isEmpty()) {
            return;
        }
        new ShareTask(activity, FileCheckUtils.buildShareUris(activity, list)).execute("application/pdf");
    }
}
