/*
 * Fills the table for a French display font: arrow glyphs at codes 1 to 4, then codes 0x20 to
 * 0x7E, mostly identical to ASCII. Accented letters take 0x23, 0x24, 0x40, 0x5B to 0x5E, 0x60 and
 * 0x7B to 0x7E, and '#' is moved to 0x5F. As a result $, @, [, \, ], ^, _, `, {, |, } and ~ have
 * no code, so encode writes 0 for them and strict render replaces them with a space. populate is
 * meant to run once per instance, because a repeat only logs duplicates.
 */
package de.zalbenex.usw800.addons.charset;

public class FrenchCharSet extends AbstractCharConversionSet implements OsdCharset {

	public FrenchCharSet() {
		super("French");
	}

	@Override
	public void populate() {
		// Arrows use codes 1 to 4, and codes 5 to 0x1F are left unmapped, so decode turns them
		// into '?'.
		addPair((char) 9664, (byte) 1);	// ◀
		addPair((char) 9654, (byte) 2);	// ▶
		addPair((char) 9650, (byte) 3);	// ▲
		addPair((char) 9660, (byte) 4);	// ▼
		// Space is in the set, so strict render uses it as its filler.
		addPair((char) 0x20, (byte) 0x20);	//  
		addPair((char) 0x21, (byte) 0x21);	// !
		addPair((char) 0x22, (byte) 0x22);	// "
		// é takes 0x23, so decoding 0x23 gives 'é', not '#'.
		addPair((char) 0xe9, (byte) 0x23);	// é
		// With ï at 0x24, '$' has no code and encodes as 0.
		addPair((char) 0xef, (byte) 0x24);	// ï
		addPair((char) 0x25, (byte) 0x25);	// %
		addPair((char) 0x26, (byte) 0x26);	// &
		addPair((char) 0x27, (byte) 0x27);	// '
		addPair((char) 0x28, (byte) 0x28);	// (
		addPair((char) 0x29, (byte) 0x29);	// )
		addPair((char) 0x2a, (byte) 0x2a);	// *
		addPair((char) 0x2b, (byte) 0x2b);	// +
		addPair((char) 0x2c, (byte) 0x2c);	// ,
		addPair((char) 0x2d, (byte) 0x2d);	// -
		addPair((char) 0x2e, (byte) 0x2e);	// .
		addPair((char) 0x2f, (byte) 0x2f);	// /
		addPair((char) 0x30, (byte) 0x30);	// 0
		addPair((char) 0x31, (byte) 0x31);	// 1
		addPair((char) 0x32, (byte) 0x32);	// 2
		addPair((char) 0x33, (byte) 0x33);	// 3
		addPair((char) 0x34, (byte) 0x34);	// 4
		addPair((char) 0x35, (byte) 0x35);	// 5
		addPair((char) 0x36, (byte) 0x36);	// 6
		addPair((char) 0x37, (byte) 0x37);	// 7
		addPair((char) 0x38, (byte) 0x38);	// 8
		addPair((char) 0x39, (byte) 0x39);	// 9
		addPair((char) 0x3a, (byte) 0x3a);	// :
		addPair((char) 0x3b, (byte) 0x3b);	// ;
		addPair((char) 0x3c, (byte) 0x3c);	// <
		addPair((char) 0x3d, (byte) 0x3d);	// =
		addPair((char) 0x3e, (byte) 0x3e);	// >
		addPair((char) 0x3f, (byte) 0x3f);	// ?
		// à fills the 0x40 slot, so '@' is unsupported.
		addPair((char) 0xe0, (byte) 0x40);	// à
		addPair((char) 0x41, (byte) 0x41);	// A
		addPair((char) 0x42, (byte) 0x42);	// B
		addPair((char) 0x43, (byte) 0x43);	// C
		addPair((char) 0x44, (byte) 0x44);	// D
		addPair((char) 0x45, (byte) 0x45);	// E
		addPair((char) 0x46, (byte) 0x46);	// F
		addPair((char) 0x47, (byte) 0x47);	// G
		addPair((char) 0x48, (byte) 0x48);	// H
		addPair((char) 0x49, (byte) 0x49);	// I
		addPair((char) 0x4a, (byte) 0x4a);	// J
		addPair((char) 0x4b, (byte) 0x4b);	// K
		addPair((char) 0x4c, (byte) 0x4c);	// L
		addPair((char) 0x4d, (byte) 0x4d);	// M
		addPair((char) 0x4e, (byte) 0x4e);	// N
		addPair((char) 0x4f, (byte) 0x4f);	// O
		addPair((char) 0x50, (byte) 0x50);	// P
		addPair((char) 0x51, (byte) 0x51);	// Q
		addPair((char) 0x52, (byte) 0x52);	// R
		addPair((char) 0x53, (byte) 0x53);	// S
		addPair((char) 0x54, (byte) 0x54);	// T
		addPair((char) 0x55, (byte) 0x55);	// U
		addPair((char) 0x56, (byte) 0x56);	// V
		addPair((char) 0x57, (byte) 0x57);	// W
		addPair((char) 0x58, (byte) 0x58);	// X
		addPair((char) 0x59, (byte) 0x59);	// Y
		addPair((char) 0x5a, (byte) 0x5a);	// Z
		addPair((char) 235, (byte) 0x5b);	// ë
		addPair((char) 234, (byte) 0x5c);	// ê
		addPair((char) 249, (byte) 0x5d);	// ù
		addPair((char) 238, (byte) 0x5e);	// î
		// '#' gets 0x5F here. addPair accepts it because neither the character nor the code is
		// taken yet, so encode("#") yields 0x5F.
		addPair((char) 0x23, (byte) 0x5f);	// #
		addPair((char) 232, (byte) 0x60);	// è
		// Lowercase letters keep their ASCII values, for example 'e' encodes to 0x65.
		addPair((char) 0x61, (byte) 0x61);	// a
		addPair((char) 0x62, (byte) 0x62);	// b
		addPair((char) 0x63, (byte) 0x63);	// c
		addPair((char) 0x64, (byte) 0x64);	// d
		addPair((char) 0x65, (byte) 0x65);	// e
		addPair((char) 0x66, (byte) 0x66);	// f
		addPair((char) 0x67, (byte) 0x67);	// g
		addPair((char) 0x68, (byte) 0x68);	// h
		addPair((char) 0x69, (byte) 0x69);	// i
		addPair((char) 0x6a, (byte) 0x6a);	// j
		addPair((char) 0x6b, (byte) 0x6b);	// k
		addPair((char) 0x6c, (byte) 0x6c);	// l
		addPair((char) 0x6d, (byte) 0x6d);	// m
		addPair((char) 0x6e, (byte) 0x6e);	// n
		addPair((char) 0x6f, (byte) 0x6f);	// o
		addPair((char) 0x70, (byte) 0x70);	// p
		addPair((char) 0x71, (byte) 0x71);	// q
		addPair((char) 0x72, (byte) 0x72);	// r
		addPair((char) 0x73, (byte) 0x73);	// s
		addPair((char) 0x74, (byte) 0x74);	// t
		addPair((char) 0x75, (byte) 0x75);	// u
		addPair((char) 0x76, (byte) 0x76);	// v
		addPair((char) 0x77, (byte) 0x77);	// w
		addPair((char) 0x78, (byte) 0x78);	// x
		addPair((char) 0x79, (byte) 0x79);	// y
		addPair((char) 0x7a, (byte) 0x7a);	// z
		// The final four codes hold circumflex letters and ç. 0x7E is the highest code used, so
		// 0x7F decodes as '?'.
		addPair((char) 226, (byte) 0x7b);	// â
		addPair((char) 244, (byte) 0x7c);	// ô
		addPair((char) 251, (byte) 0x7d);	// û
		addPair((char) 231, (byte) 0x7e);	// ç
	}

}
