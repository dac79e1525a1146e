package com.zenvono.pay.utils;

/**
 * The name that the web page, the pay dialogs and the phone forms use for NavigationUtil.
 */
public class ProtocolUtils extends NavigationUtil {
}
