package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import com.login.LoginPhone;

/**
 * Login opened from the avatar of the document list when nobody is signed in: the phone + SMS
 * code (and WeChat) login screen.
 */
public class UserLoginActivity extends LoginPhone {
}
