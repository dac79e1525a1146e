package run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.server.StubServer;

/**
 * The start of each program: boots the part whose classes are on the class path under Robolectric (run.sh
 * puts them there) and drives it with commands, one an argument, or one a line from standard input.
 */
public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        StubServer.start();
        if (args.length > 0) System.setProperty("run.commands", String.join("\n", args));
        Result result = new JUnitCore().run(Driver.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("error " + failure.getException());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
