/*
 * Holds the settings of one form field that AiOptionsView turns into a widget. field is the key
 * its value is stored under, fieldName is the label, and required is passed to that label.
 * optional supplies a dropdown's choices.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * One form field parsed by Gson. fieldType picks the widget: 1 text, 2 dropdown, 3 number. The
 * boxed Integer fields tell absent from zero.
 */
public class AiSceneConfigBean {
    /**
     * Used as the key in AiOptionsView's value map.
     */
    public String field;
    public String fieldName;
    public int fieldType;
    /**
     * A text field treats null or 0 as no limit, while a number field treats null as 100.
     */
    public Integer fieldMaxCharNum;// 文本最大长度
    public Integer fieldMinNumber;// 数字最小值
    public Integer fieldMaxNumber;// 数字最大值
    public int fieldMaxRowNum;
    public boolean required;
    public String defaultValue;
    public List<String> alternateFields;
    /**
     * Dropdown choices. The first one is selected by default.
     */
    public List<String> optional;
    
    @NonNull
    @Override
    public String toString() {
        return "AiSceneConfigBean{" +
               "field='" + field + '\'' +
               ", fieldName='" + fieldName + '\'' +
               ", fieldType=" + fieldType +
               ", fieldMaxCharNum=" + fieldMaxCharNum +
               ", fieldMinNumber=" + fieldMinNumber +
               ", fieldMaxNumber=" + fieldMaxNumber +
               ", fieldMaxRowNum=" + fieldMaxRowNum +
               ", required=" + required +
               ", defaultValue='" + defaultValue + '\'' +
               ", alternateFields=" + alternateFields +
               ", optional=" + optional +
               '}';
    }
}
