/*
 * Holds the scene-list response parsed by Gson: a status code, a message and the category data.
 * getAiSceneItemList flattens the categories into one list for the adapter, with a header before
 * each category's scenes.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AiSceneMainBean implements Serializable {
    public int code;
    public String message;
    public AiSceneMainDataBean data;

    public static class AiSceneMainDataBean {
        List<AiSceneListBean> defaultScenes;

        /**
         * For example, categories holding 3 and 2 scenes give [header, s, s, s, header, s, s]. The
         * category indexes become 0 and 4, and the header indexes become 0 and 1.
         */
        public List<AiSceneItemBean> getAiSceneItemList() {
            List<AiSceneItemBean> list = new ArrayList<>();
            int index = 0;
            for (AiSceneListBean itemBean : defaultScenes) {
                AiSceneItemBean mainBean = new AiSceneItemBean();
                mainBean.sceneName = mainBean.sceneTypeName = itemBean.sceneTypeName;
                mainBean.sceneTypeId = itemBean.sceneTypeId;
                // The list size before the header is added equals the header's position. That is
                // the position a tab scrolls to.
                itemBean.index = list.size();
                // Counts categories, so a header's index equals its tab position.
                mainBean.index = index++;
                list.add(mainBean);
                list.addAll(itemBean.sceneList);
            }
            return list;
        }
    }

    public static AiSceneMainBean handleData(String result) {
        Gson gson = new Gson();
        AiSceneMainBean mainBean = gson.fromJson(result, AiSceneMainBean.class);
        return mainBean;
    }
}
