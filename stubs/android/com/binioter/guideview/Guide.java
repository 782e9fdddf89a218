// Stand-in for the GuideView highlight-guide library (com.binioter.guideview): the guide overlay.
package com.binioter.guideview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-window overlay that dims everything except the target view and places the components
 * around it. {@link #OooO00o()} removes it.
 */
public class Guide implements OooO0o_2 {
    private final GuideBuilder config;
    private GuideLayout overlay;
    /** Told when the guide is closed (OooO00o) or shown (OooO0O0). */
    public GuideBuilder.OooO00o_2 OooO0o0;

    Guide(GuideBuilder config) {
        this.config = config;
    }

    /** Puts the guide over the activity's window; the target must already be laid out. */
    public void show(Activity activity) {
        if (overlay != null || activity == null || activity.isFinishing()) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        overlay = new GuideLayout(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (OooO0O0_2 component : config.components) {
            View view = component.OooO0O0(inflater);
            overlay.addView(view, new FrameLayout.LayoutParams(component.getWidth(),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            overlay.placed.add(component);
        }
        decor.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (config.fadeIn) {
            overlay.setAlpha(0f);
            overlay.animate().alpha(1f).setDuration(300).start();
        }
        if (OooO0o0 != null) {
            OooO0o0.OooO0O0();
        }
    }

    @Override
    public void OooO00o() {
        if (overlay == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        if (OooO0o0 != null) {
            OooO0o0.OooO00o();
        }
    }

    private final class GuideLayout extends FrameLayout {
        final List<OooO0O0_2> placed = new ArrayList<>();
        private final RectF target = new RectF();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float density;
        private boolean downInTarget;

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            density = context.getResources().getDisplayMetrics().density;
        }

        private void updateTarget() {
            View t = config.targetView;
            if (t == null) {
                target.setEmpty();
                return;
            }
            int[] tl = new int[2];
            int[] me = new int[2];
            t.getLocationOnScreen(tl);
            getLocationOnScreen(me);
            float left = tl[0] - me[0];
            float top = tl[1] - me[1];
            target.set(left, top, left + t.getWidth(), top + t.getHeight());
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            updateTarget();
            int width = r - l;
            int height = b - t;
            for (int i = 0; i < getChildCount() && i < placed.size(); i++) {
                View child = getChildAt(i);
                OooO0O0_2 c = placed.get(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                int align = align(c.OooO0OO());
                float x;
                float y;
                switch (c.OooO00o()) {
                    case OooO0O0_2.ANCHOR_LEFT:
                        x = target.left - w;
                        y = along(align, target.top, target.bottom, h);
                        break;
                    case OooO0O0_2.ANCHOR_RIGHT:
                        x = target.right;
                        y = along(align, target.top, target.bottom, h);
                        break;
                    case OooO0O0_2.ANCHOR_TOP:
                        x = along(align, target.left, target.right, w);
                        y = target.top - h;
                        break;
                    case OooO0O0_2.ANCHOR_BOTTOM:
                        x = along(align, target.left, target.right, w);
                        y = target.bottom;
                        break;
                    default:
                        x = along(align, target.left, target.right, w);
                        y = target.centerY() - h / 2f;
                        break;
                }
                x += c.OooO0Oo() * density;
                y += c.OooO0o0() * density;
                int cx = Math.round(Math.max(0, Math.min(width - w, x)));
                int cy = Math.round(Math.max(0, Math.min(height - h, y)));
                child.layout(cx, cy, cx + w, cy + h);
            }
        }

        /** -1 start, 0 centre, 1 end. */
        private int align(int gravity) {
            int v = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int h = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            if (v == Gravity.TOP || h == Gravity.LEFT) {
                return -1;
            }
            if (v == Gravity.BOTTOM || h == Gravity.RIGHT) {
                return 1;
            }
            if (v == Gravity.CENTER_VERTICAL || h == Gravity.CENTER_HORIZONTAL) {
                return 0;
            }
            return -1;
        }

        private float along(int align, float start, float end, int size) {
            return align < 0 ? start : align > 0 ? end - size : (start + end - size) / 2f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            updateTarget();
            Path dim = new Path();
            dim.setFillType(Path.FillType.EVEN_ODD);
            dim.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            if (!target.isEmpty()) {
                float radius = config.roundHighlight ? 8 * density : 0;
                dim.addRoundRect(target, radius, radius, Path.Direction.CW);
            }
            paint.setColor(Color.argb(config.alpha, 0, 0, 0));
            canvas.drawPath(dim, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                downInTarget = target.contains(event.getX(), event.getY());
                if (downInTarget && !config.blockTargetTouch) {
                    // Let the lit target receive this gesture.
                    return false;
                }
            }
            if (action == MotionEvent.ACTION_UP && config.dismissOnTouch) {
                Guide.this.OooO00o();
            }
            return true;
        }
    }
}
