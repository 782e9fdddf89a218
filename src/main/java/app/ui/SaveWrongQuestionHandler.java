/*
 * Saves a wrong-question record once its picture is ready, then opens the error book list and
 * closes this screen. msg.obj holds the picture path. The record combines it with the activity's
 * document path, the subject given at construction, that subject's index in the application's
 * subject list and the current time. It is written as JSON to a file named by a new id.
 */
package app.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import talvaria.imagetotext.pdfscanner.camera.scanner.ScannerApplication;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.ErrorBookListActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.activity.SelectWrongQuestionActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.WrongQuestionBean;

import com.obmeren.publicklib.PubBaseApplication;

import java.util.ArrayList;
import java.util.List;

import app.document.FileUtils;
import app.document.IdGenerator;
import app.document.ToastUtils;
import app.log.Logger;

public final class SaveWrongQuestionHandler extends Handler {

    public final SelectWrongQuestionActivity activity;
    public final String subject;

    public SaveWrongQuestionHandler(SelectWrongQuestionActivity activity, String subject) {
        this.activity = activity;
        this.subject = subject;
    }

    @Override
    public final void handleMessage(@NonNull Message msg) {
        SelectWrongQuestionActivity act = activity;
        act.hiddenLoading();
        String picture = (String) msg.obj;
        String path = FileUtils.getWrongQuestionPath(IdGenerator.nextId());
        WrongQuestionBean question = new WrongQuestionBean();
        question.docPath = act.wrongQuestionDocPath;
        ScannerApplication appInstance = (ScannerApplication) PubBaseApplication.instance;
        List<String> subjects = appInstance.subjectList;
        // indexOf yields -1 for a subject missing from the list; subjectName still holds the text
        // in that case.
        question.subject = subjects.indexOf(subject);
        question.subjectName = subject;
        question.picPath = picture;
        // The time is stored in milliseconds since the epoch.
        question.time = System.currentTimeMillis();
        String json = WrongQuestionBean.toJson(question);
        Logger.logObject("saveWrongQuestion: " + json);
        Logger.logObject("saveWrongQuestion path: " + path);
        FileUtils.writeText(path, json);
        ToastUtils.showText(act, "保存成功");
        // The list is reloaded from disk after the write, so it already includes the new record
        // when passed as the "data" extra.
        ArrayList data = FileUtils.loadWrongQuestions();
        Intent intent = new Intent(act, ErrorBookListActivity.class);
        intent.putExtra("data", data);
        act.startActivity(intent);
        // Finishing removes this screen, so leaving the error book list does not come back to it.
        act.finish();
    }
}
