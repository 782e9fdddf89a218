/*
 * A bottom-sheet style popup that shows one inflated layout, sliding up from the bottom edge when
 * shown and back down when dismissed.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import app.document.ViewUtils;

import android.content.Context;
import android.view.animation.Animation;

import com.document.cam.scanner.imagetotext.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class AppBackPopup extends BasePopupWindow {


    public AppBackPopup(Context context) {
        super(context);
        // The layout is inflated with a null parent through ViewUtils and then set as the popup
        // content.
        setContentView(ViewUtils.inflate(null, R.layout.dg, getContext()));
    }

    @Override
    public final Animation onCreateShowAnimation() {
        return new AnimationHelper.AnimationBuilder().withTranslation(TranslationConfig.FROM_BOTTOM).toShow();
    }

    @Override
    public final Animation onCreateDismissAnimation() {
        return new AnimationHelper.AnimationBuilder().withTranslation(TranslationConfig.TO_BOTTOM).toDismiss();
    }
}
