package com.obmeren.channel.bean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.obmeren.publicklib.model.UserResultData;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.document.FileUtils;

/**
 * One document or folder as the cloud sync keeps it, and as its JSON file is written locally.
 * filePath is the path relative to the document root ("folder/name"), img / imgEdit the local
 * page and edited-page image names, imgCloud / imgEditCloud their keys in cloud storage.
 * isFolder is 1 for a folder, which has no pages.
 */
public class DocBean {
    public String id = "";
    public String title = "";
    public String filePath = "";
    public int isFolder;
    public int type = 1;
    public List<String> img = new ArrayList<>();
    public List<String> imgEdit = new ArrayList<>();
    public List<String> imgCloud = new ArrayList<>();
    public List<String> imgEditCloud = new ArrayList<>();
    public JsonObject text = new JsonObject();
    @SerializedName("date_create")
    public long dateCreate;
    public long time;
    public long delTime;

    /** Parses a document JSON; null when the text is empty or not a document. */
    public static DocBean getData(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            DocBean bean = new Gson().fromJson(json, DocBean.class);
            if (bean != null) {
                bean.fillMissing();
            }
            return bean;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void fillMissing() {
        if (img == null) {
            img = new ArrayList<>();
        }
        if (imgEdit == null) {
            imgEdit = new ArrayList<>();
        }
        if (imgCloud == null) {
            imgCloud = new ArrayList<>();
        }
        if (imgEditCloud == null) {
            imgEditCloud = new ArrayList<>();
        }
        if (id == null) {
            id = "";
        }
    }

    /** The path relative to the document root: "<root>/a/b" gives "a/b"; other paths stay. */
    public static String getPathRe(String path) {
        if (path == null) {
            return "";
        }
        String root = FileUtils.getDocSavePath("");
        if (path.startsWith(root)) {
            String re = path.substring(root.length());
            while (re.startsWith("/")) {
                re = re.substring(1);
            }
            return re;
        }
        return path;
    }

    /** The part of path before its relative part rePath, e.g. "<root>/". */
    public static String getPathNoRe(String path, String rePath) {
        if (path == null) {
            return "";
        }
        if (rePath != null && path.endsWith(rePath)) {
            return path.substring(0, path.length() - rePath.length());
        }
        return path;
    }

    /** The cloud path of a document in the recycle bin: its file name. */
    public static String getPathDoc(String path) {
        return getTitle(path);
    }

    /** The last segment of a path. */
    public static String getTitle(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        String[] parts = path.split("/");
        return parts[parts.length - 1];
    }

    /** A new document id: the signed-in user's id and a random part. */
    public static String getIdWithUserId(Context context) {
        return UserResultData.getUserId() + "_" + UUID.randomUUID().toString().replace("-", "");
    }

    /** The sync entry of a new folder at relative path rePath. */
    public static DocBean getDocFolderBean(Activity activity, String rePath) {
        DocBean bean = new DocBean();
        bean.id = getIdWithUserId(activity);
        bean.isFolder = 1;
        bean.filePath = rePath;
        bean.title = getTitle(rePath);
        bean.dateCreate = System.currentTimeMillis();
        bean.time = bean.dateCreate;
        return bean;
    }
}
