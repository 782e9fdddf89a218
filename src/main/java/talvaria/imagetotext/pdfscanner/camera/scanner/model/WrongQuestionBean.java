package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A wrong question kept in the error book: the picture of the question, the document it came
 * from, its subject (index in the application's subjectList and its name) and when it was saved.
 * Stored as one JSON file per question.
 */
public class WrongQuestionBean implements Serializable {
    public String picPath;
    public String docPath;
    public int subject;
    public String subjectName;
    public long time;
    /**
     * Selection state in the error-book list; not meaningful on disk.
     */
    public transient boolean select;

    public static String toJson(WrongQuestionBean bean) {
        return new Gson().toJson(bean);
    }
}
