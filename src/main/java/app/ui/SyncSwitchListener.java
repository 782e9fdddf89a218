/*
 * Saves one sync toggle of SyncSettingsActivity to shared settings as soon as its switch flips,
 * with the key picked from the index given at construction.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SyncSettingsActivity;
import prefs.AppSettings;

public final class SyncSwitchListener implements CompoundButton.OnCheckedChangeListener {
  private final  int index;
  private final  SyncSettingsActivity activity;

  public SyncSwitchListener(
      SyncSettingsActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    int index = this.index;
    SyncSettingsActivity activity = this.activity;
      // Index 0 writes _sync_wifi_, and every other index writes _sync_private_. apply stores the
      // value without blocking the caller.
      if (index == 0) {
        SharedPreferences.Editor editor = AppSettings.getSettingInstance(activity).prefs.editor;
        editor.putBoolean("_sync_wifi_", isChecked);
        editor.apply();
      } else {
        SharedPreferences.Editor editor = AppSettings.getSettingInstance(activity).prefs.editor;
        editor.putBoolean("_sync_private_", isChecked);
        editor.apply();
      }
  }
}
