// Stand-in for 001_air's update and log servers: the hot-update patches, the external resource packs and the
// APK that the update flow downloads (served as bytes), and the client log server that takes the uploads (each
// printed as an "event LOG" line).
package stubs.server;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class UpdateRoutes {
    /** The bodies that the log server received, oldest first. */
    public static final List<String> LOGS = Collections.synchronizedList(new ArrayList<>());

    private UpdateRoutes() {
    }

    public static void register(StubServer server) {
        // patchUrl + "<hotVersion>_<MD5 of the local Main.swf>": the bsdiff patch from that file to the new one
        server.route("/update/patch/", request -> resource("patch", request.path));
        // packUrl + "/<packMD5>.zip": the external resource pack
        server.route("/update/pack/", request -> resource("pack", request.path));
        // downloadUrl: the new APK, <name>.apk; its bytes are made from the name
        server.route("/update/apk/", request -> request.path.endsWith(".apk") ? apk(request.path) : null);
        // the log client's NetworkManager posts each log as JSON to its URL + "/log"
        server.route("/gala/log", request -> {
            if (!"POST".equals(request.method) || request.text().isEmpty()) return null;
            LOGS.add(request.text());
            System.out.println("event LOG " + request.text());
            return "{\"code\":0,\"msg\":\"ok\",\"data\":{\"received\":" + LOGS.size() + "}}";
        });
    }

    private static byte[] resource(String folder, String path) throws IOException {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.isEmpty() || name.startsWith(".")) return null;
        try (InputStream in = UpdateRoutes.class.getResourceAsStream("/stubs/update/" + folder + "/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static byte[] apk(String path) {
        byte[] name = path.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] apk = new byte[256 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (name[i % name.length] + i / name.length);
        return apk;
    }
}
