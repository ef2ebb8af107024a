/*
 * Reads an RCU command file line by line and turns each "<key>value" line into a CommandEntry,
 * keeping file order. Malformed lines are logged and skipped rather than failing the read, so the
 * returned list can be shorter than the file or empty.
 */
package de.zalbenex.usw800.addons.command;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class RcuFileReader {
    private static final Logger log = Logger.getLogger(RcuFileReader.class);

    public List<CommandEntry> readCommands(File file) throws IOException {
        if (file == null) {
            throw new IllegalArgumentException("file is null");
        }

        List<CommandEntry> result = new ArrayList<CommandEntry>();

        // FileReader uses the platform default charset. The finally block closes the reader even
        // when readLine throws.
        BufferedReader reader = new BufferedReader(new FileReader(file));
        try {
            String line;
            do {
                line = reader.readLine();
                if (line != null) {
                    CommandEntry command = parseLine(line);
                    if (command != null) {
                        result.add(command);
                    }
                }
            } while (line != null);

        }
        finally {
            reader.close();
        }

        return result;
    }

    /**
     * Parses a line of the form "&lt;key&gt;value"; returns null for malformed lines.
     */
    private CommandEntry parseLine(String line) {
        // Only the first '<' and the first '>' count, so a value may itself contain '>' but a key
        // cannot.
        int startIndex = line.indexOf('<');
        int endIndex = line.indexOf('>');

        if (startIndex < 0) {
            log.warn("RCUFileReader.parseLine(...): '<' not found in line: " + line);
            return null;
        }
        else if (startIndex > 0) {
            log.warn("RCUFileReader.parseLine(...): '<' found on wrong index: " + line);
            return null;
        }
        else if (endIndex < 0) {
            log.warn("RCUFileReader.parseLine(...): '>' not found in line: " + line);
            return null;
        }
        else if (endIndex == (line.length() - 1)) {
            log.warn("RCUFileReader.parseLine(...): no command given in line: " + line);
            return null;
        }

        // Since '<' is at index 0 and '>' comes after it, "<>x" gives an empty key with value x.
        String key = line.substring(startIndex + 1, endIndex);
        String value = line.substring(endIndex + 1);

        return new CommandEntry(key, value);
    }
}
