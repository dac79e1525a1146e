package com.belvenor.jqgamesdk.result;

/**
 * Told when the current account is logged out to switch to another one.
 */
public interface SwitchAccountListener {

    void onLogout();
}
