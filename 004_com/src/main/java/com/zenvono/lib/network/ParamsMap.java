/*
 * Collects parameters into a ParamsMap through chained put and putAll calls. create then passes
 * that same map to the NetProtocol, first to create and then to sign, and returns it.
 */
package com.zenvono.lib.network;

import com.zenvono.http.ParamsBuilder;

import java.util.Map;

@SuppressWarnings("serial")
public class ParamsMap extends ParamsBuilder {

    public static Builder builder(NetProtocol protocol) {
        return new Builder(protocol);
    }

    public static class Builder {
        private ParamsMap map = new ParamsMap();
        private NetProtocol protocol;

        public Builder(NetProtocol protocol) {
            this.protocol = protocol;
        }

        public Builder put(String key, Object value) {
            map.put(key, value);
            return this;
        }

        public Builder putAll(Map <String, ?> map) {
            this.map.putAll(map);
            return this;
        }

        /**
         * Call this after all puts, since sign runs on the map as it then stands. A second call
         * runs both steps again on the same map object.
         */
        public ParamsMap create() {
            protocol.create(map);
            protocol.sign(map);
            return map;
        }
    }
}
