/*
 * Kinds of configuration area; PluginRegistry matches area parameter names to these constants
 * ignoring case.
 */
package de.zalbenex.usw800.plugins.control;

public enum ConfigAreaType {
    BACKEND, FRONTEND, INFO, INPUT, PIDTABLE, PROGRAMTABLE, TSPROCESSING, TSROUTING, BASESETTINGS, OUTPUT, MMI;
}
