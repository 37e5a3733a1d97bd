// Stand-in for Mintegral (com.mbridge.msdk.oversea), not served here:
// the shared part of the stand-in (not an SDK class): loads answer on the main looper, and an
// empty unit id fails.
package com.mbridge.msdk.out;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import android.os.Handler;
import android.os.Looper;

public final class StandInMb {
    public static final String EMPTY_UNIT = "unit id is empty";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInMb() {}

    public static void post(Runnable r) { MAIN.post(r); }

    public static boolean canLoad(String unitId) { return unitId != null && !unitId.isEmpty(); }

    /** A plain view that shows the word "Ad". */
    public static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.BLACK);
        label.setBackgroundColor(Color.LTGRAY);
        label.setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return label;
    }
}
