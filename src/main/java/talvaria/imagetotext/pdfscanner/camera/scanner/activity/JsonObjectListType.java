package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

/**
 * Gson type of the reordered document list that MergeSortActivity returns under "data".
 */
public final class JsonObjectListType extends TypeToken<List<JSONObject>> {
}
