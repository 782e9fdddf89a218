/*
 * Builds a vertical form from a list of field configs and keeps what the user enters in one shared
 * map from each config's field key to its current string value. updateItems calls addFormItem for
 * each config; addFormItem wraps a new card around a text, dropdown or number field picked by
 * fieldType. Each field's listeners write into the same map, and getMap hands that map out, so a
 * caller reads current values whenever it asks. Configs that share a field key overwrite each
 * other's entry.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.document.cam.scanner.imagetotext.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log.Logger;

public class AiOptionsView extends LinearLayout {
    /**
     * Keyed by configBean.field. A field gets an entry only once it is typed in, picked, or given
     * a default (a dropdown's first option, or a number field's minimum).
     */
    Map<String, String> map = new HashMap<>();

    public AiOptionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }


    /**
     * Returns without adding anything when options is null or empty, and then the field has no map
     * entry. It inflates with a null parent and adds the row itself at the end.
     */
    private void addDropdownField(LinearLayout layout, AiSceneConfigBean configBean) {
        List<String> options = configBean.optional;
        String fieldName = configBean.fieldName;
        if (options == null || options.isEmpty()) return;
        View v = LayoutInflater.from(getContext()).inflate(R.layout.cq, null, false);
        AiNoteTextView tvName = v.findViewById(R.id.aee);
        TextView tvSel = v.findViewById(R.id.af9);
        tvName.setNoteText(fieldName, configBean.required);
        v.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showOptionDialog(configBean, tvSel);
            }
        });
        // The first option is shown and stored at once, so a dropdown has a value even if the user
        // never opens it.
        String item = options.get(0);
        tvSel.setText(item);
        map.put(configBean.field, item);
        layout.addView(v);
    }

    /**
     * Because attachToRoot is true, inflate returns the parent layout rather than the new row. The
     * lookups then search that card, which holds only this field.
     */
    private void addNumberField(LinearLayout layout, AiSceneConfigBean configBean) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.cr, layout, true);
        AiNoteTextView textViewTitle = view.findViewById(R.id.aee);
        EditText editText = view.findViewById(R.id.q3);
        textViewTitle.setNoteText(configBean.fieldName, configBean.required);
        // Unlike the text field, a missing fieldMaxCharNum here still caps input, at 100
        // characters.
        int textMaxLength = (configBean.fieldMaxCharNum == null) ? 100 : configBean.fieldMaxCharNum;
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textMaxLength)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit replaces the stored value with the whole current text, so deleting
                // all text leaves an empty string rather than no entry.
                map.put(configBean.field, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Without a minimum the field starts empty, has no range filter and gets no map entry
        // until typed in. With a minimum, the text starts at that value and input is limited to
        // the range from it to fieldMaxNumber, or without an upper bound when that is absent.
        int defaultNumber = 0;
        Integer addition = configBean.fieldMinNumber;
        if (addition != null) {
            defaultNumber = addition;
            // setFilters replaces the whole filter array, so the length filter is repeated next to
            // the range filter. For example, fieldMinNumber 5 with no fieldMaxNumber allows 5 to
            // Integer.MAX_VALUE and starts the text at "5".
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textMaxLength), new InputFilterMinMax(defaultNumber, configBean.fieldMaxNumber != null ? configBean.fieldMaxNumber : Integer.MAX_VALUE)});
            editText.setText(defaultNumber + "");
            // The setText above already fires the watcher, which stores the same value. This line
            // makes the entry certain either way.
            map.put(configBean.field, defaultNumber + "");
        }

    }

    private void addTextField(LinearLayout layout, AiSceneConfigBean configBean) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.ct, layout, true);
        AiNoteTextView tvName = v.findViewById(R.id.aee);
        EditText etTxt = v.findViewById(R.id.q3);
        TextView tvCharNum = v.findViewById(R.id.af6);
        tvName.setNoteText(configBean.fieldName, configBean.required);
        // A zero length, whether configBean.fieldMaxCharNum is absent or actually 0, means no
        // length filter and a hidden counter.
        int textMaxLength = 0;
        Integer addition = configBean.fieldMaxCharNum;
        if (addition != null) {
            textMaxLength = addition;
        }
        if (textMaxLength != 0) {
            etTxt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(textMaxLength)});
            tvCharNum.setText("0/ " + textMaxLength);
        }
        tvCharNum.setVisibility(textMaxLength == 0 ? GONE : VISIBLE);
        int finalTextMaxLength = textMaxLength;
        etTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The counter shows typed over maximum, such as "3/20" with a 20-character limit.
                tvCharNum.setText(s.length() + "/" + finalTextMaxLength);
                map.put(configBean.field, s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Builds a new popup on each tap, backed by the config's optional list.
     */
    private void showOptionDialog(AiSceneConfigBean configBean, TextView tvSel) {
        AiOptionsPopup imgPopup = new AiOptionsPopup(getContext());
        ListView listView = imgPopup.findViewById(R.id.a0y);
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.jr, R.id.adq, configBean.optional);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String selected = parent.getItemAtPosition(position).toString();
                tvSel.setText(selected);
                // The popup is dismissed before the map update. Both happen in one click callback,
                // so the stored value always matches the label just set.
                imgPopup.dismiss();
                map.put(configBean.field, selected);
            }
        });
        imgPopup.showPopupWindow();
    }

    /**
     * Each call inflates a fresh card and appends it to this view. A fieldType other than 1, 2 or
     * 3 still adds the card, only empty.
     */
    public void addFormItem(AiSceneConfigBean configBean) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.cs, this, false);
        LinearLayout formCard = rootView.findViewById(R.id.pq);
        int fieldType = configBean.fieldType;
        switch (fieldType) {
            case 1:// 1.文本，2.下拉列表，3.数字
                addTextField(formCard, configBean);
                break;
            case 2:
                addDropdownField(formCard, configBean);
                break;
            case 3:
                addNumberField(formCard, configBean);
                break;
        }
        addView(rootView);
    }

    /**
     * Returns the live map, so later edits show up in a map a caller already holds.
     */
    public Map<String, String> getMap() {
        return map;
    }

    /**
     * Appends to whatever rows already exist. Calling it twice gives duplicate rows that share map
     * keys.
     */
    public void updateItems(List<AiSceneConfigBean> defaultScenes) {
        for (AiSceneConfigBean configBean : defaultScenes) {
            Logger.logObject("updateItems: " + configBean.fieldType + " field :" + configBean.field);
            addFormItem(configBean);
        }
    }


}
