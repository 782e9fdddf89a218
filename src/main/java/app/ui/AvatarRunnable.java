package app.ui;

import android.widget.ImageView;

import com.me.maccount.VipActivity3;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.DocListV4Activity;

/**
 * Posted once the document list is laid out: clips the user's avatar to a circle of its
 * measured size.
 */
public final class AvatarRunnable implements Runnable {
    public final DocListV4Activity activity;

    public AvatarRunnable(DocListV4Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ImageView avatar = activity.avatarImage;
        if (avatar == null) {
            return;
        }
        avatar.setOutlineProvider(new VipActivity3.CircleOutlineProvider(avatar.getWidth() / 2f));
        avatar.setClipToOutline(true);
    }
}
