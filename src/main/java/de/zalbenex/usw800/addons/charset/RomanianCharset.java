/*
 * Builds a fixed table that pairs Unicode characters with one-byte codes for the "Romanian"
 * character set, one inherited addPair call per pair, in rising code order. Four arrow glyphs take
 * 0x01 to 0x04. Codes 0x20 to 0x7E follow ASCII except at eleven positions, which hold Romanian
 * letters with breve, circumflex or cedilla, plus a dotless i. Codes 0x00, 0x05 to 0x1F and 0x7F
 * get no pair.
 */
package de.zalbenex.usw800.addons.charset;

public class RomanianCharset extends AbstractCharConversionSet implements OsdCharset {

    /**
     * Passes the table's name to the superclass constructor.
     */
    public RomanianCharset() {
        super("Romanian");
    }

    @Override
    public void populate() {
        // Codes 0x01 to 0x04 are the left, right, up and down triangles.
        addPair('\u25c0', (byte) 0x01);
        addPair('\u25b6', (byte) 0x02);
        addPair('\u25b2', (byte) 0x03);
        addPair('\u25bc', (byte) 0x04);
        // The space through '?' keep their ASCII values, so '$' still pairs with 0x24.
        addPair(' ', (byte) 0x20);
        addPair('!', (byte) 0x21);
        addPair('"', (byte) 0x22);
        addPair('#', (byte) 0x23);
        addPair('$', (byte) 0x24);
        addPair('%', (byte) 0x25);
        addPair('&', (byte) 0x26);
        addPair('\'', (byte) 0x27);
        addPair('(', (byte) 0x28);
        addPair(')', (byte) 0x29);
        addPair('*', (byte) 0x2A);
        addPair('+', (byte) 0x2B);
        addPair(',', (byte) 0x2C);
        addPair('-', (byte) 0x2D);
        addPair('.', (byte) 0x2E);
        addPair('/', (byte) 0x2F);
        addPair('0', (byte) 0x30);
        addPair('1', (byte) 0x31);
        addPair('2', (byte) 0x32);
        addPair('3', (byte) 0x33);
        addPair('4', (byte) 0x34);
        addPair('5', (byte) 0x35);
        addPair('6', (byte) 0x36);
        addPair('7', (byte) 0x37);
        addPair('8', (byte) 0x38);
        addPair('9', (byte) 0x39);
        addPair(':', (byte) 0x3A);
        addPair(';', (byte) 0x3B);
        addPair('<', (byte) 0x3C);
        addPair('=', (byte) 0x3D);
        addPair('>', (byte) 0x3E);
        addPair('?', (byte) 0x3F);
        // Ţ is the cedilla form U+0162; the comma-below letters U+0218 to U+021B are separate
        // chars and get no pair from this table.
        addPair('Ţ', (byte) 0x40);  //T-cedilla
        addPair('A', (byte) 0x41);
        addPair('B', (byte) 0x42);
        addPair('C', (byte) 0x43);
        addPair('D', (byte) 0x44);
        addPair('E', (byte) 0x45);
        addPair('F', (byte) 0x46);
        addPair('G', (byte) 0x47);
        addPair('H', (byte) 0x48);
        addPair('I', (byte) 0x49);
        addPair('J', (byte) 0x4A);
        addPair('K', (byte) 0x4B);
        addPair('L', (byte) 0x4C);
        addPair('M', (byte) 0x4D);
        addPair('N', (byte) 0x4E);
        addPair('O', (byte) 0x4F);
        addPair('P', (byte) 0x50);
        addPair('Q', (byte) 0x51);
        addPair('R', (byte) 0x52);
        addPair('S', (byte) 0x53);
        addPair('T', (byte) 0x54);
        addPair('U', (byte) 0x55);
        addPair('V', (byte) 0x56);
        addPair('W', (byte) 0x57);
        addPair('X', (byte) 0x58);
        addPair('Y', (byte) 0x59);
        addPair('Z', (byte) 0x5A);
        // Codes 0x5B to 0x5F give Â, Ş, Ă, Î and ı the places of '[', '\', ']', '^' and '_'.
        addPair('Â', (byte) 0x5B);
        addPair('Ş', (byte) 0x5C); //S-cedilla
        addPair('Ă', (byte) 0x5D);
        addPair('Î', (byte) 0x5E);
        // ı is the dotless i U+0131, a different char from 'i' at 0x69.
        addPair('ı', (byte) 0x5F);
        // ţ takes 0x60 in place of the backquote.
        addPair('ţ', (byte) 0x60); //t-cedilla
        addPair('a', (byte) 0x61);
        addPair('b', (byte) 0x62);
        addPair('c', (byte) 0x63);
        addPair('d', (byte) 0x64);
        addPair('e', (byte) 0x65);
        addPair('f', (byte) 0x66);
        addPair('g', (byte) 0x67);
        addPair('h', (byte) 0x68);
        addPair('i', (byte) 0x69);
        addPair('j', (byte) 0x6A);
        addPair('k', (byte) 0x6B);
        addPair('l', (byte) 0x6C);
        addPair('m', (byte) 0x6D);
        addPair('n', (byte) 0x6E);
        addPair('o', (byte) 0x6F);
        addPair('p', (byte) 0x70);
        addPair('q', (byte) 0x71);
        addPair('r', (byte) 0x72);
        addPair('s', (byte) 0x73);
        addPair('t', (byte) 0x74);
        addPair('u', (byte) 0x75);
        addPair('v', (byte) 0x76);
        addPair('w', (byte) 0x77);
        addPair('x', (byte) 0x78);
        addPair('y', (byte) 0x79);
        addPair('z', (byte) 0x7A);
        // Codes 0x7B to 0x7E give â, ş, ă and î the places of '{', '|', '}' and '~'.
        addPair('â', (byte) 0x7B);
        addPair('ş', (byte) 0x7C);  //s-cedilla
        addPair('ă', (byte) 0x7D);
        addPair('î', (byte) 0x7E);
    }
}
