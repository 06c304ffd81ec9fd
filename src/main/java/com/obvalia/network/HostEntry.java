package com.obvalia.network;

/**
 * New entries start untried and available. HostScheduler only sets failed and clears available, so
 * a fresh entry list is what resets both.
 */
public class HostEntry {
    // Host name, without protocol
    private String host;
    // Whether a dispatch request has already been sent to this host.
    private boolean failed;
    // Indicates whether the current host is available.
    private boolean available = true;

    public HostEntry() {

    }

    public String getHost() {
        return host;
    }

    public boolean isFailed() {
        return failed;
    }

    public boolean isAvailable() {
        return available;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }
}
