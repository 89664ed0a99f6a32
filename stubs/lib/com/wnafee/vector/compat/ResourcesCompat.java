// Stand-in for the unserved library vector-compat (com.wnafee.vector.compat): loads a drawable,
// vector or bitmap, through androidx's AppCompatResources.
package com.wnafee.vector.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class ResourcesCompat {

    /**
     * On API 21 and up a vector resource comes back as the platform VectorDrawable and a PNG as a
     * BitmapDrawable, as the callers' casts expect.
     */
    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
