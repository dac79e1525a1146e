/*
 * Wraps a generic event payload with its name, account id and creation time, and Gson writes the
 * account id under the key account_id.
 */
package com.zenvono.event.model;

import com.google.gson.annotations.SerializedName;

public class EventData<T> {

    private String name;

    @SerializedName("account_id")
    private String accountId;
    private T data;
    private long time;

    public EventData(String name, String accountId, T data) {
        this.name = name;
        // A null account id is stored as an empty string.
        this.accountId = null == accountId ? "" : accountId;
        this.data = data;
        // Whole seconds since the epoch, with the remainder dropped, so 12,345 ms gives 12.
        this.time = System.currentTimeMillis() / 1000;
    }

    public String getAccountId() {
        return accountId;
    }

    public T getData() {
        return data;
    }

    public String getName() {
        return name;
    }
}
