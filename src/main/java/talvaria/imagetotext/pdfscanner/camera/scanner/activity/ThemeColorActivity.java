/*
 * Lets the user pick an app theme colour and whether dark mode is allowed, then applies both and
 * returns to the main screen. onCreate checks the radio button matching the current themeColor and
 * sets the dark-mode switch from stored settings. Checking a radio calls applyThemeColor through
 * the group listener, which changes only the in-memory themeColor. Nothing is written to
 * preferences until the confirm button, so going back leaves the stored theme as it was.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.AppUtils;
import app.ui.ErrorItemClickListener;
import app.ui.ThemeSwitchListener;
import prefs.AppSettings;
import prefs.PrefsStore;
import util.DeviceUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.CustomRadioGroup;

import com.document.cam.scanner.imagetotext.R;

public class ThemeColorActivity extends BaseActivity implements View.OnClickListener {
    public RadioButton blueRadio;
    public RadioButton pinkRadio;
    public RadioButton purpleRadio;
    public RadioButton orangeRadio;
    public RadioButton greenRadio;
    public RadioButton yellowRadio;
    public RadioButton cyanRadio;
    public RadioButton darkRadio;

    public RadioButton whiteRadio;
    public CustomRadioGroup themeGroup;


    /**
     * Starting value of the dark-mode switch; the confirm button stores this field under
     * "isAllowDark".
     */
    public boolean allowDark;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c6);
        ((TextView) (this).findViewById(com.yalantis.ucrop.R.id.text_title)).setText(com.me.maccount.R.string.my_appearance);
        blueRadio = findViewById(R.id.a5a);
        pinkRadio = findViewById(R.id.a5f);
        purpleRadio = findViewById(R.id.a5g);
        orangeRadio = findViewById(R.id.a5e);
        greenRadio = findViewById(R.id.a5d);
        yellowRadio = findViewById(R.id.a5i);
        cyanRadio = findViewById(R.id.a5b);
        darkRadio = findViewById(R.id.a5c);
        whiteRadio = findViewById(R.id.a5h);
        themeGroup = (CustomRadioGroup) findViewById(R.id.r0);

        AppSettings settings = AppSettings.getSettingInstance(this);
        boolean darkUnsupported = DeviceUtils.isDarkUnsupported(this);
        // On devices DeviceUtils reports as unsupported, dark mode is forced off whatever the
        // stored preference says. Otherwise the preference defaults to true.
        allowDark = darkUnsupported ? false : settings.prefs.getBoolean("isAllowDark", true);

        Switch  switchBtn = findViewById(R.id.g_);
        switchBtn.setChecked(allowDark);
        switchBtn.setOnCheckedChangeListener(
                new ThemeSwitchListener(this,1));

        // Any value not listed, including "blue" itself, checks the blue button, so an unknown
        // stored name still leaves one button checked.
        switch (themeColor) {
            case "dark":
                darkRadio.setChecked(true);
                break;
            case "pink":
                pinkRadio.setChecked(true);
                break;
            case "purple":
                purpleRadio.setChecked(true);
                break;
            case "orange":
                orangeRadio.setChecked(true);
                break;
            case "green":
                greenRadio.setChecked(true);
                break;
            case "yellow":
                yellowRadio.setChecked(true);
                break;
            case "cyan":
                cyanRadio.setChecked(true);
                break;

            case "white":
                whiteRadio.setChecked(true);
                break;
            default:
                blueRadio.setChecked(true);
                break;
        }
        // Attached after the initial check, so setting the starting button above does not reach
        // this listener.
        themeGroup.setOnCheckedChangeListener(new ErrorItemClickListener(this,3));

        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.eo).setOnClickListener(this);
    }

    /**
     * Maps a radio id back to the theme name. It must mirror the switch in onCreate, or a saved
     * theme would not round-trip to the same button.
     */
    public static void applyThemeColor(ThemeColorActivity activity, int checkedId) {
        switch (checkedId) {
            case R.id.a5c:
                activity.themeColor = "dark";
                break;
            case R.id.a5i:
                activity.themeColor = "yellow";
                break;
            case R.id.a5e:
                activity.themeColor = "orange";
                break;
            case R.id.a5f:
                activity.themeColor = "pink";
                break;
            case R.id.a5d:
                activity.themeColor = "green";
                break;
            case R.id.a5g:
                activity.themeColor = "purple";
                break;
            case R.id.a5h:
                activity.themeColor = "white";
                break;
            case R.id.a5b:
                activity.themeColor = "cyan";
                break;
            // Covers the blue button and any other id.
            default:
                activity.themeColor = "blue";
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.yalantis.ucrop.R.id.btn_back:
                onBackPressed();
                break;
            // Stores the chosen colour and the dark-mode flag through the settings editor, then
            // applies the theme.
            case R.id.eo:
                PrefsStore themeStore = AppSettings.getSettingInstance(ThemeColorActivity.this).prefs;
                themeStore.editor.putString("ThemeColor", this.themeColor);
                themeStore.editor.apply();
                SharedPreferences.Editor editor = AppSettings.getSettingInstance(ThemeColorActivity.this).prefs.editor;
                editor.putBoolean("isAllowDark", allowDark);
                editor.apply();
                AppUtils.applyTheme(this,themeColor,allowDark);
                Intent mainActivity = new Intent(this, MainActivity.class);
                // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a
                // new one. The "recreate" action goes with it, and this screen then finishes.
                mainActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                mainActivity.setAction("recreate");
                startActivity(mainActivity);
                finish();
                break;
        }
    }
}
