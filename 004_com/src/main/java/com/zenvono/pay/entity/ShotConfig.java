package com.zenvono.pay.entity;

/** The screenshot configuration; its settings travel in RedDotEvents.ShotEvent. */
public class ShotConfig {
    public static class Settings {
    }
}
