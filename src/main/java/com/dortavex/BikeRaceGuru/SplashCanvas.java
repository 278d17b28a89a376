/*
 * Shows a full-screen splash that paints a centred logo for the first two paints, then the splash
 * image scaled to the screen. A Timer fires every 1000 ms through SplashTimerTask, and frameCount
 * counts paint calls, not timer ticks. Once mainReady is true and more than hintDelayFrames paints
 * have passed, a prompt bar appears, and a key or touch stops the timer and asks the midlet for
 * the main canvas.
 */
package com.dortavex.BikeRaceGuru;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdBanner;
import unnamed.ImageUtils;

public final class SplashCanvas extends Canvas {

    // <editor-fold defaultstate="collapsed" desc=" Fields ">
    private Image splashImage;
    private Image logoImage;
    private BikeRaceGuruMidlet midlet;
    private Timer animTimer;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int screenWidth;
    private int screenHeight;
    private int frameCount = 0;
    public boolean mainReady = false;
    
    /**
     * Paints before input is accepted and the prompt shows; paint also resets frameCount to this
     * value.
     */
    private int hintDelayFrames = 5;

    public static int screenDesignWidth = 240;
    public static int screenDesignHeight = 400;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Constructor ">
    public SplashCanvas(BikeRaceGuruMidlet midlet, boolean main) {

        this.setFullScreenMode(true);
        mainReady = main;
        this.midlet = midlet;
        this.screenHeight = this.getHeight();
        this.screenWidth = this.getWidth();

        try {
            // A missing resource leaves the image null and paint just skips it; the splash is
            // stretched to the full screen size.
            splashImage = Image.createImage("/res/splash/Splash.jpg");
            logoImage = Image.createImage("/res/splash/main.png");
            System.out.println("scale image");
            splashImage = ImageUtils.resizeImage(splashImage, screenWidth, screenHeight);
        } catch (Exception ex) {
        }
        initTimer();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Timer's Action Area ">
    protected void initTimer() {
        // The null check stops a second schedule; the task starts at once and then repeats each
        // second.
        if(animTimer == null) {
        this.animTimer = new Timer();
        this.animTimer.schedule(new SplashTimerTask(this),0,1000);
        }
    }

    private void stopTimer() {
        System.out.println("call logo");
        if (animTimer != null) {
            animTimer.cancel();
            // Clearing the field lets initTimer schedule again later.
            animTimer = null;
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Paint Area ">
    public void paint(Graphics g) {

        g.setFont(font);
        frameCount++;
        
        // The whole screen is cleared in black each paint because later stages draw only parts of
        // it.
        g.setColor(0x00000000);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if (splashImage != null && frameCount > 2) {
            g.drawImage(splashImage, screenWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
        }
        if (frameCount <= 2 && logoImage != null) {
            g.drawImage(logoImage, screenWidth / 2, screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
        }

        if (mainReady && frameCount > hintDelayFrames) {
            if (this.screenWidth > 128) {
                
                g.setColor(0x00ff0000);
                // With hintDelayFrames 5, paint 6 draws the grey bar and text; paint 7 resets
                // frameCount to 5, so the next paint is 6 again and the prompt blinks on alternate
                // paints.
                if (frameCount == hintDelayFrames + 1) {
                    g.setColor(0x00808080);
                    g.fillRect(0, screenHeight - (font.getHeight() + 10), screenWidth, font.getHeight());
                    g.setColor(0x00ff0000);
                    g.drawString("Press Any Key/Touch Screen", (screenWidth / 2), screenHeight - (font.getHeight() + 10), Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0x00ffffff);
                } else if (frameCount > hintDelayFrames + 1) {
                    frameCount = hintDelayFrames;
                }
                // Two lines leave a gap around the centre; at width 240 they span 0 to 94 and 146
                // to 240, because 240/2 is 120 and 240/9 is 26.
                g.drawLine(0, screenHeight - 10, (screenWidth / 2) - (screenWidth / 9), screenHeight - 10);
                g.drawLine((screenWidth / 2) + (screenWidth / 9), screenHeight - 10, screenWidth, screenHeight - 10);
            } else {
                
                g.setColor(0x00ff0000);
                if (frameCount == hintDelayFrames + 1) {
                    g.setColor(0x00808080);
                    g.fillRect(0, screenHeight - (font.getHeight() + 8), screenWidth, font.getHeight());
                    g.setColor(0x00ff0000);
                    g.drawString("Press Any Key", (screenWidth / 2), screenHeight - (font.getHeight() + 8), Graphics.TOP | Graphics.HCENTER);
                    g.setColor(0x00ffffff);
                } else if (frameCount > hintDelayFrames + 1) {
                    frameCount = hintDelayFrames;
                }
                g.drawLine(0, screenHeight - 10, (screenWidth / 2) - (screenWidth / 9), screenHeight - 10);
                g.drawLine((screenWidth / 2) + (screenWidth / 9), screenHeight - 10, screenWidth, screenHeight - 10);
            }
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Key Area ">
    protected void pointerPressed(int x, int y) {
        if (frameCount > hintDelayFrames) {
            // These two flags are set on any touch after the delay, even while mainReady is false;
            // only the screen switch waits for mainReady.
            MainCanvas.isFullVersion = true;
            AdBanner.setActive(true);
            if (mainReady) {
                stopTimer();
                midlet.callMainCanvas();
            }
        }

    }

    protected void keyPressed(int keyCode) {

        // Keys, unlike touches, change nothing until both the delay has passed and mainReady is
        // true.
        if (frameCount > hintDelayFrames && mainReady) {
           
            stopTimer();
            midlet.callMainCanvas();
        }
    }

    public void requestRepaint() {

        repaint();

    }
    // </editor-fold>

}
