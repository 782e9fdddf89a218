/*
 * A text view whose text comes from the NoteTextView styleable in XML or from setNoteText, with "
 * *" appended when the star flag is set.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.ai;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import talvaria.imagetotext.pdfscanner.camera.scanner.R;

public class AiNoteTextView extends AppCompatTextView {

    public AiNoteTextView(Context context) {
        super(context);
        init(null);
    }

    public AiNoteTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AiNoteTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * With no attributes, as from the code-only constructor, no text is set here.
     */
    private void init(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NoteTextView);
            // Index 1 is read as the note text and index 0 as the star flag, which defaults to
            // false when absent.
            String noteText = typedArray.getString(1);
            boolean isShowStar = typedArray.getBoolean(0, false);
            updateText(noteText, isShowStar);
            // The typed array is recycled only after both values are read.
            typedArray.recycle();
        }
    }

    private void updateText(String noteText, boolean isShowStar) {
        if (isShowStar) {
            // A missing note text gives the string "null *" here, while the other branch sets
            // null.
            setText(noteText + " *");
        } else {
            setText(noteText);
        }
    }

    public void setNoteText(String noteText, boolean isShowStar) {
        updateText(noteText, isShowStar);
    }
}
