/* Stand-in for the helper library com.zcx.helper: scales views from design px to the screen width. */
package com.zcx.helper.scale;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zcx.helper.app.AppApplication;
import com.zcx.helper.app.AppInit;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * getInstance() is the helper. The factor is screen width px / @AppInit(width) of the application
 * (1 when there is no design width). Each view (padding, text size) and each LayoutParams (size,
 * margins) is scaled at most once, so a tree may be passed again without compounding.
 */
public class ScaleScreenHelperFactory {

    private static final ScaleScreenHelperFactory INSTANCE = new ScaleScreenHelperFactory();

    private final Set<View> scaledViews = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
    private final Set<ViewGroup.LayoutParams> scaledParams =
            Collections.newSetFromMap(new WeakHashMap<ViewGroup.LayoutParams, Boolean>());

    private ScaleScreenHelperFactory() {
    }

    public static ScaleScreenHelperFactory getInstance() {
        return INSTANCE;
    }

    /** Scales sizes, margins, paddings and text sizes of root and all its descendants. */
    public void loadViewGroup(ViewGroup root) {
        if (root != null) scaleTree(root, factor(root));
    }

    /** Sets the view's layout size in design px; 0 keeps that dimension. */
    public void loadViewWidthHeight(View view, int width, int height) {
        if (view == null) return;
        float f = factor(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            scaleParams(lp, f);
        }
        scaledParams.add(lp);
        if (width != 0) lp.width = scale(width, f);
        if (height != 0) lp.height = scale(height, f);
        view.setLayoutParams(lp);
    }

    private void scaleTree(View view, float f) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) scaleParams(lp, f);
        if (scaledViews.add(view)) {
            view.setPadding(scale(view.getPaddingLeft(), f), scale(view.getPaddingTop(), f),
                    scale(view.getPaddingRight(), f), scale(view.getPaddingBottom(), f));
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * f);
            }
        }
        if (lp != null) view.setLayoutParams(lp);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                scaleTree(group.getChildAt(i), f);
            }
        }
    }

    private void scaleParams(ViewGroup.LayoutParams lp, float f) {
        if (!scaledParams.add(lp)) return;
        if (lp.width > 0) lp.width = scale(lp.width, f);
        if (lp.height > 0) lp.height = scale(lp.height, f);
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) lp;
            m.leftMargin = Math.round(m.leftMargin * f);
            m.topMargin = Math.round(m.topMargin * f);
            m.rightMargin = Math.round(m.rightMargin * f);
            m.bottomMargin = Math.round(m.bottomMargin * f);
        }
    }

    private static int scale(int px, float f) {
        if (px <= 0) return px;
        return Math.max(1, Math.round(px * f));
    }

    private static float factor(View view) {
        AppApplication app = AppApplication.INSTANCE;
        AppInit init = app == null ? null : app.getClass().getAnnotation(AppInit.class);
        if (init == null || init.width() <= 0) return 1f;
        return view.getResources().getDisplayMetrics().widthPixels / (float) init.width();
    }
}
