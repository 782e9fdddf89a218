/*
 * Holds one row of the scene list. A row with id 0 is a category header built in AiSceneMainBean;
 * any other id is a scene from the server. getItemType turns that into view type 0 or 1 for the
 * adapter. getSceneConfigList parses a scene's sceneConfig JSON array into field configs, and
 * returns an empty list for a null or empty string.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AiSceneItemBean implements MultiItemEntity {
    public int id;
    public String createTime;
    public String updateTime;
    public String model;
    public String sceneName;
    public double temperature;
    public int maxTokens;
    public String systemRole;
    public String firstPromptTemplate;
    public String sceneConfig;
    public String thirdAppId;
    public String sceneTypeName;
    public int sceneKindId;
    public String sceneLogo;
    public String description;
    public int sceneTypeId;
    public int sceneSort;

    public static List<AiSceneConfigBean> getSceneConfigList(String sceneConfig) {
        if (TextUtils.isEmpty(sceneConfig)) return new ArrayList<>();
        Gson gson = new Gson();
        Type type = new TypeToken<List<AiSceneConfigBean>>() {
        }.getType();
        return gson.fromJson(sceneConfig, type);
    }

    /**
     * Stays -1 for scenes. Headers get their tab position, which the scroll listener uses to pick
     * a tab.
     */
    public int index = -1;

    @Override
    public int getItemType() {
        // 0 for headers (id 0), 1 for scenes, matching the layouts registered in
        // AiSceneListAdapter.
        return id ==0 ? 0:1;
    }

}
