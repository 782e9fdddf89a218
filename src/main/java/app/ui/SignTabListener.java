/*
 * Reacts only to tab selection. The selected tab's position is stored as the sign activity's
 * selectedIndex, and the sign list is refreshed. Unselect and reselect do nothing.
 */
package app.ui;

import app.log.AppLog;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SignActivity;

import com.google.android.material.tabs.TabLayout;

public final class SignTabListener implements TabLayout.OnTabSelectedListener {
		public final SignActivity activity;
		public SignTabListener(SignActivity activity){
			this.activity=activity;
		}
		@Override
		public void onTabUnselected(TabLayout.Tab tab) {
		}

		@Override
		public void onTabReselected(TabLayout.Tab tab) {
		}

		@Override
		public void onTabSelected(TabLayout.Tab tab) {
			final SignActivity signActivity = activity;
			final int pos = tab.getPosition();
			// 点击后加载相应数据
			signActivity.selectedIndex = pos;
			AppLog.logObject("initTabs: "+signActivity.selectedIndex);
			signActivity.refreshSignList();
		}
	}
