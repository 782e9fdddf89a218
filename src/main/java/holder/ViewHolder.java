package holder;

import android.content.Context;
import android.view.View;

/**
 * Makes and fills the view of one banner page: createView once, then bind with the page's data.
 */
public interface ViewHolder<T> {
    View createView(Context context);

    void bind(T data);
}
