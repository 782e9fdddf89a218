/*
 * Shows a list of ErrorBookBean entries in a RecyclerView. The list is built once in onCreate from
 * ErrorBookBean.getFuncData(). It is rebuilt in every onResume from the directory maps that
 * FileUtils.getFileDirs() returns, so it is refreshed each time the screen comes back to the
 * foreground. Item clicks go to an ErrorBookItemClickListener that holds this activity.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.document.FileUtils;
import app.log.Logger;
import app.ui.ErrorBookItemClickListener;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.ErrorBookAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.ErrorBookBean;

import com.document.cam.scanner.imagetotext.R;

import java.util.List;
import java.util.Map;

public class ErrorBookActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in onCreate. onResume dereferences it, which works because Android always calls
     * onCreate before the first onResume.
     */
    public ErrorBookAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a0);
        RecyclerView recyclerView = (RecyclerView) this.findViewById(R.id.a5t);
        List<ErrorBookBean> items = ErrorBookBean.getFuncData();
        adapter = new ErrorBookAdapter(items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ErrorBookItemClickListener(this));
    }

    @Override
    public final void onResume() {
        List<Map<String, String>> fileDirs = FileUtils.getFileDirs();
        List<ErrorBookBean> newList = ErrorBookBean.getFuncData(fileDirs);
        // Replaces the adapter's data with the list derived from the current directories rather
        // than adding to it.
        adapter.setNewInstance(newList);
        Logger.logObject(fileDirs);
        super.onResume();
    }

    @Override
    public void onClick(View v) {

    }

}
