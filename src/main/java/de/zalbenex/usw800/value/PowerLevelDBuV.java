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
 * Value Object für die Signalstärke in dBµV.
 * Dieser Datentyp ist unveränderbar.
 */
@Immutable
public class PowerLevelDBuV implements StringConvertible, Serializable, Comparable {

    /**
     * Lazily filled cache of one DecimalFormat per locale. The HashMap is unsynchronized, so
     * access goes through LOCK, as getGuiString does.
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
            // At most one decimal and no trailing zero, e.g. 74.25 gives "74.2" (half-even
            // rounding) and 60.0 gives "60". The separator follows the locale.
            format = new DecimalFormat("#.#", dfs);
            FORMAT_CACHE.put(pLocale, format);
        }
        return format;
    }

    public PowerLevelDBuV(float pValue) {
        value = Float.valueOf(pValue);
    }
    
    public int compare(PowerLevelDBuV pOther) {
    	// NaN orders after every number, and -0.0 before 0.0. A null argument throws
    	// NullPointerException.
    	return value.compareTo(pOther.value);
    }

	public String convertToString() {
		return value.toString();
	}

    @Override
	public boolean equals(Object pValue) {
		if (pValue instanceof PowerLevelDBuV) {
		    // Bitwise Float equality: NaN equals itself and 0.0 differs from -0.0, consistent with
		    // hashCode.
		    return value.equals(((PowerLevelDBuV) pValue).value);
		}
		return false;
	}

	public String getGuiString(Locale pLocale) {
    	// A single lock guards both the shared cache map and the shared DecimalFormat instances.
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
        return "<"+ PowerLevelDBuV.class.getSimpleName() +" value='"+ value.toString() +"' />";
    }

    @Override
    public int compareTo(Object pO) {
        return compare((PowerLevelDBuV) pO);
    }

}
