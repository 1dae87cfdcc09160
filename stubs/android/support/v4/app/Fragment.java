// Stand-in for the Android support library's Fragment: hands everything on to the framework's Fragment.
package android.support.v4.app;

/**
 * Unlike the support library's Fragment, this extends the framework's Fragment.
 */
public class Fragment extends android.app.Fragment {
}
