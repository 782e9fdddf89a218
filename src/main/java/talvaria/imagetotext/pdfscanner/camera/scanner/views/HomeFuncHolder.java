/*
 * Page holder for the home screen's function grid. createView inflates a layout holding a
 * RecyclerView, and bind gives that list a HomeV5FuncAdapter over the bean's items together with a
 * HomeFuncClickListener. Because bind uses the recyclerView field, createView must run first.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import talvaria.imagetotext.pdfscanner.camera.scanner.adapter.HomeV5FuncAdapter;
import talvaria.imagetotext.pdfscanner.camera.scanner.model.HomeV5Bean;

import com.document.cam.scanner.imagetotext.R;

import holder.PageViewHolder;

public final class HomeFuncHolder implements PageViewHolder<HomeV5Bean.HomeFuncV5Bean> {
    public RecyclerView recyclerView;
    /**
     * Set from outside the holder. While it is null, taps on grid items do nothing. It must also
     * be a ViewHolderBinder, because the click listener casts it to one.
     */
    public FuncItemClickListener itemClickListener;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dq,null);
        recyclerView = view.findViewById(com.me.maccount.R.id.rec);
        return view;
    }

    @Override
    public void bind(HomeV5Bean.HomeFuncV5Bean bean) {
        // Each bind builds a new adapter that replaces the previous one, together with a fresh
        // click listener tied to this bean.
        HomeV5FuncAdapter adapter = new HomeV5FuncAdapter(bean.items);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HomeFuncClickListener(this,bean));
    }

    /**
     * A marker type with no methods. The click listener checks an instance only for null and then
     * casts it.
     */
    public interface FuncItemClickListener{
    }
}
