/*
 * Holds one category from the server response: its id, its name and its scenes. index is set to
 * the category header's position in the flat list.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import java.io.Serializable;
import java.util.List;

public class AiSceneListBean implements Serializable {
    public int sceneTypeId;
    public String sceneTypeName;
    public List<AiSceneItemBean> sceneList;
    public int index;
}
