/*
 * Decides at start-up whether the game runs with ads, then builds the menu and race canvases and
 * shows either a splash or leaves the ad helper to take over. The decision comes from the
 * descriptor's IOF property, a stored preference under adStateKey and, when the stored value is
 * not "Yes", a remote flag. The result is kept in the static adState, which startMainApp and
 * midpStop read later. The static midlet and display let other classes switch screens through
 * callMainCanvas and callGameCanvas.
 */
package com.dortavex.BikeRaceGuru;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import smapps.AdManager;
import smapps.AppCallback;
import unnamed.RaceCanvas;

public class BikeRaceGuruMidlet extends MIDlet implements AppCallback {

    /**
     * Assigned after init() but before initGameCanvas, which passes it to RaceCanvas, so the
     * constructor order must keep it ahead of that call.
     */
    public static BikeRaceGuruMidlet midlet;
    public static Display display;
    private RaceCanvas gameCanvas;
    public MainCanvas mainCanvas;
    private String moreAppUrl = "http://apps.example/moreApp/smfa.html";
    public static String yesValue = "Yes";
    private String adStateKey = "CheckADD";
    public static String adState = "";
    /**
     * Set only when the remote flag turned ads on during this launch rather than a stored
     * preference.
     */
    private boolean adsSkipped = false;
    private AdManager adHelper;
    public static int callbackOwner = -1;
    public int fulladSkipAction;

    public BikeRaceGuruMidlet() {
        super();
        display = Display.getDisplay(this);
        // init must run before the IOF check below, since it fills GameStrings.iof from the
        // descriptor; an absent IOF counts as not "No".
        init();
        midlet = this;
        String ads = "";
        try {
            // check ad status
            if ("No".equalsIgnoreCase(GameStrings.iof)) {
                adState = yesValue;
                Preferences.setValue(adStateKey, yesValue);
            }

            // The stored value wins over the line above; a key never stored loads as "", which
            // takes the else branch.
            adState = Preferences.getValue(adStateKey);
            if (adState.equalsIgnoreCase(yesValue)) {
                mainCanvas = new MainCanvas();
                initGameCanvas();
                initAds();
            } else {
                SplashCanvas sc = new SplashCanvas(this, false);
                display.setCurrent(sc);
                try {
                    // A failed fetch leaves ads as "", the same as a null result, so the no-ads
                    // branch runs.
                    ads = RemoteConfig.getInstance().fetchFlag();
                } catch (Exception e) {
                }
                if (ads == null) {
                    ads = "";
                }
                if (ads.equalsIgnoreCase(yesValue)) {
                    adsSkipped = true;
                    adState = yesValue;
                    Preferences.setValue(adStateKey, yesValue);
                    mainCanvas = new MainCanvas();
                    initGameCanvas();
                    initAds();
                } else {
                    mainCanvas = new MainCanvas();
                    initGameCanvas();
                    // Only the no-ads path sets this; the ad path leaves this splash unable to
                    // advance and relies on startMainApp showing a new one.
                    sc.mainReady = true;
                }
            }
        } catch (Exception e) {
        }
    }

    public void startApp() {
    }

    protected void destroyApp(boolean unconditional) {

        notifyDestroyed();
    }

    protected void pauseApp() {
    }

    private void init() {

        try {
            GameStrings.versionText = "Version " + getAppProperty("MIDlet-Version");
            GameStrings.vendor = getAppProperty("MIDlet-Vendor");
            GameStrings.midletName = getAppProperty("MIDlet-Name");
            GameStrings.smId = getAppProperty("SMID");
            GameStrings.stats = getAppProperty("STATS");
            GameStrings.iof = getAppProperty("IOF");
            // These three values are read but discarded.
            getAppProperty("ZID");
            getAppProperty("IA-X-appID");
            getAppProperty("WWWD");
            // An absent or non-numeric SMID throws here and is caught below, leaving smIdValue
            // unchanged.
            GameStrings.smIdValue = Integer.parseInt(GameStrings.smId);
        } catch (Exception e) {
        }
    }
    private void initGameCanvas() {
        gameCanvas = new RaceCanvas(midlet);
    }

    public static boolean isNokiaAsha501() {
        boolean isA501 = false;
        String microEditionPlatform = System.getProperty("microedition.platform");
        System.out.println("model:" + microEditionPlatform);
        // True only when the platform string contains both "50" and "Asha"; a null property gives
        // false.
        if (microEditionPlatform != null && microEditionPlatform.indexOf("50") != -1
                && microEditionPlatform.indexOf("Asha") != -1) {
            isA501 = true;
        }
        System.out.println("isAsha:" + isA501);
        return isA501;
    }

    public void iOpenUrl(String url) {
        System.out.println("iOpenUrl " + url);
        // An empty URL or one not beginning with "http" falls back to moreAppUrl; "https" URLs
        // pass through. A null URL throws before the try.
        if (url.length() == 0 || !url.startsWith("http")) {
            url = moreAppUrl;
        }
        try {
            System.out.println("iOpenUrl " + url);
            platformRequest(url);
        } catch (Exception ex) {
        }

    }

    public void callMainCanvas() {
        
        display.setCurrent(mainCanvas);

    }

    public void callGameCanvas() {
        display.setCurrent(gameCanvas);
        // The race canvas is made current first, then flagged started and put in state 1 before
        // startGame runs.
        RaceCanvas.started=true;
        gameCanvas.gameState = 1;
        gameCanvas.startGame();
    }

    public void midpStop() {
        // Without ads the app exits at once; with ads a fresh AdManager is stopped and no exit is
        // called here.
        if (!adState.equalsIgnoreCase(yesValue)) {
            destroyApp(true);
            return;
        }
        adHelper = new AdManager(this, GameStrings.smIdValue, GameStrings.stats, this);
        adHelper.stop();
    }

    private void initAds() {
        adHelper = new AdManager(this, GameStrings.smIdValue, GameStrings.stats, this);
        adHelper.start();
    }

    public void startMainApp() {
        // Both branches build the same splash with mainReady true, so the condition does not
        // change what is shown.
        if (adState.equalsIgnoreCase(yesValue) && !adsSkipped) {
            SplashCanvas sc = new SplashCanvas(this, true);
            display.setCurrent(sc);
        } else {
            SplashCanvas sc = new SplashCanvas(this, true);
            display.setCurrent(sc);
        }
    }

    public void ExisMainApp() {
        destroyApp(true);
    }
}
