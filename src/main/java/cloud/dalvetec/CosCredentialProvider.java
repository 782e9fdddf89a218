package cloud.dalvetec;

import android.content.Context;

import com.obmeren.publicklib.model.UserResultData;

/**
 * The credentials the COS client signs its transfers with: the signed-in member's token, with
 * which the storage service hands out temporary keys for the member's own folder.
 */
public class CosCredentialProvider {
    public final Context context;
    public final String token;

    public CosCredentialProvider(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.token = UserResultData.getToken();
    }
}
