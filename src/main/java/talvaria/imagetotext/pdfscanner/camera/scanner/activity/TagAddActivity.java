/*
 * Edits the list of tags stored in a JSON file whose path comes from the app params under
 * "open_list_path". onCreate copies the file's "tag" array into selectedTags and loads
 * suggestedTags. After the first layout it builds the suggestion chips and calls refreshTags. Tags
 * are added by tapping a suggestion or pressing Done in the input field, and removed with a chip's
 * delete icon. Each of these changes selectedTags and then calls refreshTags, which rebuilds the
 * chips in tagContainer and restyles the suggestions. The save button writes the list back under
 * "tag" and closes the screen.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.TagAddShowRunnable;
import app.ui.TagAddRevealRunnable;

import app.document.ViewUtils;
import app.document.FileUtils;

import statusbar.StatusBarUtil;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.MainActivity;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubDevice;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TagAddActivity extends BaseActivity implements View.OnClickListener {
    public String openListPath;
    public RelativeLayout tagContainer;
    public RelativeLayout suggestionContainer;
    public ArrayList selectedTags;
    public ArrayList suggestedTags;
    public EditText tagInput;

    // Places the children left to right, wrapping to a new row when a child no longer fits.
    public static void layoutTagViews(TagAddActivity tagAddActivity, RelativeLayout relativeLayout) {
        tagAddActivity.getClass();
        // This is the usable row width. For example, width 1080 with
        // paddings 30 and 30 gives 1020.
        int rowWidth = (relativeLayout.getWidth() - relativeLayout.getPaddingLeft()) - relativeLayout.getPaddingRight();
        // A 10dp gap in pixels, used both between chips on a row and between rows.
        int gap = PubDevice.dip2px(tagAddActivity, 10.0f);
        int left = 0;
        int top = 0;
        for (int i = 0; i < relativeLayout.getChildCount(); i++) {
            View childAt = relativeLayout.getChildAt(i);
            // The right edge includes the trailing gap. With rowWidth 1020, gap 30, left 700 and a
            // child 300 wide, right is 1030, so the child wraps to a new row. The widths come from
            // getWidth, which stays zero until the children have been laid out.
            int right = childAt.getWidth() + left + gap;
            if (right > rowWidth) {
                left = 0;
                // A new row moves down by the wrapping child's own height, so rows line up only
                // when chips share one height. A first child wider than the row also takes this
                // branch and leaves the top row empty.
                top += gap + childAt.getHeight();
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) childAt.getLayoutParams();
            layoutParams.leftMargin = left;
            layoutParams.topMargin = top;
            childAt.setLayoutParams(layoutParams);
            // The next child starts after this one plus the gap, whether or not this one wrapped.
            left += childAt.getWidth() + gap;
        }
    }

    /**
     * Rebuilds tagContainer from selectedTags and resyncs the highlight state of every suggestion
     * chip. showKeyboard is true only when the call comes from the Done action.
     */
    public static void refreshTags(TagAddActivity tagAddActivity, boolean showKeyboard) {
        tagAddActivity.tagContainer.removeAllViews();
        // INVISIBLE rather than GONE, so the container is still laid out and the new chips get
        // real widths while hidden.
        tagAddActivity.tagContainer.setVisibility(View.INVISIBLE);
        Iterator it = tagAddActivity.selectedTags.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            String tag = (String) it.next();
            View tagView = tagAddActivity.createTagView(tag, true);
            // Selected chips always get style 1 and show the delete icon.
            tagAddActivity.styleTagView(1, tagView);
            tagAddActivity.tagContainer.addView(tagView);
        }
        // The input field is added after the chips, so the layout places it after them.
        tagAddActivity.tagContainer.addView(tagAddActivity.tagInput);
        // Posting defers TagAddShowRunnable until the UI thread has handled the views just added.
        tagAddActivity.tagContainer.post(new TagAddShowRunnable(tagAddActivity));
        if (showKeyboard) {
            ((InputMethodManager) tagAddActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(tagAddActivity.tagInput, 0);
        }
        // Highlight the suggestions that are already selected.
        for (int i = 0; i < tagAddActivity.suggestionContainer.getChildCount(); i++) {
            // Matching uses the tag string stored on each suggestion view by createTagView.
            View childAt = tagAddActivity.suggestionContainer.getChildAt(i);
            String tag = (String) childAt.getTag();
            // Style 0 means unselected; style 1 is set when any selected tag equals this
            // suggestion.
            int style = 0;
            Iterator it2 = tagAddActivity.selectedTags.iterator();
            while (it2.hasNext()) {
                if (tag.equals((String) it2.next())) {
                    style = 1;
                }
            }
            tagAddActivity.styleTagView(style, childAt);
        }
    }

    /**
     * removable shows the delete icon. The text is stored as the tag on both the root and the icon, so
     * both click listeners read it through getTag.
     */
    public final View createTagView(String tag, boolean removable) {
        View tagView = View.inflate(this, R.layout.i9, null);
        tagView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        tagView.findViewById(R.id.v_).setVisibility(removable ? View.VISIBLE : View.GONE);
        ((TextView) tagView.findViewById(R.id.vo)).setText(tag);
        tagView.setTag(tag);
        tagView.findViewById(R.id.v_).setTag(tag);
        // removeTagListener is a field initializer, so it is already set when this method runs,
        // even though it is declared lower down.
        tagView.findViewById(R.id.v_).setOnClickListener(this.removeTagListener);
        return tagView;
    }

    /**
     * Handles taps on suggestion chips. A tag that is already selected is ignored, so the list
     * never gets a duplicate this way.
     */
    public final View.OnClickListener selectTagListener = new View.OnClickListener() {

        public final void onClick(View view) {
            String tag = (String) view.getTag();
            TagAddActivity tagAddActivity = TagAddActivity.this;
            boolean alreadySelected = false;
            Iterator it = tagAddActivity.selectedTags.iterator();
            while (it.hasNext()) {
                if (tag.equals((String) it.next())) {
                    alreadySelected = true;
                }
            }
            if (!alreadySelected) {
                tagAddActivity.selectedTags.add(tag);
                // The keyboard is not shown after a suggestion tap.
                refreshTags(tagAddActivity, false);
            }
        }
    };

    /**
     * Handles the delete icon on a selected chip. remove drops the first equal string; if none
     * matches, the list is unchanged but it is still redrawn.
     */
    public final View.OnClickListener removeTagListener = new View.OnClickListener() {

        public final void onClick(View view) {
            String tag = (String) view.getTag();
            TagAddActivity tagAddActivity = TagAddActivity.this;
            tagAddActivity.selectedTags.remove(tag);
            refreshTags(tagAddActivity, false);
        }
    };

    /**
     * Style 0 gives the light background with the third text color; any other value gives the func
     * background with white text.
     */
    public final void styleTagView(int style, View view) {
        view.setBackgroundResource(style == 0 ? com.me.maccount.R.drawable.round_light_module_100dp : com.me.maccount.R.drawable.round_func_100dp);
        ((TextView) view.findViewById(R.id.vo)).setTextColor(style == 0 ? ViewUtils.getColorByName(this, "color_third_text") : Color.WHITE);
    }
    @Override
    public final void initBar() {
        super.initBar();
        // Status and navigation bars both take the theme color "color_toolbar_top".
        StatusBarUtil.setStatusBarColor(this, ViewUtils.getColorByName(this, "color_toolbar_top"));
        getWindow().setNavigationBarColor(ViewUtils.getColorByName(this, "color_toolbar_top"));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
            finish();
        }
        // Save rereads the file and replaces only the "tag" key, so other keys in the JSON are
        // written back unchanged.
        if (v.getId() == R.id.f_) {
            String fileText = FileUtils.readFileText(openListPath);
            try {
                JSONObject json = new JSONObject(fileText);
                JSONArray tags = new JSONArray();
                Iterator it = selectedTags.iterator();
                while (it.hasNext()) {
                    tags.put((String) it.next());
                }
                // Text still in the input is saved too. Unlike the Done path, it is not trimmed or
                // checked against the selected tags.
                if (!tagInput.getText().toString().equals("")) {
                    tags.put(tagInput.getText().toString());
                }
                json.put("tag", tags);
                FileUtils.writeFileJson(openListPath, json);

                Toast.makeText(this, com.me.maccount.R.string.alert_succ, Toast.LENGTH_SHORT).show();
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.c);
        // The path comes from the shared app params map under "open_list_path".
        openListPath = (String) (MainActivity.getAppParams(TagAddActivity.this).get("open_list_path"));
        selectedTags = new ArrayList<>();
        suggestedTags = FileUtils.parseSuggestions(FileUtils.loadSuggestions(""));
        String fileText = FileUtils.readFileText(openListPath);
        // If the file does not parse as JSON, selectedTags stays empty and the screen still opens.
        try {
            JSONObject json = new JSONObject(fileText);
            if (json.has("tag")) {
                JSONArray tags = json.getJSONArray("tag");
                for (int i = 0; i < tags.length(); i++) {
                    selectedTags.add(tags.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        tagInput = (EditText) findViewById(R.id.v3);
        tagContainer = (RelativeLayout) findViewById(R.id.ux);
        suggestionContainer = (RelativeLayout) findViewById(R.id.a_7);
        tagInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the Done action is handled. Every path returns false, so the event is never
                // reported as consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    TagAddActivity tagAddActivity = TagAddActivity.this;
                    String text = tagAddActivity.tagInput.getText().toString();
                    // Blank input is ignored, but non-blank text is stored exactly as typed,
                    // without trimming.
                    if (text.trim().equals("")) {
                        return false;
                    }
                    Iterator it = tagAddActivity.selectedTags.iterator();
                    while (it.hasNext()) {
                        // A duplicate is rejected and the text stays in the field.
                        if (text.equals((String) it.next())) {
                            return false;
                        }
                    }
                    tagAddActivity.tagInput.setText("");
                    tagAddActivity.selectedTags.add(text);
                    // Here refreshTags shows the keyboard so the user can keep typing.
                    refreshTags(tagAddActivity, true);
                }
                return false;
            }
        });
        findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.f_).setOnClickListener(this);
        // Posting waits until tagContainer has been laid out before the suggestion chips are
        // built.
        tagContainer.post(new Runnable() {
            @Override
            public final void run() {
                TagAddActivity tagAddActivity = TagAddActivity.this;
                tagAddActivity.suggestionContainer.removeAllViews();
                tagAddActivity.suggestionContainer.setVisibility(View.INVISIBLE);
                Iterator it = tagAddActivity.suggestedTags.iterator();
                while (it.hasNext()) {
                    View tagView = tagAddActivity.createTagView((String) it.next(), false);
                    tagView.setOnClickListener(tagAddActivity.selectTagListener);
                    // Every suggestion starts unselected; the refreshTags call below then
                    // highlights those already in selectedTags.
                    tagAddActivity.styleTagView(0, tagView);
                    tagAddActivity.suggestionContainer.addView(tagView);
                }
                tagAddActivity.suggestionContainer.post(new TagAddRevealRunnable(tagAddActivity));
                // This runs after the suggestions are added, so refreshTags can restyle them.
                refreshTags(tagAddActivity, false);
            }
        });
    }
}
