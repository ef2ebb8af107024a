package de.zalbenex.usw800.addons.charset;

/**
 * Character table for Latvian and Lithuanian text. Each supported Unicode character gets one byte
 * code from 0x01 to 0x7E.
 */
public class LettishLithuanianCharset extends AbstractCharConversionSet implements OsdCharset {

    /**
     * One table serves both languages named in the label passed to the base class.
     */
    public LettishLithuanianCharset() {
        super("Lettish / Lithuanian");
    }

    /**
     * Codes 0x05 to 0x1F and 0x7F are never assigned here. Every code stays below 0x80, so each
     * cast gives a positive byte.
     */
    @Override
    public void populate() {
        // Codes 0x01 to 0x04 hold the black triangles pointing left, right, up and down. These are
        // the same four entries as in the other charset classes here.
        putChar('\u25c0', (byte) 0x01);
        putChar('\u25b6', (byte) 0x02);
        putChar('\u25b2', (byte) 0x03);
        putChar('\u25bc', (byte) 0x04);
        // From 0x20 on, codes follow ASCII except where a national letter takes the slot.
        putChar(' ', (byte) 0x20);
        putChar('!', (byte) 0x21);
        putChar('"', (byte) 0x22);
        putChar('#', (byte) 0x23);
        putChar('$', (byte) 0x24);
        putChar('%', (byte) 0x25);
        putChar('&', (byte) 0x26);
        putChar('\'', (byte) 0x27);
        putChar('(', (byte) 0x28);
        putChar(')', (byte) 0x29);
        putChar('*', (byte) 0x2A);
        putChar('+', (byte) 0x2B);
        putChar(',', (byte) 0x2C);
        putChar('-', (byte) 0x2D);
        putChar('.', (byte) 0x2E);
        putChar('/', (byte) 0x2F);
        putChar('0', (byte) 0x30);
        putChar('1', (byte) 0x31);
        putChar('2', (byte) 0x32);
        putChar('3', (byte) 0x33);
        putChar('4', (byte) 0x34);
        putChar('5', (byte) 0x35);
        putChar('6', (byte) 0x36);
        putChar('7', (byte) 0x37);
        putChar('8', (byte) 0x38);
        putChar('9', (byte) 0x39);
        putChar(':', (byte) 0x3A);
        putChar(';', (byte) 0x3B);
        putChar('<', (byte) 0x3C);
        putChar('=', (byte) 0x3D);
        putChar('>', (byte) 0x3E);
        putChar('?', (byte) 0x3F);
        // This takes the '@' slot, so '@' has no code in this table.
        putChar('\u0160', (byte) 0x40); //S-Hachek
        putChar('A', (byte) 0x41);
        putChar('B', (byte) 0x42);
        putChar('C', (byte) 0x43);
        putChar('D', (byte) 0x44);
        putChar('E', (byte) 0x45);
        putChar('F', (byte) 0x46);
        putChar('G', (byte) 0x47);
        putChar('H', (byte) 0x48);
        putChar('I', (byte) 0x49);
        putChar('J', (byte) 0x4A);
        putChar('K', (byte) 0x4B);
        putChar('L', (byte) 0x4C);
        putChar('M', (byte) 0x4D);
        putChar('N', (byte) 0x4E);
        putChar('O', (byte) 0x4F);
        putChar('P', (byte) 0x50);
        putChar('Q', (byte) 0x51);
        putChar('R', (byte) 0x52);
        putChar('S', (byte) 0x53);
        putChar('T', (byte) 0x54);
        putChar('U', (byte) 0x55);
        putChar('V', (byte) 0x56);
        putChar('W', (byte) 0x57);
        putChar('X', (byte) 0x58);
        putChar('Y', (byte) 0x59);
        putChar('Z', (byte) 0x5A);
        // Slots 0x5B to 0x60 hold national letters in place of the ASCII brackets, backslash,
        // caret, underscore and backtick.
        putChar('\u0117', (byte) 0x5B); //e-dot
        putChar('\u0119', (byte) 0x5C); //e-ogonek
        putChar('\u017D', (byte) 0x5D); //Z-Hachek
        putChar('\u010C', (byte) 0x5E); //C-Hachek
        putChar('\u016A', (byte) 0x5F); //U-macron
        putChar('\u0161', (byte) 0x60); //s-Hachek
        putChar('a', (byte) 0x61);
        putChar('b', (byte) 0x62);
        putChar('c', (byte) 0x63);
        putChar('d', (byte) 0x64);
        putChar('e', (byte) 0x65);
        putChar('f', (byte) 0x66);
        putChar('g', (byte) 0x67);
        putChar('h', (byte) 0x68);
        putChar('i', (byte) 0x69);
        putChar('j', (byte) 0x6A);
        putChar('k', (byte) 0x6B);
        putChar('l', (byte) 0x6C);
        putChar('m', (byte) 0x6D);
        putChar('n', (byte) 0x6E);
        putChar('o', (byte) 0x6F);
        putChar('p', (byte) 0x70);
        putChar('q', (byte) 0x71);
        putChar('r', (byte) 0x72);
        putChar('s', (byte) 0x73);
        putChar('t', (byte) 0x74);
        putChar('u', (byte) 0x75);
        putChar('v', (byte) 0x76);
        putChar('w', (byte) 0x77);
        putChar('x', (byte) 0x78);
        putChar('y', (byte) 0x79);
        putChar('z', (byte) 0x7A);
        // Slots 0x7B to 0x7E replace the ASCII braces, bar and tilde.
        putChar('\u0105', (byte) 0x7B); //a-ogonek
        putChar('\u0173', (byte) 0x7C); //u-ogonek
        putChar('\u017E', (byte) 0x7D); //z-Hachek
        putChar('\u012F', (byte) 0x7E); //i-ogonek
    }
}
