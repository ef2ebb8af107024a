/*
 * Fills the table that CharsetRegistry.loadCharsets places ninth in its array, so getCharset(8)
 * returns it. Pairs are added through addPair, and loadCharsets calls populate once, right after
 * it builds the array. The layout matches SwedishFinnishHungarianCharset: the same four pairs at
 * 0x01 to 0x04 and one pair for each code from 0x20 to 0x7E, 99 pairs in all. Only the chars at
 * some codes differ between the two.
 */
package de.zalbenex.usw800.addons.charset;

/**
 * Turkish charset table.
 */
public class TurkishCharset extends AbstractCharConversionSet implements OsdCharset {
	
	/**
	 * Instantiates a new TurkishCharset.
	 */
	public TurkishCharset() {
		// Besides this label, only the pairs in populate tell this class apart from
		// SwedishFinnishHungarianCharset.
		super("Turkish");
	}

	/**
	 * The registry runs this before handing the set out; a set built directly with new gets none
	 * of these pairs until populate is called.
	 */
	@Override
	public void populate() {
		// These four codes take the same chars as in the Swedish table.
		addPair((char) 0x25C0, (byte) 0x01);
		addPair((char) 0x25B6, (byte) 0x02);
		addPair((char) 0x25B2, (byte) 0x03);
		addPair((char) 0x25BC, (byte) 0x04);
		addPair((char) 0x0020, (byte) 0x20);
		addPair((char) 0x0021, (byte) 0x21);
		addPair((char) 0x0022, (byte) 0x22);
		// Codes 0x23 and 0x24 take chars above 0x00FF, so chars 0x0023 and 0x0024 have no pair
		// here. In the Swedish set both codes keep their same-valued chars.
		addPair((char) 0x0167, (byte) 0x23);
		addPair((char) 0x011F, (byte) 0x24);
		addPair((char) 0x0025, (byte) 0x25);
		addPair((char) 0x0026, (byte) 0x26);
		addPair((char) 0x0027, (byte) 0x27);
		addPair((char) 0x0028, (byte) 0x28);
		addPair((char) 0x0029, (byte) 0x29);
		addPair((char) 0x002A, (byte) 0x2A);
		addPair((char) 0x002B, (byte) 0x2B);
		addPair((char) 0x002C, (byte) 0x2C);
		addPair((char) 0x002D, (byte) 0x2D);
		addPair((char) 0x002E, (byte) 0x2E);
		addPair((char) 0x002F, (byte) 0x2F);
		addPair((char) 0x0030, (byte) 0x30);
		addPair((char) 0x0031, (byte) 0x31);
		addPair((char) 0x0032, (byte) 0x32);
		addPair((char) 0x0033, (byte) 0x33);
		addPair((char) 0x0034, (byte) 0x34);
		addPair((char) 0x0035, (byte) 0x35);
		addPair((char) 0x0036, (byte) 0x36);
		addPair((char) 0x0037, (byte) 0x37);
		addPair((char) 0x0038, (byte) 0x38);
		addPair((char) 0x0039, (byte) 0x39);
		addPair((char) 0x003A, (byte) 0x3A);
		addPair((char) 0x003B, (byte) 0x3B);
		addPair((char) 0x003C, (byte) 0x3C);
		addPair((char) 0x003D, (byte) 0x3D);
		addPair((char) 0x003E, (byte) 0x3E);
		addPair((char) 0x003F, (byte) 0x3F);
		// Code 0x40 holds 0x0130 here but 0x00C9 in the Swedish set; in both, char 0x0040 is left
		// without a pair.
		addPair((char) 0x0130, (byte) 0x40);
		addPair((char) 0x0041, (byte) 0x41);
		addPair((char) 0x0042, (byte) 0x42);
		addPair((char) 0x0043, (byte) 0x43);
		addPair((char) 0x0044, (byte) 0x44);
		addPair((char) 0x0045, (byte) 0x45);
		addPair((char) 0x0046, (byte) 0x46);
		addPair((char) 0x0047, (byte) 0x47);
		addPair((char) 0x0048, (byte) 0x48);
		addPair((char) 0x0049, (byte) 0x49);
		addPair((char) 0x004A, (byte) 0x4A);
		addPair((char) 0x004B, (byte) 0x4B);
		addPair((char) 0x004C, (byte) 0x4C);
		addPair((char) 0x004D, (byte) 0x4D);
		addPair((char) 0x004E, (byte) 0x4E);
		addPair((char) 0x004F, (byte) 0x4F);
		addPair((char) 0x0050, (byte) 0x50);
		addPair((char) 0x0051, (byte) 0x51);
		addPair((char) 0x0052, (byte) 0x52);
		addPair((char) 0x0053, (byte) 0x53);
		addPair((char) 0x0054, (byte) 0x54);
		addPair((char) 0x0055, (byte) 0x55);
		addPair((char) 0x0056, (byte) 0x56);
		addPair((char) 0x0057, (byte) 0x57);
		addPair((char) 0x0058, (byte) 0x58);
		addPair((char) 0x0059, (byte) 0x59);
		addPair((char) 0x005A, (byte) 0x5A);
		// All six codes 0x5B to 0x60 hold chars outside 0x0020 to 0x007E, one more code than in
		// the Swedish set, because 0x5F is 0x011E here rather than 0x005F.
		addPair((char) 0x015E, (byte) 0x5B);
		// Codes 0x5C and 0x5E hold the same chars as in the Swedish table.
		addPair((char) 0x00D6, (byte) 0x5C);
		addPair((char) 0x00C7, (byte) 0x5D);
		addPair((char) 0x00DC, (byte) 0x5E);
		addPair((char) 0x011E, (byte) 0x5F);
		// Code 0x60 holds 0x0131, the char right after the 0x0130 placed at 0x40.
		addPair((char) 0x0131, (byte) 0x60);
		addPair((char) 0x0061, (byte) 0x61);
		addPair((char) 0x0062, (byte) 0x62);
		addPair((char) 0x0063, (byte) 0x63);
		addPair((char) 0x0064, (byte) 0x64);
		addPair((char) 0x0065, (byte) 0x65);
		addPair((char) 0x0066, (byte) 0x66);
		addPair((char) 0x0067, (byte) 0x67);
		addPair((char) 0x0068, (byte) 0x68);
		addPair((char) 0x0069, (byte) 0x69);
		addPair((char) 0x006A, (byte) 0x6A);
		addPair((char) 0x006B, (byte) 0x6B);
		addPair((char) 0x006C, (byte) 0x6C);
		addPair((char) 0x006D, (byte) 0x6D);
		addPair((char) 0x006E, (byte) 0x6E);
		addPair((char) 0x006F, (byte) 0x6F);
		addPair((char) 0x0070, (byte) 0x70);
		addPair((char) 0x0071, (byte) 0x71);
		addPair((char) 0x0072, (byte) 0x72);
		addPair((char) 0x0073, (byte) 0x73);
		addPair((char) 0x0074, (byte) 0x74);
		addPair((char) 0x0075, (byte) 0x75);
		addPair((char) 0x0076, (byte) 0x76);
		addPair((char) 0x0077, (byte) 0x77);
		addPair((char) 0x0078, (byte) 0x78);
		addPair((char) 0x0079, (byte) 0x79);
		addPair((char) 0x007A, (byte) 0x7A);
		// Each char from 0x7B to 0x7E sits 1 or 0x20 above its partner at 0x5B to 0x5E: 0x015E to
		// 0x015F, 0x00D6 to 0x00F6, 0x00C7 to 0x00E7 and 0x00DC to 0x00FC.
		addPair((char) 0x015F, (byte) 0x7B);
		addPair((char) 0x00F6, (byte) 0x7C);
		addPair((char) 0x00E7, (byte) 0x7D);
		// The last pair is at 0x7E; byte 0x7F and the codes above it map to no char.
		addPair((char) 0x00FC, (byte) 0x7E);
	}
}
