package de.zalbenex.usw800.addons.command;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Writes CommandEntry objects back as one "<key>value" line each, the format RcuFileReader parses,
 * replacing any existing file content. It returns true or throws.
 */
public class RcuFileWriter {

    public boolean writeCommands(File file, List<CommandEntry> list) throws IOException {
        if (file == null) {
            throw new IllegalArgumentException("file is null");
        }
        if (list == null) {
            throw new IllegalArgumentException("list is null");
        }

        // try-with-resources closes the writer, and with it the file, even if a write fails.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(file))) {
            for (CommandEntry command : list) {
                writer.write("<");
                writer.write(command.getKey());
                writer.write(">");
                writer.write(command.getValue());
                writer.newLine();
            }
            writer.flush();
        }

        return true;
    }
}
