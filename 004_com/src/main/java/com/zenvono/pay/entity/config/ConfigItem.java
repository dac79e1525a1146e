package com.zenvono.pay.entity.config;

/** One choice of the screenshot types: the label that the list shows. */
public class ConfigItem {
    private String label;

    public ConfigItem(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
