package com.belvenor.jqgamesdk.result;

/**
 * Told when the player has confirmed leaving the game, just before the process ends.
 */
public interface OnExitListener {

    void onExit();
}
