package com.zenvono.analyze.registry;

import anasdk.uploadApi.eventProto.AnaSdk;

import com.zenvono.analyze.request.RequestInfo;
import com.zenvono.lib.network.NetConfig;
import com.zenvono.lib.network.RequestCallback;

/**
 * Makes the request of one registered action.
 */
public interface RequestFactory {

    boolean matches(String action, AnaSdk.AnasdkRequest request, NetConfig config);

    RequestInfo create(String action, AnaSdk.AnasdkRequest request, NetConfig config, RequestCallback<?> callback);
}
