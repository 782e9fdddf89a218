/*
 * Rebuilds the type pages on every text change. The clear button shows only while the search text
 * is non-empty.
 */
package app.ui2;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.module.zjz.ZjzTypes2Activity;

public final class TypesSearchWatcher implements TextWatcher {
    private final ZjzTypes2Activity activity;

    public TypesSearchWatcher(ZjzTypes2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // populateFragments receives only the activity, so the new keyword is stored on it first.
        // Every edit, including clearing the text, triggers a rebuild.
        activity.searchKeyword = s.toString();
        ZjzTypes2Activity.populateFragments(activity);
        // 控制清除按钮的显示与隐藏
        activity.clearButton.setVisibility(TextUtils.isEmpty(activity.searchKeyword) ? View.GONE : View.VISIBLE);
    }
}
