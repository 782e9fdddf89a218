/*
 * Tab listener for SignPageActivity that acts only on selection: it stores the new position in
 * currentTab, logs it and rebuilds the thumbnails. Reselecting or unselecting a tab does nothing.
 */
package app.ui;

import app.log.Logger;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignPageActivity;

import com.google.android.material.tabs.TabLayout;

public final class TabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final SignPageActivity activity;

    public TabSelectedListener(SignPageActivity activity) {
        this.activity = activity;
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabReselected(TabLayout.Tab tab) {
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        SignPageActivity activity = this.activity;
        // currentTab is updated before refreshThumbnails is called, so it already holds the new
        // index during the refresh.
        activity.currentTab = position;
        Logger.logObject("initTabs: " + activity.currentTab);
        activity.refreshThumbnails();
    }

    @Override // com.google.android.material.tabs.TabLayout.OnTabSelectedListener
    public final void onTabUnselected(TabLayout.Tab tab) {
    }
}
