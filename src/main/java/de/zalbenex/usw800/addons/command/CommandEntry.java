package de.zalbenex.usw800.addons.command;

/**
 * One named command of an RCU file: the key is the name shown in the command box, the value the
 * command text sent to the device.
 */
public class CommandEntry {

    private final String name;
    private final String command;

    public CommandEntry(String name, String command) {
        this.name = name;
        this.command = command;
    }

    public String getName() {
        return name;
    }

    public String getCommand() {
        return command;
    }

    public String getKey() {
        return name;
    }

    public String getValue() {
        return command;
    }

    @Override
    public String toString() {
        return name;
    }
}
