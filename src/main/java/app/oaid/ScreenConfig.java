/*
 * Reads the OAID from a ROM content provider, choosing vivo's or nubia's by variant. Each reader
 * returns null on an empty answer or on any exception, and closes what it opened.
 */
package app.oaid;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import provider.OaidProvider;

/**
 * The OAID of the ROMs that publish it through a content provider: variant 1 reads vivo's id
 * provider, variant 0 asks nubia's identity provider.
 */
public final class ScreenConfig implements OaidProvider {
    public final int variant;

    public ScreenConfig(int variant) {
        this.variant = variant;
    }

    @Override
    public String getOaid(Context context) {
        // Only 1 selects vivo; 0 and every other value go to nubia.
        return variant == 1 ? vivoOaid(context) : nubiaOaid(context);
    }

    private static String vivoOaid(Context context) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/OAID"),
                    null, null, null, null);
            // Only the first row is read; a null cursor or no rows gives null.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("value");
                // A row without a value column gives null rather than calling getString with -1.
                return index >= 0 ? cursor.getString(index) : null;
            }
            return null;
        } catch (Throwable e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String nubiaOaid(Context context) {
        ContentProviderClient client = null;
        try {
            client = context.getContentResolver().acquireContentProviderClient(Uri.parse("content://cn.nubia.identity/identity"));
            if (client == null) {
                return null;
            }
            // The -1 default used for code below makes an answer that has no code count as
            // failure.
            Bundle bundle = client.call("getOAID", null, null);
            // Code 0 is success; anything else carries a message instead of the id.
            return bundle != null && bundle.getInt("code", -1) == 0 ? bundle.getString("id") : null;
        } catch (Throwable e) {
            return null;
        } finally {
            if (client != null) {
                // The client is released in finally even when call throws.
                client.close();
            }
        }
    }
}
