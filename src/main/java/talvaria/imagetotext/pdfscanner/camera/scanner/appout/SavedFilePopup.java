/*
 * A popup showing a fixed layout that slides in from the bottom when shown and slides back down on
 * dismiss; it adds no behavior beyond content and animations.
 */
package talvaria.imagetotext.pdfscanner.camera.scanner.appout;

import android.content.Context;
import android.view.animation.Animation;

import com.document.cam.scanner.imagetotext.R;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class SavedFilePopup extends BasePopupWindow {

    public SavedFilePopup(Context context) {
        super(context);
        setContentView(R.layout.jt);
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
