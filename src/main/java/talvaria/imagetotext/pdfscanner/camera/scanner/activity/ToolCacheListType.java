package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolJsonBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson type of the cached tool list (text_cache/applist): List<ToolJsonBean>.
 */
class ToolCacheListType extends TypeToken<List<ToolJsonBean>> {
    public ToolCacheListType() {
    }
}
