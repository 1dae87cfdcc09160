// Stand-in for the Android support library's FragmentActivity: only so that Glide 3, which checks for it, loads.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
