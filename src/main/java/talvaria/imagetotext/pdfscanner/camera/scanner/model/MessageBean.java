package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One message of the member's message list: status 0 is unread, 1 read. createTime is the
 * server's time text ("yyyy-MM-dd HH:mm:ss") or milliseconds.
 */
public class MessageBean implements Serializable {
    public long id;
    public int status;
    public String message;
    public String createTime;

    /** The messages of a list reply's "data" array; an empty list for empty or broken JSON. */
    public static List<MessageBean> getList(String json) {
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<MessageBean> list = new Gson().fromJson(json, new TypeToken<List<MessageBean>>() {
            }.getType());
            return list != null ? list : new ArrayList<MessageBean>();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * The time shown for a message, "yyyy-MM-dd HH:mm": milliseconds are formatted, a date text
     * loses its seconds, anything else is shown as it is.
     */
    public static String getTimeStr(String createTime) {
        if (TextUtils.isEmpty(createTime)) {
            return "";
        }
        String time = createTime.trim();
        if (TextUtils.isDigitsOnly(time)) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(time)));
            } catch (NumberFormatException e) {
                return time;
            }
        }
        if (time.length() == 19 && time.charAt(16) == ':') {
            return time.substring(0, 16);
        }
        return time;
    }
}
