package com.zenvono.miitmdid.interfaces;

/**
 * The device's advertising identifiers (OAID, VAID, AAID).
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();

    void shutDown();
}
