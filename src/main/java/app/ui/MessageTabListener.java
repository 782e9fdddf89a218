/*
 * Switches the message screen's list between its two data sets when a tab is picked: tab 0 shows
 * the messages and any other tab shows the notifications. The chosen index is stored as the page
 * number before the adapter gets its new list.
 */
package app.ui;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.MessageNotifyActivity;

import com.google.android.material.tabs.TabLayout;

public final class MessageTabListener implements TabLayout.OnTabSelectedListener {
    public final MessageNotifyActivity activity;

    public MessageTabListener(MessageNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int page = tab.getPosition();
        activity.pageNumber = page;
        activity.adapter.setNewInstance(page == 0 ? activity.messages : activity.notifications);
    }
}
