// Stand-in for the Small plugin framework's host side: no plugin bundles are loaded, so every
// resource and class is the host app's own.
package net.wequick.small;

import java.util.HashMap;
import java.util.Map;

public final class Small {
    private static final Map<String, Bundle> bundles = new HashMap<String, Bundle>();

    private Small() {
    }

    /** The loaded plugin bundle of that package, or null when it is not a plugin. */
    public static Bundle getBundle(String packageName) {
        return bundles.get(packageName);
    }
}
