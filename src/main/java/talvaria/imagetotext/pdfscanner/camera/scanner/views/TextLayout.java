package talvaria.imagetotext.pdfscanner.camera.scanner.views;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.document.cam.scanner.imagetotext.R;
import com.obmeren.publicklib.model.PubDevice;

/**
 * Text page of the document pager: either the empty state, whose tap starts recognition (its id is
 * R.id.kb, the id the pager screens handle in onClick), or the result: the page image (hidden until
 * the user asks to compare) above the recognised text.
 * <p>
 * The pager screens name the same parts differently: emptyView, emptyLayout and addButton are the
 * empty state; resultLayout and textLayer the result; imageLayout, hintView and selectBar the image
 * shown for comparison.
 */
public class TextLayout extends FrameLayout {
    public final LinearLayout emptyLayout;
    public final View emptyView;
    public final View addButton;
    public final LinearLayout resultLayout;
    public final View textLayer;
    public final FrameLayout imageLayout;
    public final View hintView;
    public final View selectBar;
    public final ImageView imageView;
    public final TextView textView;

    public TextLayout(Context context) {
        super(context);
        int padding = PubDevice.dip2px(context, 16.0F);

        emptyLayout = new LinearLayout(context);
        emptyLayout.setId(R.id.kb);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyLayout.setClickable(true);
        TextView emptyHint = new TextView(context);
        emptyHint.setText("该页还没有识别文字，点击开始识别");
        emptyHint.setTextColor(Color.GRAY);
        emptyHint.setGravity(Gravity.CENTER);
        emptyHint.setPadding(padding, padding, padding, padding);
        emptyLayout.addView(emptyHint, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        emptyView = emptyLayout;
        addButton = emptyLayout;

        resultLayout = new LinearLayout(context);
        resultLayout.setOrientation(LinearLayout.VERTICAL);
        textLayer = resultLayout;

        imageLayout = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageLayout.addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The comparison image starts hidden; the pager's toggle shows it.
        imageLayout.setVisibility(View.GONE);
        hintView = imageLayout;
        selectBar = imageLayout;
        resultLayout.addView(imageLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));

        ScrollView scrollView = new ScrollView(context);
        textView = new TextView(context);
        textView.setTextIsSelectable(true);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(padding, padding, padding, padding);
        scrollView.addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        resultLayout.addView(scrollView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0F));
        addView(resultLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        resultLayout.setVisibility(View.GONE);
    }
}
