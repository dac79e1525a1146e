package com.zenvono.pay.net;

import com.zenvono.lib.network.NetProtocol;
import com.zenvono.lib.network.ParamsMap;

/**
 * The parameter protocols of ParamsMap: each adds the shared fields and signs with ApiClient's signer.
 */
public class NetConfig2 {

    public static final NetProtocol PARAMS_KEY = new NetProtocol() {
        @Override
        public void create(ParamsMap map) {
            ApiClient.signInterceptor.onPrepare(map);
        }

        @Override
        public void sign(ParamsMap map) {
            ApiClient.signInterceptor.onSign(map);
        }
    };
    public static final NetProtocol BASE_PARAMS = PARAMS_KEY;
    public static final NetProtocol DEFAULT_CONFIG = PARAMS_KEY;
    public static final NetProtocol defaultParams = PARAMS_KEY;

    public static Integer getSdkVersion() {
        return NetCore.getVersionCode();
    }

    /** The settings of a request: its headers, and whether a progress dialog shows. */
    public static class RequestOptions extends com.zenvono.core.net.RequestOptions {
        private boolean showProgress = true;

        public RequestOptions putHttpHead(String name, String value) {
            addHeader(name, value);
            return this;
        }

        public RequestOptions setShowProgress(boolean showProgress) {
            this.showProgress = showProgress;
            return this;
        }

        public RequestOptions setShowLoading(boolean showLoading) {
            return setShowProgress(showLoading);
        }
    }
}
