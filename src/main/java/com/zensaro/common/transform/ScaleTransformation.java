package com.zensaro.common.transform;

import android.view.View;

import com.zensaro.common.util.SideNavUtils;

/**
 * Shrinks the root view as the menu opens: full size when closed, endScale when open.
 */
public class ScaleTransformation implements RootTransformation {
    private final float endScale;

    public ScaleTransformation(float endScale) {
        this.endScale = endScale;
    }

    @Override
    public void transform(float progress, View rootView) {
        float scale = SideNavUtils.evaluate(progress, 1f, endScale);
        rootView.setScaleX(scale);
        rootView.setScaleY(scale);
    }
}
