/*
 * Stand-in for the push SDK's configuration (cn.telnevia.push.service), which no registry serves.
 * Only the member PushService reads: the folder the SDK keeps its files in, under the process's
 * temporary folder.
 */
package cn.telnevia.push.service;

import java.io.File;

public final class PushConfig {

    public static String rootDir = new File(System.getProperty("java.io.tmpdir", "."), "push").getPath();

    private PushConfig() {
    }
}
