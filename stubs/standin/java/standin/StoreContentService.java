/*
 * Stand-in for the store's web host https://www.store.example: the web home page, the category and
 * banner XML documents that the platform's CustomSettings point at (stubs/data/store/*.xml), and the
 * banner and category images they name (a plain placeholder PNG, one solid colour per file name).
 */
package standin;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;

import javax.imageio.ImageIO;

public final class StoreContentService implements StandIn.Service {

    @Override
    public StandIn.Response handle(StandIn.Request r) throws Exception {
        if (!r.method.equals("GET")) return null;
        String p = r.path;
        if (p.equals("/") || p.isEmpty()) {
            return StandIn.Response.text(200, "text/html; charset=utf-8", StandIn.readData("store/index.html"));
        }
        String name = p.substring(p.lastIndexOf('/') + 1);
        if (!p.startsWith("/arquivos/") || !name.matches("[A-Za-z0-9_.-]+")) return null;
        if (name.endsWith(".xml") && Files.exists(StandIn.data("store/" + name))) {
            return StandIn.Response.text(200, "text/xml; charset=utf-8", StandIn.readData("store/" + name));
        }
        if (name.endsWith(".png") || name.endsWith(".jpg")) return new StandIn.Response(200, "image/png", placeholder(name));
        return null;
    }

    /** A 320x160 image of one colour, picked from the name so that banners tell apart. */
    static byte[] placeholder(String name) throws Exception {
        int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
        BufferedImage img = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 320; x++) for (int y = 0; y < 160; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        return png.toByteArray();
    }
}
