/*
 * Creates a path animation and an opacity animation for every mask and stores them in two lists
 * kept in mask order.
 */
package app.animation;

import com.airbnb.lottie.model.content.Mask;

import java.util.ArrayList;
import java.util.List;

public final class MaskKeyframes {
    public final ArrayList maskOpacities;
    public final ArrayList maskPaths;
    public final List<Mask> masks;

    public MaskKeyframes(List<Mask> list) {
        masks = list;
        // Index i in either list belongs to mask i.
        maskPaths = new ArrayList(list.size());
        maskOpacities = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            maskPaths.add(list.get(i).getMaskPath().createAnimation());
            maskOpacities.add(list.get(i).getOpacity().createAnimation());
        }
    }
}
