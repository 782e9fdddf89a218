package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

/**
 * The settings entry of the V3 / V4 home screens: the account and settings screen.
 */
public class SettingActivity extends MyActivity {
}
