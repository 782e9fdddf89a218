package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.me.maccount.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the camera's "all modes" popup: the mode title and its icon.
 */
public class CameraFuncBean {
    public String title;
    public int res;

    public CameraFuncBean(String title, int res) {
        this.title = title;
        this.res = res;
    }

    /**
     * One entry per camera mode name, in the order of the mode tabs, so an entry's position is the
     * tab position.
     */
    public static List<CameraFuncBean> getFuncData(ArrayList<String> names) {
        List<CameraFuncBean> list = new ArrayList<>();
        for (String name : names) {
            list.add(new CameraFuncBean(name, R.drawable.ic_doc_scan));
        }
        return list;
    }
}
