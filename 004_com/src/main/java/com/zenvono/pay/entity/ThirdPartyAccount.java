/*
 * Holds one linked third-party account, which can be read through the getters once parse has
 * filled it from JSON.
 */
package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdPartyAccount {
	private String id;
	private String openId;
	private String name;
	private boolean isDefault;
	private int status;
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public boolean isDefault() {
		return isDefault;
	}
	public int getStatus() {
		return status;
	}
	
	/**
	 * Needs is_default, openid, status, id and name; if any is missing or of the wrong type, the
	 * half-built account is dropped and null comes back.
	 */
	public static ThirdPartyAccount parse(JSONObject dataJsonObject){
		ThirdPartyAccount account = null;
        try{
            account = new ThirdPartyAccount();
            account.isDefault = dataJsonObject.getBoolean("is_default");
            account.openId = dataJsonObject.getString("openid");
            account.status = dataJsonObject.getInt("status");
            account.id = dataJsonObject.getString("id");
            account.name = dataJsonObject.getString("name");
        }catch(JSONException e){
            e.printStackTrace();
            account = null;
        }

        return account;
    }
}
