package com.obmeren.channel.bean;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The document list that cloud sync keeps on the server: the live documents and folders, the
 * documents in the recycle bin, and a version that goes up with every change pushed.
 */
public class CosSyncBean {
    public int docVersion;
    public List<DocBean> docList = new ArrayList<>();
    public List<DocBean> delDocList = new ArrayList<>();

    public CosSyncBean(int docVersion) {
        this.docVersion = docVersion;
    }

    public static String getJsonString(CosSyncBean bean) {
        return new Gson().toJson(bean);
    }

    /** Folders first, then documents, each oldest first, so parents exist before children. */
    public void sortList() {
        if (docList == null) {
            docList = new ArrayList<>();
        }
        if (delDocList == null) {
            delDocList = new ArrayList<>();
        }
        Collections.sort(docList, new Comparator<DocBean>() {
            @Override
            public int compare(DocBean a, DocBean b) {
                if (a.isFolder != b.isFolder) {
                    return b.isFolder - a.isFolder;
                }
                return Long.compare(a.dateCreate, b.dateCreate);
            }
        });
    }
}
