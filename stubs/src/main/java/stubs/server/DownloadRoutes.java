// Stand-in for the file host of the games offered in the "more games" list: /download/NAME?size=N serves N bytes,
// byte i being (i * 31) % 251, so a client can check what it saved.
package stubs.server;

public final class DownloadRoutes {
    private DownloadRoutes() {
    }

    public static void register(StubServer server) {
        server.route("/download/", request -> {
            String size = request.params.get("size");
            if (size == null) return null;
            byte[] bytes = new byte[Integer.parseInt(size)];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) ((i * 31) % 251);
            }
            return bytes;
        });
    }
}
