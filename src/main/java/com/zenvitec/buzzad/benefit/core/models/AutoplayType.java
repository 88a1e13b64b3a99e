/*
 * Autoplay settings with integer codes 1 to 3 that convert in both directions.
 */
package com.zenvitec.buzzad.benefit.core.models;

public enum AutoplayType {
    DISABLED(1),
    ENABLED(2),
    ON_WIFI(3);

    private final int value;

    AutoplayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static AutoplayType valueOf(int value) {
        for (AutoplayType type : values()) {
            if (type.value == value) {
                return type;
            }
        }

        // Any unknown code, such as 0, falls back to ON_WIFI.
        return ON_WIFI;
    }
}
