/*
 * Holds a reporter's name, user and token, and builds a display name from the reporter and user
 * names.
 */
package com.quatadex.android.report;

import com.quatadex.android.report.User;

public class Reporter {
	private String name;
	private User user;
	private String token;

	public Reporter(String name, User user, String token) {
		this.name = name;
		this.user = user;
		this.token = token;
	}

	public String getName() {
		return name;
	}

	public User getUser() {
		return user;
	}

	public String getToken() {
		return token;
	}

    /**
     * Adds a space and the user's name only when that name is non-empty; user and its name must be
     * non-null.
     */
    public String getDisplayName() {
        String name = this.name;
        if (user.getName().length() > 0) {
            name +=" " +user.getName();
        }
        return name;
    }
}
