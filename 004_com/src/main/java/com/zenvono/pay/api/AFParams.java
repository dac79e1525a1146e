package com.zenvono.pay.api;

import java.util.HashMap;

/** The order fields handed to a dispatcher. */
@SuppressWarnings("serial")
public class AFParams extends HashMap<String, String> {
}
