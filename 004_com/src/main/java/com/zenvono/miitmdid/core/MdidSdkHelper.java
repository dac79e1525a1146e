package com.zenvono.miitmdid.core;

import androidx.annotation.Keep;

import android.content.Context;

import com.zenvono.miitmdid.supplier.IdSupplier;
import com.zenvono.pay.utils.HttpUtil;

/**
 * Both InitSdk overloads behave alike and differ only in which listener and IdSupplier types they
 * accept.
 */
public class MdidSdkHelper {

    @Keep
    public static int InitSdk(Context context, boolean isLogEnable, IIdentifierListener listener) {
        // The listener is called synchronously, before InitSdk returns, always with support set to
        // true. A null listener throws NullPointerException.
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                // HttpUtil.oaid is read on each call rather than at init, so later changes to it
                // are seen.
                return HttpUtil.oaid;
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }

            @Override
            public void shutDown() {

            }
        });
        // The same code is returned every time, whatever context or isLogEnable is.
        return 123;
    }

    @Keep
    public static int InitSdk(Context context, boolean isLogEnable, com.zenvono.miitmdid.interfaces.IIdentifierListener listener) {
        listener.OnSupport(true, new com.zenvono.miitmdid.interfaces.IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return HttpUtil.oaid;
            }

            @Override
            public String getVAID() {
                return "";
            }

            @Override
            public String getAAID() {
                return "";
            }

            @Override
            public void shutDown() {

            }
        });
        return 123;
    }

}
