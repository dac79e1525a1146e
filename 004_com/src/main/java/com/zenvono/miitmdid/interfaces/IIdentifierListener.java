package com.zenvono.miitmdid.interfaces;

import com.zenvono.miitmdid.interfaces.IdSupplier;

/**
 * Told once whether the device identifiers are supported, with the supplier that gives them.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
