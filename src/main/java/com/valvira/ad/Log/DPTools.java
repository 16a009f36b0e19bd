/*
 * Divides by density and rounds half up: 3 px at density 2.0 gives 2.
 */
package com.valvira.ad.Log;

import android.content.Context;

public class DPTools {

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
