/*
 * Lists polling speeds, each with a display text and an interval in milliseconds; OFF has interval
 * 0.
 */
package de.zalbenex.usw800.plugins.control;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.util.Locale;

/**
 * Polling speeds with their interval in milliseconds.
 */
public enum PollingSpeed implements StringConvertible {
    FAST("Fast speed", 1000),
    LUDICROUSSPEED("Ludicrous speed", 250),
    NORMAL("Normal speed", 2000),
    OFF("Polling is off", 0),
    RIDICULOUSSPEED("Ridiculous speed", 500),
    SLOW("Slow speed", 4000);
    private final int intervalMillis;
    private final String description;

    PollingSpeed(final String description, final int intervalMillis) {
        this.description = description;
        this.intervalMillis = intervalMillis;
    }


    @Override
    public String convertToString() {
        // The stored form is the constant name, e.g. "FAST", not the description.
        return super.name();
    }

    @Override
    public String getGuiString(final Locale locale) {
        // Returns the same text for every locale.
        return this.description;
    }

    public int getIntervalMillis() {
        return this.intervalMillis;
    }
}
