/*
 * Gson type token that keeps the List<JSONObject> element type at runtime for deserializing.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

class ImageJsonListType extends TypeToken<List<JSONObject>> {

    public ImageJsonListType() {
    }
}
