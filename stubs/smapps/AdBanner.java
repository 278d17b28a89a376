/*
 * Stand-in for the ad SDK's banner: the SDK itself can't be had, and this shows no ads. It keeps
 * and draws nothing: no bars, no full screen ad, no ad focus.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdBanner {

    public static int cancelCode = 0;

    public static AdBanner getInstance(MIDlet midlet, int width, int height, Canvas canvas,
            AdListener listener, String flag) {
        return new AdBanner();
    }

    public static void setActive(boolean active) {
    }

    public void setCurrentCanvas(Canvas canvas) {
    }

    public void setBackgroundColor(int color) {
    }

    public void setFullScreenAd(boolean fullScreen) {
    }

    public boolean drawFullScreenAd(Graphics g) {
        return false;
    }

    public void drawBanner(Graphics g, int x, int y) {
    }

    public int getTopBarHeight() {
        return 0;
    }

    public int getBottomBarHeight() {
        return 0;
    }

    public int getSelectedAdIndex() {
        return -1;
    }

    public void setAdFocus(boolean top, boolean bottom) {
    }

    public void handleKeyPress(int keyCode) {
    }

    public void handlePointerPress(int x, int y) {
    }
}
