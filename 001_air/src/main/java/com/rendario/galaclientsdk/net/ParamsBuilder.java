package com.rendario.galaclientsdk.net;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the OkHttp requests that NetClient sends.
 */
public class ParamsBuilder {
     private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

     public static Request createGetRequest(String url, ConcurrentHashMap<String, String> params){
          HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
          if(params != null){
               for(Map.Entry<String, String> entry : params.entrySet()){
                    builder.addQueryParameter(entry.getKey(), entry.getValue());
               }
          }
          return new Request.Builder().url(builder.build()).get().build();
     }

     public static Request createPostRequest(String url, ConcurrentHashMap<String, String> params){
          FormBody.Builder body = new FormBody.Builder();
          if(params != null){
               for(Map.Entry<String, String> entry : params.entrySet()){
                    body.add(entry.getKey(), entry.getValue());
               }
          }
          return new Request.Builder().url(url).post(body.build()).build();
     }

     public static Request createJsonPostRequest(String url, String json){
          return new Request.Builder().url(url).post(RequestBody.create(json, JSON)).build();
     }
}
