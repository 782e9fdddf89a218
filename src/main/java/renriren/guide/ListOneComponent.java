/*
 * Builds a guide component laid out against an anchor view. OooO0O0 inflates guide_list_one and
 * forwards taps on tv_ok to clickListener. It sets margins from the anchor's width and height, and
 * starts endless animations on a hand image and an arrow image. The anchor must already be
 * measured, because a zero width or height collapses the margins and the hand's travel.
 */
package renriren.guide;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renriren.R;

public final class ListOneComponent implements com.binioter.guideview.OooO0O0_2 {
    public final View anchor;

    public ListOneComponent(View anchor) {
        this.anchor = anchor;
    }

    @Override
    public final int OooO00o() {
        return ANCHOR_BOTTOM;
    }

    /**
     * Read at tap time, so it may be assigned after inflation; while null, taps on tv_ok do
     * nothing.
     */
    public View.OnClickListener clickListener;

    @Override
    public final LinearLayout OooO0O0(LayoutInflater layoutInflater) {
        LinearLayout ll;
        ll = (LinearLayout) layoutInflater.inflate(R.layout.guide_list_one, null);

        View ok = ll.findViewById(R.id.tv_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != clickListener) {
                    clickListener.onClick(v);
                }
            }
        });

        LinearLayout rl_root = ll.findViewById(R.id.ll_root);
        float scale = anchor.getContext().getResources().getDisplayMetrics().density;
        // These paddings are raw pixels and are not scaled by density.
        rl_root.setPadding(30, 0, 30, 0);

        RelativeLayout rl_top = ll.findViewById(R.id.rl_top);
        LinearLayout.LayoutParams rlParams = (LinearLayout.LayoutParams) rl_top
                .getLayoutParams();
        // With density 2 and an anchor width of 300 px, the left margin is 150 and 40 dp rounds to
        // 80 px. That makes the right margin 150 - 80 = 70, and the bottom margin is half the
        // anchor height.
        int offsetRigth = anchor.getWidth() / 2 - (int) (40 * scale + 0.5f);
        rlParams.setMargins(anchor.getWidth() / 2, 0, offsetRigth, anchor.getHeight() / 2);
        rl_top.setLayoutParams(rlParams);

        ImageView ivArrow = ll.findViewById(R.id.iv_arrow);
        ImageView ivHand = ll.findViewById(R.id.iv_hand);

        // The hand slides right by the anchor width minus 20 dp; for width 300 at density 2 that
        // is 300 - 40 = 260 px.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, (float) (anchor.getWidth() - (int) (20 * scale + 0.5f)), 0, 0);
        translateAnimation.setDuration(1500);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setFillAfter(true);
        // Repeats forever. The scale and alpha below do the same.
        translateAnimation.setRepeatCount(Animation.INFINITE);
        ivHand.setAnimation(translateAnimation);
        translateAnimation.startNow();

        // The scale changes only horizontally, from 80% to full width, while the alpha fades in
        // from 0 to 1; both restart every 1.5 s.
        AnimationSet animationSet = new AnimationSet(true);
        float startX = 0.8f, endX = 1.0f;
        float startY = 1f, endY = 1.0f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(startX, endX, startY, endY);
        scaleAnimation.setDuration(1500);//设置动画持续周期
        scaleAnimation.setFillEnabled(false);
        scaleAnimation.setFillAfter(false);    //动画执行完后是否停留在执行完的状态
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        animationSet.addAnimation(scaleAnimation);

        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setFillAfter(true);
        ivArrow.setAnimation(animationSet);
        animationSet.startNow();

        return ll;
    }

    @Override
    public final int OooO0OO() {
        return Gravity.CENTER_VERTICAL;
    }

    @Override
    public final int OooO0Oo() {
        return 0;
    }

    @Override
    public final int OooO0o0() {
        // Takes half the anchor height plus 50 px, divides by density, rounds, and negates. Height
        // 400 at density 2 gives (200 + 50) / 2 + 0.5 = 125.5, truncated to 125, so the method
        // returns -125.
        int screenHeightSpace = anchor.getHeight() / 2 + 50;
        float scale = anchor.getContext().getResources().getDisplayMetrics().density;
        return -(int) (screenHeightSpace / scale + 0.5f);
    }

    @Override
    public final int getWidth() {
        return LinearLayout.LayoutParams.MATCH_PARENT;
    }
}
