/*
 * Renders components into off-screen images and classifies pixel colours. paint draws on the event
 * thread into an image of at least 300 by 300 pixels. count, blue and yellow test pixels by their
 * red, green and blue bytes.
 */
import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.function.IntPredicate;

/** Pictures of what a component draws. */
public class Images {
    public static BufferedImage paint(Component c) throws Exception {
        return Gui.edt(() -> {
            BufferedImage img = new BufferedImage(Math.max(c.getWidth(), 300), Math.max(c.getHeight(), 300), BufferedImage.TYPE_INT_RGB);
            // A component that was never laid out has width 0. Sizing it to the image gives it
            // room to draw.
            if (c.getWidth() == 0) c.setSize(img.getWidth(), img.getHeight());
            c.paint(img.getGraphics());
            return img;
        });
    }

    public static boolean differ(BufferedImage a, BufferedImage b) {
        for (int x = 0; x < a.getWidth(); x++)
            for (int y = 0; y < a.getHeight(); y++)
                if (a.getRGB(x, y) != b.getRGB(x, y)) return true;
        return false;
    }

    /** How many pixels have a colour (0xRRGGBB) that passes the test. */
    public static int count(BufferedImage img, IntPredicate rgb) {
        int n = 0;
        for (int x = 0; x < img.getWidth(); x++)
            for (int y = 0; y < img.getHeight(); y++)
                if (rgb.test(img.getRGB(x, y) & 0xFFFFFF)) n++;
        return n;
    }

    public static boolean blue(int rgb) {
        // Once count has masked the top byte, rgb >> 16 is the red byte. Blue here means a strong
        // blue byte with weak red and green.
        return (rgb & 0xFF) > 150 && (rgb >> 16) < 80 && ((rgb >> 8) & 0xFF) < 80;
    }

    public static boolean yellow(int rgb) {
        return (rgb >> 16) > 150 && ((rgb >> 8) & 0xFF) > 150 && (rgb & 0xFF) < 100;
    }
}
