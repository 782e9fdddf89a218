package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

/**
 * The signed-in user's page opened from the avatar of the document list: the account screen
 * (phone, WeChat binding, nickname, log out, delete account).
 */
public class MyUserActivity extends AccountSettingsActivity {
}
