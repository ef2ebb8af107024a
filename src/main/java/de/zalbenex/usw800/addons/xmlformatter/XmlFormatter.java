/*
 * Pretty-prints an XML file by plain string scanning, without a parser. format reads the whole
 * source into memory and turns line feeds into spaces. It then walks the text tag by tag, writing
 * each tag, with any text before a closing tag, on its own line at the current indent. Opening
 * tags raise the indent by the given step and closing tags lower it, while self-closing tags and
 * the ?xml declaration leave it unchanged. extractKeyword finds tag names, quote counts from
 * countChar tell which slashes lie outside attribute values, and writeIndented emits each line.
 */
package de.zalbenex.usw800.addons.xmlformatter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.log4j.Logger;

public class XmlFormatter {

    private static final Logger logger = Logger.getLogger(XmlFormatter.class);

    /**
     * Returns false without opening either file when the source is empty; otherwise writes the
     * destination and returns true. _indent is the number of spaces added per nesting level.
     */
    public boolean format(File _sourceFile, File _destinationFile, int _indent) throws IOException {
        int dataSize = (int) _sourceFile.length();
        if (dataSize < 1) {
            return false;
        }

        byte[] data = new byte[dataSize];
        int totalBytesRead = 0;

        BufferedInputStream bis = new BufferedInputStream(new FileInputStream(_sourceFile));

        // Keeps reading chunks of whatever is available until exactly the file's length has been
        // collected, sleeping 100 ms whenever nothing is available yet.
        do {
            // Get number of available bytes from input stream
            int availableBytes = bis.available();

            // If number of available bytes is greater than zero, read content
            if (availableBytes > 0) {
                // Create array for chunk
                byte[] record = new byte[availableBytes];

                // Read record
                int bytesRead = bis.read(record);

                // Copy record into data
                System.arraycopy(record, 0, data, totalBytesRead, bytesRead);
                totalBytesRead += bytesRead;
            } else {
                logger.debug("XMLFormatter.format(...): Waiting for input data...");

                // Yield
                try {
                    Thread.sleep(100);
                } catch (InterruptedException ex) {
                }
            }
        } while (totalBytesRead < dataSize);

        bis.close();

        // Line feeds become spaces, so the original breaks vanish and only the breaks written here
        // remain; the String uses the platform default charset.
        String xmlData = new String(data).replace('\n', ' ');
        int index = 0;
        int indexKeyword = 0;
        int indexKeywordEnd = 0;
        int indexClose = 0;
        String keyword = null;
        String line = null;
        // reset indent
        int startIndent = 0;

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(_destinationFile));

        // Each pass writes one output line and moves index just past its last '>'; a case that
        // cannot be parsed writes the rest unchanged and ends the loop.
        while (index < data.length) {
            indexKeyword = xmlData.indexOf('<', index);
            if (indexKeyword < 0) {
                bos.write(data, index, data.length - index);
                index = data.length;
                continue;
            }

            // A closing tag: everything from index up to its '>' forms one line, so text before it
            // stays with it; the indent drops before writing so the closer lines up with its
            // opener.
            if ("/".equals(xmlData.substring(indexKeyword + 1, indexKeyword + 2))) {
                indexKeywordEnd = xmlData.indexOf('>', index + 2);

                line = xmlData.substring(index, indexKeywordEnd + 1).trim();
                startIndent -= _indent;
                // More closers than openers would make the indent negative; it is clamped to 0 and
                // the line is logged.
                if (startIndent < 0) {
                    logger.error("XMLFormatter.format(...): indent < 0, line = " + line);
                    startIndent = 0;
                }
                writeIndented(bos, line, startIndent);
                index = indexKeywordEnd + 1;
                continue;
            }
            keyword = extractKeyword(xmlData, index + 1);
            if (keyword == null) {
                bos.write(data, index, data.length - index);
                index = data.length;
                continue;
            }

            // Example: for "<name>abc</name>" the keyword is name, '>' is at 5, the next '<' at 9
            // and the text is abc, so the end moves to the '>' at 15 and the whole element becomes
            // one line.
            indexKeywordEnd = xmlData.indexOf('>', index + keyword.length());
            int indexNextTag = xmlData.indexOf('<', indexKeywordEnd + 1);
            String text = indexNextTag <= indexKeywordEnd + 1 ? "" : xmlData.substring(indexKeywordEnd + 1, indexNextTag).trim();
            if (text.length() > 0) {
                // text content follows: keep it and the next tag on the same line
                indexKeywordEnd = xmlData.indexOf('>', indexNextTag);
            }

            // Finds the first slash after the tag name with an even number of double quotes
            // between the '<' and it, that is, one outside quoted attribute values; in <a
            // href="x/y"> the inner slash has one quote before it and is skipped.
            indexClose = xmlData.indexOf('/', index + keyword.length());
            while (indexClose >= 0) {
                int anz = countChar('"', xmlData.substring(indexKeyword, indexClose));
                if (anz % 2 == 0) {
                    break;
                }
                indexClose = xmlData.indexOf('/', indexClose + 1);
            }

            if (indexKeywordEnd >= 0 && indexClose >= 0) {
                line = xmlData.substring(index, indexKeywordEnd + 1).trim();
                writeIndented(bos, line, startIndent);
                // do not indent after tag <?xml ...>
                if (indexClose > indexKeywordEnd && !("?xml".equals(keyword))) {
                    // The indent grows only when that slash lies past this line's end, so
                    // self-closing tags such as <b/> (slash at 2, '>' at 3) and one-line elements
                    // like the example above do not indent.
                    startIndent += _indent;
                }
                index = indexKeywordEnd + 1;
            } else {
                // No '>' or no unquoted slash remains, so the rest is copied as is.
                bos.write(data, index, data.length - index);
                index = data.length;
            }
        }

        bos.close();
        return true;
    }

    /**
     * Counts occurrences of _c by restarting indexOf one past each hit; returns 0 for an empty
     * string.
     */
    private int countChar(char _c, String _s) {
        int anz = 0;
        int index = 0;
        do {
            index = _s.indexOf(_c, index);
            if (index >= 0) {
                anz++;
                index++;
            }
        } while (index >= 0);

        return anz;
    }

    /**
     * Returns the text from _begin up to the nearest space, slash or '>' lying after _begin, e.g.
     * "?xml" for "<?xml version" read from index 1; if none is found the length+1 start value
     * remains and leads to null.
     */
    private String extractKeyword(String _data, int _begin) {
        int spaceIndex = _data.indexOf(' ', _begin);
        int slashIndex = _data.indexOf('/', _begin);
        int bracketIndex = _data.indexOf('>', _begin);

        int endIndex = _data.length() + 1;
        if (_begin < spaceIndex && spaceIndex < endIndex) {
            endIndex = spaceIndex;
        }
        if (_begin < slashIndex && slashIndex < endIndex) {
            endIndex = slashIndex;
        }
        if (_begin < bracketIndex && bracketIndex < endIndex) {
            endIndex = bracketIndex;
        }

        if (endIndex < 0 || endIndex > _data.length()) {
            logger.error("XMLFormatter.extractKeyword(...): Unable to extract keyword from: " + _data.substring(_begin));
            return null;
        }

        return _data.substring(_begin, endIndex);
    }

    private void writeIndented(BufferedOutputStream _destination, String _data, int _indent) throws IOException {
        // Indent spaces (32), then the line, then a line feed (10).
        byte[] record = new byte[_data.length() + _indent + 1];
        for (int i = 0; i < _indent; ++i) {
            record[i] = 32;
        }
        System.arraycopy(_data.getBytes(), 0, record, _indent, _data.length());
        record[record.length - 1] = 10;
        _destination.write(record);
    }
}
