package talvaria.imagetotext.pdfscanner.camera.scanner.model;

import android.text.TextUtils;

import com.document.cam.scanner.imagetotext.R;
import com.google.gson.Gson;
import com.obmeren.publicklib.PubBaseApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.document.FileUtils;
import talvaria.imagetotext.pdfscanner.camera.scanner.ScannerApplication;

/**
 * One error book: the wrong questions saved under one subject. The books follow the order of the
 * application's subjectList; a question whose subject is not in that list gets a book of its own
 * after them.
 */
public class ErrorBookBean implements Serializable {
    public String title;
    /**
     * Drawable shown as the book's icon.
     */
    public int res;
    public List<WrongQuestionBean> questions = new ArrayList<>();

    public ErrorBookBean(String title, int res) {
        this.title = title;
        this.res = res;
    }

    /**
     * The books with the questions currently on disk.
     */
    public static List<ErrorBookBean> getFuncData() {
        return getFuncData(FileUtils.getFileDirs());
    }

    /**
     * Builds the books from wrong-question records as FileUtils.getFileDirs returns them (the
     * record's JSON under "content"). Unreadable records are skipped.
     */
    public static List<ErrorBookBean> getFuncData(List<Map<String, String>> fileDirs) {
        LinkedHashMap<String, ErrorBookBean> books = new LinkedHashMap<>();
        List<String> subjects = null;
        if (PubBaseApplication.instance instanceof ScannerApplication) {
            subjects = ((ScannerApplication) PubBaseApplication.instance).subjectList;
        }
        if (subjects != null) {
            for (String subject : subjects) {
                books.put(subject, new ErrorBookBean(subject, R.drawable.ic_doc_text));
            }
        }
        if (fileDirs == null) {
            return new ArrayList<>(books.values());
        }
        Gson gson = new Gson();
        for (Map<String, String> fileDir : fileDirs) {
            String content = fileDir.get("content");
            if (TextUtils.isEmpty(content)) {
                continue;
            }
            WrongQuestionBean question;
            try {
                question = gson.fromJson(content, WrongQuestionBean.class);
            } catch (Throwable t) {
                continue;
            }
            if (question == null) {
                continue;
            }
            String subject = question.subjectName;
            // Older records may carry only the index into subjectList.
            if (TextUtils.isEmpty(subject) && subjects != null && question.subject >= 0 && question.subject < subjects.size()) {
                subject = subjects.get(question.subject);
            }
            if (TextUtils.isEmpty(subject)) {
                continue;
            }
            ErrorBookBean book = books.get(subject);
            if (book == null) {
                book = new ErrorBookBean(subject, R.drawable.ic_doc_text);
                books.put(subject, book);
            }
            book.questions.add(question);
        }
        return new ArrayList<>(books.values());
    }
}
