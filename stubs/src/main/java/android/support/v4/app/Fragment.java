// Stand-in for the support library's Fragment (served only as an AAR): the platform Fragment under the support name.
package android.support.v4.app;

@SuppressWarnings("deprecation")
public class Fragment extends android.app.Fragment {
}
