/* Stand-in for the Android support library's FragmentActivity: the app uses only what Activity already offers. */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
