package com.zenvono.base.http;

import com.zenvono.core.net.RequestOptions;

/** The settings of an event report: the defaults of a request. */
public class EventRequestBody extends RequestOptions {
}
