/*
 * Sends HTTP requests through one OkHttp client and delivers each outcome back on the Android main
 * thread. The public send methods build a Request through ParamsBuilder and pass it to
 * sendRequest, which enqueues it so the network work runs off the caller's thread. The OkHttp
 * callback then routes either the body text to callbackSuccess or an IOException to
 * callbackFailure. Both of these post to a Handler bound to the main looper, so ResponseCallback
 * methods may touch UI state.
 */
package com.rendario.galaclientsdk.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetClient{
     /**
      * Bound to the main looper in the constructor; every callback to ResponseCallback goes
      * through it.
      */
     private Handler mHandler;
     OkHttpClient client;
     public NetClient(){
          mHandler = new Handler(Looper.getMainLooper());
          client = initOkHttpClient();
     }
     /**
      * Posts instead of calling directly because OkHttp runs its callbacks on a background thread;
      * with a null callback the failure is dropped.
      */
     private void callbackFailure(final Call call, final IOException e, final ResponseCallback callback){
          mHandler.post(new Runnable() {
               @Override
               public void run() {
                    if(callback != null){
                         callback.onFailure(call, e);
                    }
               }
          });
     }

     /**
      * The body has already been read into a String before posting, so the response can be closed
      * on the background thread while the main thread still uses the text.
      */
     private void callbackSuccess(final String response, final  ResponseCallback callback){
          mHandler.post(new Runnable() {
               @Override
               public void run() {
                    if(callback != null){
                         callback.onResponse(response);
                    }
               }
          });
     }

     private OkHttpClient initOkHttpClient(){
          X509TrustManager xtm = new X509TrustManager() {

               @Override
               public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
               }

               @Override
               public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {

               }

               @Override
               public X509Certificate[] getAcceptedIssuers() {
                    return null;
               }
          };

          // Read and connect timeouts are 8000 ms each; a stall longer than that ends in onFailure
          // with a timeout IOException.
          OkHttpClient httpClient = new OkHttpClient.Builder()
                  .readTimeout(8000, TimeUnit.MILLISECONDS)
                  .connectTimeout(8000, TimeUnit.MILLISECONDS)
                  .build();
          return httpClient;
     }

     private void sendRequest(Request request, final ResponseCallback mCallback){
          // enqueue returns at once; one of the two overrides below runs later on an OkHttp worker
          // thread.
          client.newCall(request).enqueue(new Callback(){

               @Override
               public void onFailure(Call call, IOException e) {
                    callbackFailure(call, e, mCallback);
               }

               @Override
               public void onResponse(Call call, Response response){
                    try{
                         // Non-2xx responses and errors while reading the body are reported
                         // through onFailure.
                         if (response.isSuccessful()) {
                              callbackSuccess(response.body().string(), mCallback);
                         } else {
                              callbackFailure(call, new IOException("Unexpected code " + response.code()), mCallback);
                         }
                    }catch(Exception e){
                         e.printStackTrace();
                         // Wrapping keeps onFailure's IOException signature, so unchecked errors
                         // thrown while reading also reach the caller instead of being lost.
                         callbackFailure(call, e instanceof IOException ? (IOException) e : new IOException(e), mCallback);
                    }finally{
                         // Closing in finally releases the connection on every path, including
                         // non-2xx responses whose body is never read.
                         response.body().close();
                    }
               }
          });
     }

     /**
      * ParamsBuilder turns params into the request; the callback fires later on the main thread,
      * not before this method returns.
      */
     public void sendGetRequest(String url, ConcurrentHashMap<String, String> params, ResponseCallback callback){
          Request request = ParamsBuilder.createGetRequest(url, params);
          sendRequest(request, callback);
     }

     public void sendPostRequest(String url, ConcurrentHashMap<String, String> params, ResponseCallback callback){
          Request request = ParamsBuilder.createPostRequest(url, params);
          sendRequest(request, callback);
     }
     /**
      * jsonStr is handed to ParamsBuilder unchanged as the request body.
      */
     public void sendJsonPostRequest(Context context, String url, String jsonStr, ResponseCallback callback){
          Gson gson = new Gson();
          Request request = ParamsBuilder.createJsonPostRequest(url, jsonStr);
          sendRequest(request, callback);
     }
}
