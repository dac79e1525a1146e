package com.zenvono.analyze.registry;

import java.util.HashMap;
import java.util.Map;

/**
 * The actions that the dispatcher can send, each with its factory; registering an action again replaces it.
 */
public class RequestRegistry {
    private static final Map<String, RequestRegistry> registry = new HashMap<>();

    private final String action;
    private final RequestFactory factory;

    public RequestRegistry(String action, RequestFactory factory) {
        this.action = action;
        this.factory = factory;
    }

    public String getAction() {
        return action;
    }

    public RequestFactory getFactory() {
        return factory;
    }

    public static synchronized void register(RequestRegistry entry) {
        registry.put(entry.getAction(), entry);
    }

    public static synchronized RequestRegistry find(String action) {
        return registry.get(action);
    }
}
