// Stand-in for the web server that holds the link icons of 001_air's shares, and the images that 004's stand-in
// data names (avatar, game icons, notice, event covers, menu icons, message images): /air/share/icon answers a PNG
// of the asked size ("size", 48 when absent) in the asked colour ("color", RRGGBB hex).
package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public final class AirRoutes {
    private AirRoutes() {
    }

    public static void register(StubServer server) {
        server.route("/air/share/icon", request -> {
            int size = Integer.parseInt(request.params.getOrDefault("size", "48"));
            Color color = new Color(Integer.parseInt(request.params.getOrDefault("color", "1e6fd9"), 16));
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < size; x++) {
                for (int y = 0; y < size; y++) image.setRGB(x, y, color.getRGB());
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        });
    }
}
