/*
 * Captures the generic type List<ToolJsonBean> in a Gson TypeToken, because erasure removes it
 * from a plain List.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import talvaria.imagetotext.pdfscanner.camera.scanner.model.ToolJsonBean;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class ToolJsonBeanListType extends TypeToken<List<ToolJsonBean>> {
    public ToolJsonBeanListType() {
    }
}
