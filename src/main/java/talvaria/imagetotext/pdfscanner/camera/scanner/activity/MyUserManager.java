package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import com.obmeren.publicklib.model.UserModel;
import com.obmeren.publicklib.model.UserResultData;

/**
 * Who is signed in as far as the user pages go: user is the cached member, or null while the
 * login should be offered (not logged in, or only by the device UUID without VIP).
 */
public final class MyUserManager {
    private static final MyUserManager INSTANCE = new MyUserManager();

    public UserModel user;

    private MyUserManager() {
    }

    /** The manager, with user read again from the login cache. */
    public static MyUserManager getInstance() {
        INSTANCE.user = UserResultData.shouldShowLogin() ? null : UserResultData.getUserFromCache();
        return INSTANCE;
    }
}
