package com.rendario.galaclientsdk.net;

import java.io.IOException;

import okhttp3.Call;

/**
 * The answer of a request that NetClient sends, delivered on the main thread.
 */
public interface ResponseCallback {
     void onFailure(Call call, IOException e);

     void onResponse(String response);
}
