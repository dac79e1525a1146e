/*
 * Represents a user by email, name and avatar and converts users to and from JSON, one at a time
 * or as lists. Invalid JSON text, a null object and a non-object array entry each become a user
 * whose three fields are empty strings, and missing keys also read as empty strings. equals and
 * hashCode compare the same three fields and treat nulls as equal to each other.
 */
package com.quatadex.android.report;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.quatadex.android.protocol.JsonHelper;

public class User {
	private String email;
	private String name;
	private String avatar;

	public User(String email, String name, String avatar) {
		this.email = email;
		this.name = name;
		this.avatar = avatar;
	}
    /**
     * Catches only JSONException, so malformed text yields an empty user instead of an error.
     */
    public static User parse(String jsonString) {
        User user;
        try {
            user = User.fromJson(new JSONObject(jsonString));
        } catch (JSONException e) {
            user = new User("","","");
        }
        return user;

    }
	public static User fromJson(JSONObject json) {
        if (json==null) {
            return new User("","","");
        } else {
            String email = json.optString("email");
            String name = json.optString("name");
            String avatar = json.optString("avatar");
            return new User(email, name, avatar);
        }
	}

    /**
     * Returns a raw List of User with one entry per array element, in the same order; a null array
     * gives an empty list.
     */
    public static List fromJson(JSONArray json) {
        List users = new ArrayList();
        if (json!=null) {
            for (int i=0;i<json.length();i++) {
                User user = User.fromJson(json.optJSONObject(i));
                users.add(user);
            }
        }
        return users;
    }

    /**
     * Every element must be a non-null User: another type throws ClassCastException at the cast,
     * and a null element throws NullPointerException at toJson.
     */
    public static JSONArray toJsonArray(List users){
        JSONArray jsonArray = new JSONArray();
        if (users!=null) {
            for (Object object:users) {
                User user = (User) object;
                JSONObject jsonUser  = user.toJson();
                jsonArray.put(jsonUser);
            }
        }
        return jsonArray;
    }

	public String getEmail() {
		return email;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Uses the same keys that fromJson reads, so for non-null fields toJson followed by fromJson
	 * gives back an equal user.
	 */
	public JSONObject toJson() {
		JSONObject json = new JSONObject();
		JsonHelper.put(json, "email", email);
		JsonHelper.put(json, "name", name);
		JsonHelper.put(json, "avatar", avatar);

		return json;
	}

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        if (avatar != null ? !avatar.equals(user.avatar) : user.avatar != null) return false;
        if (email != null ? !email.equals(user.email) : user.email != null) return false;
        if (name != null ? !name.equals(user.name) : user.name != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = email != null ? email.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "User{" +
                "email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
