/*
 * Part of the backend stand-in (see Backend): the map tile server of the tile-map library
 * (com.solviren.android.maps). A tile "zoom/x/y" is asked for at the path "/tiles" with
 * the query "tile=/zoom/x/y.png" (the library fetches its setting solviren.tile.url followed by
 * "/zoom/x/y.png"; the tests and the start command set that to URL + "/tiles?tile="). Each tile is
 * a 256 px PNG of one light colour made from its zoom, column and row; a tile outside the world
 * of its zoom level is refused.
 */
package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class TileServices {

    /** The path of the tiles; the library's tile address is URL + PATH + "?tile=". */
    public static final String PATH = "/tiles";

    private static final Pattern TILE = Pattern.compile("/?(\\d+)/(\\d+)/(\\d+)\\.png");
    private static final int SIZE = 256;

    private TileServices() {
    }

    static void register(Backend backend) {
        backend.registerPath(PATH, TileServices::tile);
    }

    static Object tile(Call call) throws IOException {
        String key = call.param.getString("tile");
        Matcher m = TILE.matcher(key == null ? "" : key);
        if (!m.matches()) {
            throw new IllegalArgumentException("no such tile: " + key);
        }
        int zoom = Integer.parseInt(m.group(1));
        long x = Long.parseLong(m.group(2));
        long y = Long.parseLong(m.group(3));
        if (zoom > 22 || x >= 1L << zoom || y >= 1L << zoom) {
            throw new IllegalArgumentException("no such tile: " + key);
        }
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_RGB);
        int rgb = color(zoom, x, y);
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                image.setRGB(column, row, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** A light colour, 0xA0-0xFF in each channel, that neighbouring tiles don't share. */
    public static int color(int zoom, long x, long y) {
        int r = 0xA0 + (int) ((x * 37 + zoom * 11) % 0x60);
        int g = 0xA0 + (int) ((y * 53 + zoom * 7) % 0x60);
        int b = 0xA0 + (int) (((x + y) * 29) % 0x60);
        return (r << 16) | (g << 8) | b;
    }
}
