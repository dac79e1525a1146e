package com.zenvono.miitmdid.interfaces;

/**
 * The device's advertising identifiers (OAID, VAID, AAID), under the package that the second InitSdk names.
 */
public interface IdSupplier extends com.zenvono.miitmdid.supplier.IdSupplier {
}
