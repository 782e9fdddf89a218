package com.module.zjz;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

/**
 * A page of ZjzSaveActivity (the single photo or the print layout). The activity saves and shares
 * whichever page it holds through renderBitmap and share; a page that is not attached yet (ViewPager2
 * creates pages lazily) does nothing.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Saves the page's picture to the gallery and returns the bitmap that was saved, or null.
     *
     * @param hd also save a copy at three times the size
     */
    public abstract Bitmap saveImage(boolean hd);

    /**
     * Shares the page's picture.
     */
    public abstract void shareImage();

    /**
     * Saves the page's picture and returns it, so the caller can also keep it in the document
     * store. Null while the page is not attached.
     */
    public Bitmap renderBitmap(boolean hd) {
        if (!isAdded() || getContext() == null) {
            return null;
        }
        return saveImage(hd);
    }

    /**
     * Shares the page's picture; nothing happens while the page is not attached.
     */
    public void share() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        shareImage();
    }
}
