/*
 * Reacts to a switch flip on one of two screens chosen by id: id 0 stores the value under
 * _sync_4g_ in shared settings, and any other id sets allowDark on the activity.
 */
package app.ui;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SyncSettingsActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ThemeColorActivity;
import prefs.AppSettings;

public final class ThemeSwitchListener implements CompoundButton.OnCheckedChangeListener {
  private final  int id;
  private final BaseActivity activity;

  public ThemeSwitchListener(
      BaseActivity activity, int id) {
    this.id = id;
    this.activity = activity;
  }

  @Override
  public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
    int id = this.id;
      if (id == 0) {
        // The casts require id 0 to come with a SyncSettingsActivity and every other id with a
        // ThemeColorActivity; otherwise a ClassCastException is thrown.
        SyncSettingsActivity activity = (SyncSettingsActivity)this.activity;
        SharedPreferences.Editor editor = AppSettings.getSettingInstance(activity).prefs.editor;
        editor.putBoolean("_sync_4g_", checked);
        editor.apply();

      } else {
        ((ThemeColorActivity) this.activity).allowDark = checked;
      }
  }
}
