/*
 * Searches every document below the document root and opens a chosen result. onCreate loads all
 * entries once, recursively, into allDocs. It builds chip rows from FileUtils.listFilePaths and
 * from the stored "search_history" JSON array. Typing searches titles, and a tapped path chip
 * filters by each document's "tag" array. A query that finds at least one result is moved to the
 * front of the history. A tapped result is opened only after verifyPathsFrom has checked the
 * passwords of its paths and sent message 1 to a DocSearchOpenHandler. The r9 view is hidden while
 * results are shown, and onBackPressed uses its visibility to decide between resetting the screen
 * and leaving.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.activity;

import app.ui.DocSearchOpenHandler;
import app.ui.DocSearchUpdateRunnable;

import app.document.FileUtils;
import app.document.SettingsStore;
import app.document.ViewUtils;

import statusbar.StatusBarUtil;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import talvaria.imagetotext.pdfscanner.camera.scanner.BaseActivity;
import talvaria.imagetotext.pdfscanner.camera.scanner.dialog.DialogInputMore;
import talvaria.imagetotext.pdfscanner.camera.scanner.views.DocListReloadListView;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubDevice;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DocSearchActivity extends BaseActivity implements View.OnClickListener {

	public DocListReloadListView resultList;
	public RelativeLayout historySection;
	public RelativeLayout historyTags;
	public RelativeLayout hotSection;
	public RelativeLayout hotTags;
	public EditText searchInput;
	public TextView headerTag;

	/**
	 * A snapshot taken in onCreate; documents changed later are not seen until the activity is
	 * recreated.
	 */
	public ArrayList allDocs;
	public String rootPath;

	@Override
	public final void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		this.setContentView(R.layout.u);

		this.historySection = (RelativeLayout) findViewById(R.id.rb);
		this.historyTags = (RelativeLayout) findViewById(R.id.ra);
		this.hotSection = (RelativeLayout) findViewById(R.id.a_7);
		this.hotTags = (RelativeLayout) findViewById(R.id.a_4);
		this.searchInput = (EditText) findViewById(R.id.v2);
		this.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(searchInput.getText().toString());
				}
				// Returning false lets the editor's default handling of the action still run.
				return false;
			}
		});
		this.searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence chars, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence chars, int start, int before, int count) {
				// The clear button fa is shown only while the input is non-empty.
				findViewById(R.id.fa).setVisibility(searchInput.getText().toString().equals("") ? View.GONE : View.VISIBLE);
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});

		this.resultList = (DocListReloadListView) findViewById(R.id.ys);
		resultList.setIsSearch(true);
		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (resultList.items == null || resultList.items.size() == 0) {
					return;
				}
				try {
					JSONObject json = (JSONObject) resultList.items.get((int) id);
					final String jsonPath = json.getString("path");
					// A single-path selection, so verifyPathsFrom starts at index 0 and finishes
					// after that one path.
					selectedPaths = new ArrayList();
					selectedPaths.add(jsonPath);
					verifyPathsFrom(0, new DocSearchOpenHandler(DocSearchActivity.this, jsonPath));
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		});

		// One header view is reused; it is removed before each add so the list never shows it
		// twice.
		headerTag = new TextView(this);
		headerTag.setTextSize(10);
		headerTag.setTextColor(0xff8d8d8d);
		headerTag.setBackgroundColor(0xfff7f7f7);
		int headerPadding = PubDevice.dip2px(this, 20);
		// 20 dp of horizontal padding and half that vertically.
		headerTag.setPadding(headerPadding, headerPadding / 2, headerPadding, headerPadding / 2);

		this.rootPath = FileUtils.getDocPath("");
		this.allDocs = loadDocs(rootPath);

		findViewById(com.yalantis.ucrop.R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.iv).setOnClickListener(this);
		findViewById(R.id.fa).setOnClickListener(this);

		// These chips get historyTagClickListener, which filters allDocs by tag, not the search
		// history.
		ArrayList tags = FileUtils.listFilePaths(rootPath);
		hotTags.removeAllViews();
		hotTags.setVisibility(RelativeLayout.VISIBLE);
		for (int i = 0; i < tags.size(); i++) {
			String tag = (String) tags.get(i);
			View tagView = createTagView(tag, false);
			tagView.setOnClickListener(historyTagClickListener);
			styleTag(0, tagView);
			hotTags.addView(tagView);
		}
		// Posted so the runnable runs after the chips have been laid out.
		hotSection.post(new DocSearchUpdateRunnable(this, tags));

		showSearchHistory();
	}
	/**
	 * Places the chips left to right in rows, wrapping when the next one would pass the inner
	 * width. With maxWidth 300, spacing 10 and widths 120, 120, 80: the chips go at x 0 and 130,
	 * then 260+10+80=350>300, so the third wraps to x 0, y = height+10. It needs measured widths,
	 * so callers run it from a posted Runnable. Each child must carry RelativeLayout.LayoutParams,
	 * as createTagView sets.
	 */
	public static void layoutTags(DocSearchActivity activity, RelativeLayout tags) {
		int maxWidth = tags.getWidth() - tags.getPaddingLeft() - tags.getPaddingRight();
		int padding = PubDevice.dip2px(activity, 10);
		int currentX = 0;
		int currentY = 0;
		for (int i = 0; i < tags.getChildCount(); i++) {
			View tagView = tags.getChildAt(i);
			int tagWidth = tagView.getWidth();
			int tagHeight = tagView.getHeight();
			if (currentX + padding + tagWidth > maxWidth) {
				currentX = 0;
				currentY += tagHeight + padding;
			}
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tagView.getLayoutParams();
			params.leftMargin = currentX;
			params.topMargin = currentY;
			tagView.setLayoutParams(params);
			currentX += tagWidth + padding;
		}
	}

	public final View.OnClickListener historyTagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			// The chip's text is stored as its view tag by createTagView.
			final String tag = (String) view.getTag();
			resultList.removeHeaderView(headerTag);
			headerTag.setText(tag);
			resultList.addHeaderView(headerTag);
			resultList.items.clear();
			try {
				for (int i = 0; i < allDocs.size(); i++) {
					boolean hasTag = false;
					JSONObject json = (JSONObject) allDocs.get(i);
					// A document without a "tag" array throws here, and the documents after it are
					// not checked.
					JSONArray tags = json.getJSONArray("tag");
					for (int j = 0; j < tags.length(); j++) {
						String docTag = tags.getString(j);
						if (docTag.equals(tag)) {
							hasTag = true;
						}
					}
					if (hasTag) {
						resultList.items.add(json);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			resultList.refresh();
			// Hiding r9 marks that results are on screen, so back returns to the start view.
			findViewById(R.id.r9).setVisibility(View.GONE);
		}
	};

	public final View.OnClickListener tagClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String tag = (String) view.getTag();
			searchInput.setText(tag);
			search(tag);
		}
	};

	public final void showSearchHistory() {
		historyTags.removeAllViews();
		historyTags.setVisibility(RelativeLayout.VISIBLE);
		// The history is stored as a JSON array string; an empty value is treated as "[]".
		String searchHistory = SettingsStore.getString(this, "search_history");
		if (searchHistory.equals("")) {
			searchHistory = "[]";
		}
		try {
			JSONArray tags = new JSONArray(searchHistory);
			for (int i = 0; i < tags.length(); i++) {
				String tag = tags.getString(i);
				View tagView = createTagView(tag, false);
				tagView.setOnClickListener(tagClickListener);
				styleTag(0, tagView);
				historyTags.addView(tagView);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		historySection.post(new Runnable() {
			@Override
			public void run() {
				DocSearchActivity.layoutTags(DocSearchActivity.this, historyTags);
				// The history section is hidden when there are no chips.
				historySection.setVisibility(historyTags.getChildCount() > 0 ? RelativeLayout.VISIBLE : RelativeLayout.GONE);
			}
		});
	}

	public final void search(String query) {
		// An empty query resets the screen to the history view instead of matching every title.
		if (query.equals("")) {
			findViewById(R.id.r9).setVisibility(View.VISIBLE);
			if (resultList.items != null) {
				resultList.items.clear();
				resultList.refresh();
			}
			showSearchHistory();
			return;
		}
		resultList.removeHeaderView(headerTag);
		resultList.items.clear();
		try {
			for (int i = 0; i < allDocs.size(); i++) {
				JSONObject json = (JSONObject) allDocs.get(i);
				// Case-sensitive substring match on the title.
				int pos = json.getString("title").indexOf(query);
				if (pos >= 0) {
					resultList.items.add(json);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		resultList.refresh();
		findViewById(R.id.r9).setVisibility(View.GONE);
		// Only a query with results is saved. It goes first and any earlier copy is dropped:
		// history ["b","a"] plus query "a" gives ["a","b"].
		if (resultList.items.size() > 0) {
			String searchHistory = SettingsStore.getString(this, "search_history");
			if (searchHistory.equals("")) {
				searchHistory = "[]";
			}
			try {
				JSONArray historyFinal = new JSONArray();
				JSONArray tags = new JSONArray(searchHistory);
				historyFinal.put(query);
				for (int i = 0; i < tags.length(); i++) {
					if (!query.equals(tags.getString(i))) {
						historyFinal.put(tags.getString(i));
					}
				}
				SettingsStore.saveString(this, "search_history", historyFinal.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public final View createTagView(String tag, boolean showDelete) {
		View tagView = View.inflate(this, R.layout.i9, null);
		tagView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		// The v_ child is hidden on every chip, and carries the same tag as the chip.
		tagView.findViewById(R.id.v_).setVisibility(View.GONE);
		((TextView) tagView.findViewById(R.id.vo)).setText(tag);
		tagView.setTag(tag);
		tagView.findViewById(R.id.v_).setTag(tag);
		return tagView;
	}

	public final void styleTag(int tone, View tagView) {
		tagView.setBackgroundResource(com.me.maccount.R.drawable.bg_sixth_font_color_corner);
		((TextView) tagView.findViewById(R.id.vo)).setTextColor(ViewUtils.getThemeColor(this, "color_third_text"));
	}

	/**
	 * Walks the tree depth-first; a folder's contents are added before the folder itself. All
	 * folders then come first, followed by all files, each group in walk order. Example: folder F
	 * holding x, plus file y, gives [F, x, y]. A JSONException while collecting returns an empty
	 * list.
	 */
	public final ArrayList loadDocs(String path) {
		ArrayList files = new ArrayList();
		ArrayList items = new ArrayList();
		try {
			JSONArray children = FileUtils.listFolderJson(this, path);
			for (int i = 0; i < children.length(); i++) {
				JSONObject child = children.getJSONObject(i);
				if (child.getInt("is_folder") == 1) {
					ArrayList nested = loadDocs(child.getString("path"));
					for (int k = 0; k < nested.size(); k++) {
						files.add(nested.get(k));
					}
				}
				files.add(child);
			}
			for (int i = 0; i < files.size(); i++) {
				JSONObject file = (JSONObject) files.get(i);
				if (file.getInt("is_folder") == 1) {
					items.add(file);
				}
			}
			for (int i = 0; i < files.size(); i++) {
				JSONObject file = (JSONObject) files.get(i);
				if (file.getInt("is_folder") == 0) {
					items.add(file);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return items;
	}

	public ArrayList selectedPaths;

	/**
	 * Checks selectedPaths from index i onward, asking for each protected path's password in turn.
	 * Message 1 goes to afterCallback only after the last path passes. selectedPaths must be
	 * non-empty.
	 */
	public final void verifyPathsFrom(final int i, final Handler afterCallback) {
		final String path = (String) selectedPaths.get(i);
		final String password = SettingsStore.getPassword(this, path);
		if (!password.equals("")) {
			final DialogInputMore dialog = new DialogInputMore(mActivity);
			dialog.title = getString(com.me.maccount.R.string.input_title_password_confirm);
			dialog.content = getString(com.me.maccount.R.string.input_content_password_confirm).replace("%t", FileUtils.getFileName(path));
			dialog.addTypedItem(InputType.TYPE_TEXT_VARIATION_PASSWORD,
					getString(com.me.maccount.R.string.input_hint_password_confirm), "");
			dialog.callback = new DialogInputMore.InputsListener() {
				@Override
				public void onInputsConfirmed(ArrayList inputs) {
					if (((String) inputs.get(0)).equals(password)) {
						if (i == selectedPaths.size() - 1) {
							afterCallback.sendEmptyMessage(1);
						} else {
							verifyPathsFrom(i + 1, afterCallback);
						}
						dialog.dismiss();
					} else {
						// On a wrong password the dialog stays open so the user can retry.
						Toast.makeText(mActivity, com.me.maccount.R.string.input_password_confirm_error, Toast.LENGTH_SHORT).show();
					}
				}
			};
			dialog.show();
		} else {
			// Unprotected paths pass at once; the last one sends message 1 without any dialog.
			if (i == selectedPaths.size() - 1) {
				afterCallback.sendEmptyMessage(1);
			} else {
				verifyPathsFrom(i + 1, afterCallback);
			}
		}
	}

	@Override
	public final void initBar() {
		super.initBar();
		StatusBarUtil.setStatusBarColor(this, ViewUtils.getThemeColor(this, "color_toolbar_top"));
		getWindow().setNavigationBarColor(ViewUtils.getThemeColor(this, "color_toolbar_top"));
	}

	@Override
	public final void onBackPressed() {
		// r9 is gone only while results are shown, so the first back press clears them and only a
		// later one leaves.
		if (findViewById(R.id.r9).getVisibility() == View.GONE) {
			findViewById(R.id.r9).setVisibility(View.VISIBLE);
			// Clearing the text hides the clear button through the text watcher, and search("")
			// shows r9 and reloads the history.
			searchInput.setText("");
			search("");
			if (resultList.items != null) {
				resultList.items.clear();
				resultList.refresh();
			}
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == com.yalantis.ucrop.R.id.btn_back) {
			onBackPressed();
		}
		if (v.getId() == R.id.iv) {
			// Storing "[]" empties the history without leaving a malformed value.
			SettingsStore.saveString(this, "search_history", "[]");
			showSearchHistory();
		}
		if (v.getId() == R.id.fa) {
			searchInput.setText("");
			search("");
		}
	}
}
