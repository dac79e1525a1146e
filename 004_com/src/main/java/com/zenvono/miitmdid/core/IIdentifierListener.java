package com.zenvono.miitmdid.core;

import com.zenvono.miitmdid.supplier.IdSupplier;

/**
 * Told once whether the device identifiers are supported, with the supplier that gives them.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
