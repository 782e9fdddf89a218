package app.event;

import org.json.JSONObject;

import java.util.List;

/**
 * Carries the documents chosen for merging. The list screens show the merge popup for type 1.
 */
public class MergeEvent {
    public final int type;
    public final List<JSONObject> docs;

    public MergeEvent(int type, List<JSONObject> docs) {
        this.type = type;
        this.docs = docs;
    }
}
