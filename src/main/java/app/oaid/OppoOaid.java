/*
 * Reads the HeyTap OpenID through OaidServiceReader as transaction 1, with three arguments in this
 * order: the package name, the SHA-1 of the app's first signing certificate, and the id type
 * "OUID". When the hash cannot be computed, no service is bound and null comes back.
 */
package app.oaid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;
import java.util.Locale;

import provider.OaidProvider;

/**
 * OPPO / OnePlus / realme (ColorOS): the OAID ("OUID") from the HeyTap OpenID service, which
 * asks for the caller's package name and the SHA-1 of its signing certificate.
 */
public final class OppoOaid implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        String sign = signatureSha1(context);
        if (sign == null) {
            return null;
        }
        Intent intent = new Intent("action.com.heytap.openid.OPEN_ID_SERVICE");
        intent.setComponent(new android.content.ComponentName("com.heytap.openid", "com.heytap.openid.IdentifyService"));
        return OaidServiceReader.read(context, intent, "com.heytap.openid.IOpenID", 1,
                context.getPackageName(), sign, "OUID");
    }

    @SuppressLint("PackageManagerGetSignatures")
    private static String signatureSha1(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            // Only signatures[0] is hashed. The 20-byte SHA-1 digest becomes 40 lowercase hex
            // characters in the loop below.
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Formatter treats a negative byte as unsigned, so -1 prints as ff rather than
                // ffffffff.
                sb.append(String.format(Locale.ROOT, "%02x", b));
            }
            return sb.toString();
        } catch (Throwable e) {
            // Any failure, such as a missing package or digest algorithm, yields null instead of
            // an exception.
            return null;
        }
    }
}
