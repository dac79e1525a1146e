/*
 * Pairs a type label with an event envelope whose payload type is left raw, so callers must cast
 * it.
 */
package com.zenvono.event.model;

public class EventItem {

    private String type;
    private EventData data;

    public EventItem(String type, EventData data) {

        this.type = type;
        this.data = data;
    }

    public EventData getData() {
        return data;
    }

    public String getType() {
        return type;
    }

}
