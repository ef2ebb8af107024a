/*
 * Read-only view of one registry entry: its provider, a numeric value, text, key and editability.
 */
package de.zalbenex.usw800.plugins.control;

public interface ElementInfo {
    public BackendProvider getElement();

    public double getValue();

    public String getText();

    public String getKey();

    public boolean isEditable();
}
