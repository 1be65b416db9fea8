/* Stand-in for the Android support library's ViewCompat: delegates to the View's own method. */
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void setFitsSystemWindows(View view, boolean fitSystemWindows) {
        view.setFitsSystemWindows(fitSystemWindows);
    }
}
