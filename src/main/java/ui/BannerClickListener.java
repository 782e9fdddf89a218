package ui;

import android.app.Activity;
import android.view.View;

import com.zhouwei.mzbanner.MZBannerView;

import org.json.JSONObject;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV2Activity;

/**
 * Banner cards of the document list home: a tap opens the home's default function (the scan flow,
 * see DocListV2Activity.openHomeFunction).
 */
public final class BannerClickListener implements MZBannerView.OooO0OO_2 {
    public final Activity activity;

    public BannerClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageClick(View view, int position) {
        if (activity instanceof DocListV2Activity && !activity.isFinishing()) {
            DocListV2Activity.openHomeFunction((DocListV2Activity) activity, new JSONObject());
        }
    }
}
