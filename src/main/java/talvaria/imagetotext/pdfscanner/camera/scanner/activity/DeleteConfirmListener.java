/*
 * Deletes the image file at the confirmed path, drops that path from the image activity's pager
 * list, and rebuilds the pager so it shows a neighbouring page. The activity is finished when no
 * path remains.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;

import com.obmeren.publicklib.dialog.DialogCheck;

import java.util.List;

public final class DeleteConfirmListener implements DialogCheck.CheckResultListener {
    public final ImageViewActivity activity;
    public final String name;

    public DeleteConfirmListener(ImageViewActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onDone() {
        ImageViewActivity self = activity;
        int pos = self.viewPager.getCurrentItem();
        // Steps back one page so the view lands on the page before the deleted one. On page 0 it
        // stays at 0, which then shows the former page 1.
        int target = pos > 0 ? pos - 1 : pos;

        String pathToDelete = name;
        FileUtils.deleteFile(pathToDelete);

        List<String> paths = self.pagerAdapter.imagePaths;
        for (int i = 0; i < paths.size(); i++) {
            if (paths.get(i).equals(pathToDelete)) {
                paths.remove(i);
            }
        }

        if (paths.size() == 0) {
            self.finish();
        }

        // The adapter is recreated from the same list, and onPageSelected is called directly so
        // page-dependent state refreshes even when target equals the new adapter's starting item.
        self.pagerAdapter = self.new PreviewPagerAdapter(paths);
        self.viewPager.setAdapter(self.pagerAdapter);
        self.viewPager.setCurrentItem(target);
        self.pageChangeListener.onPageSelected(target);
    }

    @Override
    public void onCancle() {
    }
}
