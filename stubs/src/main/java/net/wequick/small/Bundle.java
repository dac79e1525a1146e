// Stand-in for the Small plugin framework's Bundle: a loaded plugin package.
package net.wequick.small;

public class Bundle {
    private boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
