package de.zalbenex.usw800.plugins.control;

public interface NamedBackend {
    public String getName();

    public PollingSpeed getBackend();
}
