/*
 * Holds one shared NetClient behind a lazily created singleton and posts log JSON to a
 * configurable base URL joined with the "/log" path.
 */
package com.rendario.galaclientsdk.net;

import android.content.Context;

public class NetworkManager {
     private static NetworkManager networkManager;
     private NetClient client;
     private String URL = "http://log.api.example";
     public NetworkManager(){
          this.client = new NetClient();
     }

     public static NetworkManager getInstance(){
          if(networkManager == null){
               networkManager = new NetworkManager();
          }
          return networkManager;
     }


     public void Log(Context context, String jsonStr, ResponseCallback callback){

          client.sendJsonPostRequest(context, URL + "/log", jsonStr, callback);
     }

     /**
      * Null or empty input is ignored and the previous base URL stays in effect; any other value
      * replaces it, and "/log" is appended to it as given.
      */
     public void setURL(String URL){
          if(URL != null && !URL.equals("")){
               this.URL = URL;
          }
     }


}
