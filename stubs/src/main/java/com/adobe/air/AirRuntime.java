// Stand-in for the Adobe AIR runtime's side of native extensions: it creates the extension's initializer,
// asks it for its context and its functions once, and calls the context's functions by name, as ActionScript's ExtensionContext does.
package com.adobe.air;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import java.util.Map;

public final class AirRuntime {
    /** The runtime's game activity, which FREContext.getActivity() returns. */
    public static Activity activity;
    private static FREContext context;
    private static Map<String, FREFunction> functions;

    private AirRuntime() {
    }

    public static FREContext load(Activity host, String initializer) throws ReflectiveOperationException {
        activity = host;
        FREExtension extension = (FREExtension) Class.forName(initializer).getDeclaredConstructor().newInstance();
        extension.initialize();
        context = extension.createContext("");
        functions = context.getFunctions();
        return context;
    }

    /** ActionScript's ExtensionContext.call(name, args...): null when the function returns nothing. */
    public static FREObject call(String name, FREObject... args) {
        if (context == null) throw new IllegalStateException("no extension context: the extension has not loaded");
        FREFunction function = functions.get(name);
        if (function == null) throw new IllegalArgumentException("no function " + name);
        return function.call(context, args);
    }
}
