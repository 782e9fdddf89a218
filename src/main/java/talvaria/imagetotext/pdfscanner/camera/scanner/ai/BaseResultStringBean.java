/*
 * Holds a server response of status code, message and a plain string payload, parsed from JSON
 * with Gson by getData.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import com.google.gson.Gson;

import java.io.Serializable;

public class BaseResultStringBean implements Serializable {
    public int code;
    public String message;
    public String data;

    public static BaseResultStringBean getData(String data) {
        Gson gson = new Gson();
        BaseResultStringBean bean = gson.fromJson(data, BaseResultStringBean.class);
        return bean;
    }
}
