/*
 * Keeps a weak static reference to the most recently constructed FloatView. change can then update
 * that view from any thread without keeping it alive. When no such view exists, change does
 * nothing.
 */
package com.valvira.ad.FloatView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A floating label that shows the ad type and number last given to change.
 */
public class FloatView extends TextView {

    private static WeakReference<FloatView> sFloatViewRef = new WeakReference<>(null);

    public FloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        sFloatViewRef = new WeakReference<>(this);
    }

    public static void change(final int adType, final int n) {
        final FloatView floatView = sFloatViewRef.get();
        if (floatView == null) {
            return;
        }
        // Posted, so the text is set on the view's own thread.
        floatView.post(new Runnable() {
            @Override
            public void run() {
                floatView.setText(adType + ":" + n);
            }
        });
    }
}
