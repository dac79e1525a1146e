package run;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import stubs.server.PushServer;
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
        // a service that the program binds runs (002's push service)
        System.setProperty("robolectric.bindRealServices", "true");
        StubServer.start();
        PushServer.start();
        if (args.length > 0) System.setProperty("run.commands", String.join("\n", args));
        // a program that ends its process (System.exit) before the commands are done
        Thread ended = new Thread(() -> System.out.println("event process ended"));
        Runtime.getRuntime().addShutdownHook(ended);
        Result result = new JUnitCore().run(Driver.class);
        Runtime.getRuntime().removeShutdownHook(ended);
        for (Failure failure : result.getFailures()) {
            System.out.println("error " + failure.getException());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
