// Stand-in for the unserved library dialogviewpager (com.zqg.dialogviewpager): a ViewPager page
// transformer that shrinks and fades a page as it slides out.
package com.zqg.dialogviewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    /**
     * position is 0 for the centred page, -1 / 1 for a page one width to the left / right. Pages
     * out of view are hidden; the others scale down to MIN_SCALE and fade to MIN_ALPHA at the edges,
     * shifted back toward the centre so the gap between pages stays small.
     */
    @Override
    public void transformPage(View page, float position) {
        if (position < -1 || position > 1) {
            page.setAlpha(0f);
            return;
        }
        float scale = Math.max(MIN_SCALE, 1 - Math.abs(position));
        float margin = (1 - scale) / 2;
        float horz = page.getWidth() * margin;
        float vert = page.getHeight() * margin;
        page.setTranslationX(position < 0 ? horz - vert / 2 : -horz + vert / 2);
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(MIN_ALPHA + (scale - MIN_SCALE) / (1 - MIN_SCALE) * (1 - MIN_ALPHA));
    }
}
