package com.zenvono.miitmdid.supplier;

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
