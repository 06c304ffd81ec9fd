package com.alvevel.network.detection;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The ping of the network diagnosis: runs the system's ping a given number of times against a
 * host and hands its output to the listener.
 */
final class PingTester {

    interface Listener {
        void onPingOutput(String result);
    }

    private final Listener listener;
    private final int count;

    PingTester(Listener listener, int count) {
        this.listener = listener;
        this.count = count;
    }

    /**
     * @param withSize whether to send larger packets (1024 bytes) instead of the default size
     */
    void ping(String host, boolean withSize) {
        StringBuilder command = new StringBuilder("ping -c ").append(count);
        if (withSize) {
            command.append(" -s 1024");
        }
        command.append(' ').append(host);
        StringBuilder output = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(command.toString());
            try (BufferedReader reader =
                         new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    output.append(line).append('\n');
                }
            }
            process.waitFor();
        } catch (Exception e) {
            output.append("ping failed: ").append(e.getMessage()).append('\n');
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        listener.onPingOutput(output.toString());
    }
}
