package com.zenvono.lib.network;

/** Fills a parameter set with the shared fields (create), then signs it (sign). */
public interface NetProtocol {
    void create(ParamsMap map);

    void sign(ParamsMap map);
}
