package de.zalbenex.usw800.value;

import de.zalbenex.usw800.common.types.StringConvertible;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.annotation.concurrent.Immutable;

/**
 * Value Object für die Signalstärke in dBm.
 * Dieser Datentyp ist unveränderbar.
 */
@Immutable
public class PowerLevelDBM implements StringConvertible, Serializable, Comparable {

    /**
     * One DecimalFormat per locale, created on first use. This is a plain HashMap: getGuiString
     * reads and fills it under LOCK, and other callers of getFormat should do the same.
     */
    private static final Map<Locale, DecimalFormat> FORMAT_CACHE = new HashMap<Locale, DecimalFormat>();
    private static final long serialVersionUID = 1L;
    
    private static final Object LOCK = new Object();

    private final Float value;

    /**
     * Für die Darstellung wird höchstens eine Nachkommastelle genutzt.
     * Achtung: Die Klasse DecimalFormat ist nicht threadsicher. Deshalb muss der Aufrufer sich darum kümmern,
     * dass die Methode der DecimalFormat synchronized aufgerufen wird!
     * @param pLocale Null bedeutet Standardsprache nutzen
     * @return Ein je Locale zwischengespeichertes Objekt
     */
    public static DecimalFormat getFormat(Locale pLocale) {
    	if (pLocale==null) {
    		pLocale = Locale.getDefault();
    	}
        DecimalFormat format = FORMAT_CACHE.get(pLocale);
        if (format == null) {
            DecimalFormatSymbols dfs = DecimalFormatSymbols.getInstance(pLocale);
            // "#.#" keeps at most one decimal and drops a trailing zero: -12.34 gives "-12.3" and
            // 5.0 gives "5". The decimal separator follows the locale.
            format = new DecimalFormat("#.#", dfs);
            FORMAT_CACHE.put(pLocale, format);
        }
        return format;
    }

    public PowerLevelDBM(float pValue) {
        value = Float.valueOf(pValue);
    }

    public int compare(PowerLevelDBM pOther) {
    	// Float.compareTo puts NaN last and -0.0 before 0.0. A null argument throws
    	// NullPointerException.
    	return value.compareTo(pOther.value);
    }

    public String convertToString() {
        return value.toString();
    }

    @Override
    public boolean equals(Object pValue) {
        if (pValue instanceof PowerLevelDBM) {
            // Float.equals compares bit patterns, so NaN equals NaN and 0.0 differs from -0.0.
            // This matches compareTo and hashCode.
            return value.equals(((PowerLevelDBM) pValue).value);
        }
        return false;
    }
    
    public String getGuiString(Locale pLocale) {
    	// The lock covers both the cache lookup and format(), because neither HashMap nor
    	// DecimalFormat is thread-safe.
    	synchronized (LOCK) {
			return getFormat(pLocale).format(value.floatValue());
		}
    }
    
    public Float getValue() {
        return value;
    }
    
    @Override
    public int hashCode() {
    	return value.hashCode();
    }

    @Override
    public String toString() {
        return "<"+ PowerLevelDBM.class.getSimpleName() +" value='"+ value.toString() +"' />";
    }

    @Override
    public int compareTo(Object pO) {
        return compare((PowerLevelDBM) pO);
    }

}
