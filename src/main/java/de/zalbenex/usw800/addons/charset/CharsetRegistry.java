package de.zalbenex.usw800.addons.charset;

/**
 * Singleton charset registry.
 */
public final class CharsetRegistry {
	
	private static final CharsetRegistry INSTANCE = new CharsetRegistry();
	
    /**
     * Gets the instance.
     * 
     * @return the instance
     */
    public static CharsetRegistry getInstance() {
        return CharsetRegistry.INSTANCE;
    }
	
	/**
	 * Null until first loaded. The array position is the index that getCharset takes, so
	 * reordering the entries changes which charset each index selects.
	 */
	private OsdCharset[] charsets;
	
	private CharsetRegistry() {
		// Empty constructor to ensure singleton.
	}
	
	/**
	 * Load charsets.
	 * 
	 * @return the charsets
	 */
	public synchronized OsdCharset[] loadCharsets() {
		// Synchronized lazy creation, so each table is built and populated exactly once, even with
		// concurrent callers.
		if (charsets == null) {
			charsets = new OsdCharset[] {
				new EnglishCharSet(),
				new GermanCharSet(),
				new SwedishFinnishHungarianCharset(),
				new ItalianCharSet(),
				new FrenchCharSet(),
				new PortugueseSpanishCharset(),
				new CzechSlovakCharSet(),
				new PolishCharset(),
				new TurkishCharset(),
				new SerbianCroatianSloveneCharset(),
				new EstonianCharSet(),
				new LettishLithuanianCharset(),
				new RomanianCharset(),
				new NorwegianCharset()
			};
			for (OsdCharset charset : charsets) {
				charset.populate();	
			}
		}
		return charsets;
	}
	
	/**
	 * Get a charset by index.
	 * 
	 * @param index the index of the charset
	 * @return the charset defined by the index, <code>null</code> if the index is out of range
	 */
	public synchronized OsdCharset getCharset(int index) {
		if (charsets == null) {
			loadCharsets();
		}
		// A negative index, or one at or past the length, gives null instead of throwing.
		return ((0 <= index) && (index < charsets.length)) ? charsets[index] : null; 
	}
}
