package talvaria.imagetotext.pdfscanner.camera.scanner.utils.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.share.RecentShareStore;

/**
 * Shares files (content URIs) or a text through the apps that accept them. execute takes the MIME
 * type: one URI goes as a single stream, several as a stream list, a text as EXTRA_TEXT with its
 * title as subject. items holds the apps that can receive the share, the recently used ones
 * (RecentShareStore) first; the share itself goes through the system chooser.
 */
public class ShareTask {
    public final Activity activity;
    public final ArrayList<Uri> uris;
    public final String title;
    public final String text;

    /** The apps that accept the share, recent ones first. Filled by execute. */
    public final List<ResolveInfo> items = new ArrayList<>();

    public ShareTask(Activity activity, ArrayList<Uri> uris) {
        this.activity = activity;
        this.uris = uris == null ? new ArrayList<Uri>() : uris;
        this.title = "";
        this.text = null;
    }

    public ShareTask(Activity activity, String title, String text) {
        this.activity = activity;
        this.uris = new ArrayList<>();
        this.title = title == null ? "" : title;
        this.text = text;
    }

    /** Builds the share intent for the given MIME type (any type when none is given). */
    public Intent buildIntent(String mimeType) {
        Intent intent;
        if (text != null) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, text);
        } else if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(TextUtils.isEmpty(mimeType) ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public void execute(String... mimeTypes) {
        if (activity == null) {
            return;
        }
        if (text == null && uris.isEmpty()) {
            // Nothing to share (the files could not be turned into URIs).
            return;
        }
        String mimeType = mimeTypes != null && mimeTypes.length > 0 ? mimeTypes[0] : null;
        Intent intent = buildIntent(mimeType);

        items.clear();
        PackageManager pm = activity.getPackageManager();
        List<ResolveInfo> targets = pm.queryIntentActivities(intent, 0);
        ArrayList recent = RecentShareStore.loadRecentShares(activity);
        for (Object name : recent) {
            for (ResolveInfo info : targets) {
                if (info.activityInfo != null && !items.contains(info)
                        && new ComponentName(info.activityInfo.packageName, info.activityInfo.name)
                        .flattenToString().equals(name)) {
                    items.add(info);
                }
            }
        }
        for (ResolveInfo info : targets) {
            if (!items.contains(info)) {
                items.add(info);
            }
        }

        Intent chooser = Intent.createChooser(intent, title);
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(chooser);
        } catch (Exception e) {
            // No app takes the share.
            e.printStackTrace();
        }
    }
}
