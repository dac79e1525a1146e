/*
 * Holds the state of one session: its key, initial condition, bootstrap settings, test cycle and
 * user, read from JSON or from a file. load falls back to a default session with a freshly
 * generated local key whenever the file content is empty or not valid JSON. Local keys carry a
 * "$local$" prefix that newLocalSessionKey adds and isLocal checks, so the two must stay in step.
 * Only the test cycle and session key can change after construction, and equals and hashCode
 * compare the same five fields.
 */
package com.quatadex.android.report;

import android.text.TextUtils;

import com.quatadex.android.log.Logger;
import com.quatadex.android.protocol.model.Bootstrap;
import com.quatadex.android.session.TestCycle;
import com.quatadex.android.util.FileUtils;
import com.quatadex.android.util.Ids;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionInfo {

	private static final String TAG = SessionInfo.class.getSimpleName();
	private String initialCondition = "";
	private TestCycle testCycle = TestCycle.getDefault();
	private Bootstrap bootstrap = Bootstrap.createDefault();
	private String sessionKey;
	private String user = "";

    /**
     * Values are stored as given, with no null checks; the field initializers above are replaced
     * on every construction.
     */
    public SessionInfo(String initialCondition, String sessionKey, Bootstrap bootstrap, TestCycle testCycle, String user) {
        this.initialCondition = initialCondition;
		this.sessionKey = sessionKey;
        this.bootstrap = bootstrap;
        this.testCycle = testCycle;
        this.user = user;
    }

    public static SessionInfo load(File file) {
		String json = FileUtils.read(file, 0L);
		SessionInfo sessionInfo;
		// TextUtils.isEmpty is true for both null and "", so either result from the read yields
		// the default session.
		if (TextUtils.isEmpty(json)) {
			sessionInfo = createDefault();
		} else {
            try {
                sessionInfo = fromJson(new JSONObject(json));
            } catch (JSONException e) {
                sessionInfo = createDefault();
            }
        }
		return sessionInfo;
	}

	public static SessionInfo fromJson(JSONObject json) {
		// optString returns "" for a missing key, so absent entries give empty strings rather than
		// nulls; optJSONObject returns null when bootstrap or testCycle is absent, and that null
		// is what their fromJson methods receive.
		String condition = json.optString("initialCondition");
		String sessionKey = json.optString("sessionKey");
		Bootstrap bootstrap = Bootstrap.fromJson(json.optJSONObject("bootstrap"));
		TestCycle testCycle = TestCycle.fromJson(json.optJSONObject("testCycle"));
		String user = json.optString("user", "");

		return new SessionInfo(condition, sessionKey, bootstrap, testCycle, user);
	}

	/**
	 * The key is "$local$" followed by a new id; isLocal stays true for it until setSessionKey
	 * replaces it with another non-empty key.
	 */
	public static String newLocalSessionKey() {
		return "$local$" + Ids.newId();
	}

	private static SessionInfo createDefault() {
		String sessionKey = newLocalSessionKey();
		return new SessionInfo("", sessionKey, Bootstrap.createDefault(), TestCycle.getDefault(),"");
	}

    public void setTestCycle(TestCycle testCycle) {
        this.testCycle = testCycle;
    }

    public void setSessionKey(String sessionKey) {
        // A null or empty key is logged and ignored, so the current key, possibly a local one,
        // stays in place.
        if (TextUtils.isEmpty(sessionKey)) {
            Logger.error(TAG,"Cannot set session key to empty one");
        } else {
            this.sessionKey = sessionKey;
        }
    }

	public boolean isLocal() {
		return sessionKey.startsWith("$local$");
	}

	public String getInitialCondition() {
		return initialCondition;
	}

    public String getSessionKey() {
        return sessionKey;
    }

    public Bootstrap getBootstrap() {
        return bootstrap;
    }

    public TestCycle getTestCycle() {
        return testCycle;
    }

    public String getUser() {
        return user;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SessionInfo that = (SessionInfo) o;

        if (bootstrap != null ? !bootstrap.equals(that.bootstrap) : that.bootstrap != null)
            return false;
        if (initialCondition != null ? !initialCondition.equals(that.initialCondition) : that.initialCondition != null)
            return false;
        if (sessionKey != null ? !sessionKey.equals(that.sessionKey) : that.sessionKey != null)
            return false;
        if (testCycle != null ? !testCycle.equals(that.testCycle) : that.testCycle != null)
            return false;
        if (user != null ? !user.equals(that.user) : that.user != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = initialCondition != null ? initialCondition.hashCode() : 0;
        result = 31 * result + (testCycle != null ? testCycle.hashCode() : 0);
        result = 31 * result + (sessionKey != null ? sessionKey.hashCode() : 0);
        result = 31 * result + (bootstrap != null ? bootstrap.hashCode() : 0);
        result = 31 * result + (user != null ? user.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SessionInfo{" +
                "initialCondition='" + initialCondition + '\'' +
                ", testCycle=" + testCycle +
                ", sessionKey='" + sessionKey + '\'' +
                ", bootstrap=" + bootstrap +
                ", user='" + user + '\'' +
                '}';
    }
}
