package unnamed;

import com.dortavex.BikeRaceGuru.BikeRaceGuruMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Image;

/**
 * Screen arithmetic, image resizing and short messages to the player.
 */
public final class ImageUtils
{
    public static int percentOf(int value, int percent)
    {
        // Integer division rounds down: percentOf(176, 15) is 2640 / 100 = 26.
        return (value * percent) / 100;
    }

    /**
     * Nearest-neighbour resize; the alpha of each pixel is kept.
     */
    public static Image resizeImage(Image image, int width, int height)
    {
        int sourceWidth = image.getWidth();
        int sourceHeight = image.getHeight();
        int[] source = new int[sourceWidth * sourceHeight];
        image.getRGB(source, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        int[] resized = new int[width * height];
        for (int y = 0; y < height; y++)
        {
            // Each target row samples source row y * sourceHeight / height: halving 40 rows to 20
            // maps row 3 to row 6.
            int row = (y * sourceHeight / height) * sourceWidth;
            for (int x = 0; x < width; x++)
            {
                // Columns work the same way; indices stay inside the source because y < height and
                // x < width.
                resized[y * width + x] = source[row + x * sourceWidth / width];
            }
        }
        // true keeps the copied alpha, so transparent pixels stay transparent.
        return Image.createRGBImage(resized, width, height, true);
    }

    /**
     * Shows the text on the midlet's display for two seconds, then returns; the caller's next screen
     * replaces it, so the alert has no timeout of its own to race that screen.
     */
    public static void showMessage(String text)
    {
        Alert alert = new Alert(null, text, null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER);
        BikeRaceGuruMidlet.display.setCurrent(alert);
        try
        {
            Thread.sleep(2000);
        }
        catch (InterruptedException e)
        {
        }
    }
}
