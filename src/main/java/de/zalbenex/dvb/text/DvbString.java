/*
 * Holds a text plus the ValueListener naming its character table, and converts between these and
 * the selector-prefixed byte form. The byte-array constructor reads the selector with
 * ValueListener.fromPrefix and decodes the rest. toBytes and encodeInto write the selector first;
 * where the table allows emphasis, they map the private-use markers to control bytes via
 * stripEmphasis. charsetOf resolves each table's charset, and probeEncodings uses toBytes to
 * report each table's encoded length for a text.
 */
package de.zalbenex.dvb.text;

import de.zalbenex.dvb.EncodingException;
import de.zalbenex.charset.iso.IsoCharsetProvider;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DvbString implements Serializable {
	/**
	 * Holds a table and the full byte length, selector included, that toBytes gave for it.
	 */
	public static final class EncodingCandidate {
		public final ValueListener encoding;
		public final int length;
		
		public EncodingCandidate(final ValueListener e, final int l) {
			encoding = e;
			length = l;
		}
	}
	
	protected String text;
	protected ValueListener encoding;
	
	
	public DvbString() {
		text = null;
		encoding = null;
	}
	
	public DvbString(final DvbString other) {
		text = other.text;
		encoding = other.encoding;
	}
	
	public DvbString(final ValueListener encoding, final String text) {
		setEncoding(encoding);
		setText(text);
	}
	
	public DvbString(final byte[] data) {
		this(data, 0, data.length);
	}
	
	/**
	 * Reads the selector from the bytes at offset and decodes the len minus selector-length bytes
	 * after it; e.g. 0x10 0x00 0x05 picks ISO_8859_5_3CC and decodes len-3 bytes from offset+3. An
	 * unknown selector leaves both fields null, and a table without a charset leaves only text
	 * null.
	 */
	public DvbString(final byte[] data, final int offset, final int len) {
		encoding = ValueListener.fromPrefix(Arrays.copyOfRange(data, offset, offset + 3));
		if (encoding == null) {
			text = null;
			return;
		}
		
		final Charset cs = charsetOf(encoding);
		if (cs == null) {
			text = null;
			return;
		}
		
		final int enclen = encoding.getPrefix().length;
		text = new String(Arrays.copyOf(data, data.length), offset + enclen, len - enclen, cs);
	}
	
	public final void setText(final String text) {
		this.text = text;
	}
	
	public String getText() {
		return text;
	}
	
	public ValueListener getEncoding() {
		return encoding;
	}
	
	public final void setEncoding(ValueListener enc) {
		encoding = enc;
	}
	
	/**
	 * Requires text and encoding to be set; e.g. UTF_8 with "Hi" yields 0x15 'H' 'i', while
	 * ISO_6937 writes no selector. Unmappable characters raise EncodingException.
	 */
	public byte[] toBytes() throws EncodingException {
		assert text != null;
		assert encoding != null;
		
		final Charset cs = charsetOf(encoding);
		if (cs == null) {
			throw new EncodingException("Can not encode '" + encoding.getName() + "': no appropriate charset!");
		}
		
		final String ts = encoding.isEmphasisSupported() ? stripEmphasis(text) : text;
		
		final ByteBuffer encoded;
		try {
			final CharsetEncoder enc = cs.newEncoder()
				.onMalformedInput(CodingErrorAction.REPORT)
				.onUnmappableCharacter(CodingErrorAction.REPORT);
			encoded = enc.encode(CharBuffer.wrap(ts));
		} catch (Exception e) {
			throw new EncodingException(e);
		}
		
		final byte[] prefix = encoding.getPrefix();
		final ByteBuffer dst = ByteBuffer.allocate(prefix.length + encoded.limit());
		dst.put(prefix);
		dst.put(encoded);
		
		return dst.array();
	}
	
	/**
	 * Writes the selector and as much text as fits into dst, and returns how many characters were
	 * written. An ellipsis gets room kept free at the end of dst's capacity. If the text
	 * overflows, the rest is retried in that room, and only if it still does not fit is the
	 * ellipsis written right after the cut.
	 */
	public int encodeInto(final ByteBuffer dst, final String ellipsis) throws EncodingException {
		assert text != null;
		assert encoding != null;
		
		final Charset cs = charsetOf(encoding);
		if (cs == null) {
			throw new EncodingException("Can not encode '" + encoding.getName() + "': no appropriate charset!");
		}
		
		final CharsetEncoder enc = cs.newEncoder();
		final ByteBuffer el;
		if (ellipsis != null) {
			try {
				el = enc.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.encode(CharBuffer.wrap(ellipsis));
			} catch (Exception e) {
				throw new EncodingException(e);
			}
			// Reserve room for the ellipsis at the end
			dst.limit(dst.capacity() - el.limit());
		} else {
			el = null;
		}
		
		dst.put(encoding.getPrefix());
		
		final String ts = encoding.isEmphasisSupported() ? stripEmphasis(text) : text;
		final CharBuffer cb = CharBuffer.wrap(ts);
		
		try {
			// reset is needed because this encoder was already used to encode the ellipsis.
			if (enc.reset().encode(cb, dst, true) == CoderResult.UNDERFLOW) {
				return ts.length();
			}
		} catch (Exception e) {
			throw new EncodingException(e);
		}
		
		if (el == null) {
			return cb.position();
		}
		
		dst.limit(dst.capacity());
		// Marks the cut point so the ellipsis overwrites whatever the retry wrote.
		dst.mark();
		final int pos = cb.position();
		try {
			if (enc.reset().encode(cb, dst, true) == CoderResult.UNDERFLOW) {
				return ts.length();
			}
		} catch (Exception e) {
			throw new EncodingException(e);
		}
		
		dst.reset();
		dst.put(el);
		
		return pos;
	}
	
	public int getEncodedLength() throws EncodingException {
		return toBytes().length;
	}
	
	public List<EncodingCandidate> getEncodingCandidates() {
		return text == null ? null : probeEncodings(text);
	}
	
	/**
	 * Tables that cannot encode the text are left out. One charset may appear twice, e.g.
	 * ISO-8859-5 under a one-byte and a three-byte selector, with lengths two apart.
	 */
	public static List<EncodingCandidate> probeEncodings(String text) {
		if (text == null) {
			throw new IllegalArgumentException();
		}
		
		List<EncodingCandidate> ret = new ArrayList<EncodingCandidate>();
		for (ValueListener e : ValueListener.values()) {
			if (charsetOf(e) != null) {
				try {
					byte[] encoded = new DvbString(e, text).toBytes();
					ret.add(new EncodingCandidate(e, encoded.length));
				} catch (Exception ee) {
					// ignore
				}
			}
		}
		
		return ret;
	}
	
	protected static final char[] emphasisChars = { '\uE086', '\uE087' };
	
	protected static boolean containsEmphasis(final String what) {
		assert what != null;
		
		for (final char ch : what.toCharArray()) {
			for (final char em : emphasisChars) {
				if (ch == em) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	// Map private-use characters U+E080..U+E09F back to control codes 0x80..0x9F
	protected static String stripEmphasis(String what) {
		// The mapping is char for char, so lengths and indices of text carry over, which
		// encodeInto's return value relies on.
		final StringBuffer buf = new StringBuffer(what);
		final int len = what.length();
		for (int i = 0; i < len; ++i) {
			final char ch = buf.charAt(i);
			if (ch >= '\uE080' && ch <= '\uE09F') {
				buf.setCharAt(i, (char)(ch - 0xE000));
			}
		}
		
		return buf.toString();
	}

	private static final IsoCharsetProvider charsetHelper = new IsoCharsetProvider();
	
	/**
	 * Tries the ISO provider first, then the JDK; an unknown or illegal name yields null instead
	 * of throwing.
	 */
	private static Charset charsetOf(final ValueListener e) {
		final String cn = e.getName();
		
		Charset cs = charsetHelper.charsetForName(cn);
		if (cs != null) {
			return cs;
		}
		
		try {
			cs = Charset.forName(cn);
		} catch (Exception ee) {
			cs = null;
		}
		
		return cs;
	}
}
