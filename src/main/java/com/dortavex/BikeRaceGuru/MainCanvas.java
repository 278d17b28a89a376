/*
 * Draws a full-screen menu and its sub-screens, choosing what to paint from the integer screen: 1
 * is the menu, 2 the help image, 4 the high-score table, 5 the about page with its privacy button
 * and 7 a full-screen ad. Keys and touches move selectedIndex or privacySelected, and tick then
 * runs the chosen row. Most rows store their target in pendingScreen and switch to screen 7, so
 * onAdDismissed later moves on to that target. The constructor loads all images, scales them to
 * the display and centres the menu between the banner bars that AdBanner reports. A Timer started
 * there runs RepaintTask every 2 ms.
 */
package com.dortavex.BikeRaceGuru;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdBanner;
import smapps.AdListener;
import unnamed.AlertDialog;
import unnamed.ImageUtils;

public final class MainCanvas extends Canvas implements CommandListener,
		AdListener {

	private Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
			Font.SIZE_SMALL);
	/**
	 * Static, so it is shared by every instance. GameConfig gives helpTitle and aboutTitle the
	 * same text, so either branch in tick sets the same help.
	 */
	public static boolean isFullVersion = false;

	/**
	 * Five slots: play, help, the row at index 2, about and exit. On a Nokia Asha 501 the
	 * constructor swaps in a four-slot array with no exit icon. This length then sets the menu
	 * height, the rows paintMenu draws, the lowest row the down key can reach and the rows
	 * menuItemAt tests on screen 1.
	 */
	private Image menuIcons[] = new Image[5];
	/**
	 * Nothing is stored in it; menuItemAt reads only its length, 5, when screen is not 1.
	 */
	private Image menuIconsUnselected[] = new Image[5];

	private Image selectedMenuItem;
	private Image unselectedMenuItem;

	private Image splashImage;
	private Image privacyPolicyImage;
	private Image privacyPolicySelImage;
	private Image helpImage;
	private static Image overlayImage;
	/**
	 * Drawn at the bottom-right corner, and its size is also the touch box that pointerPressed
	 * treats as a back press.
	 */
	private static Image backButtonImage;

	/**
	 * Y of the first menu row; each further row follows one selectedMenuItem height lower, both
	 * when drawn and when hit-tested.
	 */
	private int menuTop = 0;
	private int screenWidth;
	private int screenHeight;
	private int scrollOffset = 0;

	private AdBanner adBanner;
	private int topBarHeight;
	private int bottomBarHeight;
	private HelpView helpView;
	private boolean privacySelected = false;
	/**
	 * Highlighted menu row; tick maps 0 to the game, 1 to help, 2 to a web page, 3 to the about
	 * screen and 4 to exit.
	 */
	private int selectedIndex = 0;
	/**
	 * Screen to show once the full-screen ad on screen 7 is dismissed; it is -1 when none is
	 * pending.
	 */
	private int pendingScreen = -1;
	private int screen = 1;

	/**
	 * Five high-score rows, reset to "***" and 0 by resetScores and drawn by paintHighScores.
	 */
	private String[] playerNames = new String[5];
	private String[] playerTags = new String[5];
	private long[] highScores = new long[5];

	private int menuItemWidth = 0;
	private int privacyTextY = 0;
	private Command backCommand;
	private Timer timer;
	private Image splashLogo;
	/**
	 * Top of the privacy button on screen 5, shared by paint and by the touch test in
	 * pointerPressed. It is 75% of the height on displays up to 320 px tall and 60% above that, so
	 * a height of 320 gives 240 and 640 gives 384.
	 */
	private int privacyImageY;

	public MainCanvas() {
		setFullScreenMode(true);
		if (timer == null) {
			timer = new Timer();
			// The task runs first at once and then every 2 ms for as long as the Timer lives.
			timer.schedule(new RepaintTask(this), 0L, 2L);
		}

		if (getHeight() <= 320)
			privacyImageY = (getHeight() * 75) / 100;
		else
			privacyImageY = (getHeight() * 60) / 100;

		setFullScreenMode(true);
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();
		// The banner comes from AdBanner.getInstance with the screen size, this canvas and the
		// midlet's adState; its bar heights drive the layout below.
		adBanner = AdBanner.getInstance(BikeRaceGuruMidlet.midlet, this.screenWidth,
				this.screenHeight, this, this,
				BikeRaceGuruMidlet.adState);

		adBanner.setBackgroundColor(0x06bdff);

		new GameLoader(BikeRaceGuruMidlet.midlet);

		helpView = new HelpView();
		adBanner.setBackgroundColor(0xffffff);
		int defaultMarginSize = 10;
		int defaultMarginSmall = 9;
		// Rows are 10% of the screen height and icons 9%, so each icon fits inside its row
		// background.
		int menuItemHeight = ImageUtils.percentOf(screenHeight,
				defaultMarginSize);
		int menuIconHeight = ImageUtils.percentOf(screenHeight,
				defaultMarginSmall);
		// Only on the Nokia Asha 501 is a BACK command added and handled by commandAction; other
		// devices use the drawn back button instead.
		if (BikeRaceGuruMidlet.isNokiaAsha501()) {
			backCommand = new Command("BACK",
					Command.BACK, 1);
			addCommand(backCommand);
			setCommandListener(this);
		}
		try {
			// This runs before any icon is loaded, so index 4 is never written into the four-slot
			// array.
			if (BikeRaceGuruMidlet.isNokiaAsha501())
				menuIcons = new Image[4];
			// All images load inside one try, so if one fails, every image after it stays null and
			// the exception is dropped.
			splashLogo = Image.createImage("/res/splash/main.png");
			menuIcons[0] = Image.createImage("/res/menu/play.png");
			menuIcons[1] = Image.createImage("/res/menu/Help.png");
			menuIcons[2] = Image.createImage("/res/menu/Disclamer.png");
			menuIcons[3] = Image.createImage("/res/menu/About.png");
			if (!BikeRaceGuruMidlet.isNokiaAsha501())
				menuIcons[4] = Image.createImage("/res/menu/Exit.png");

			selectedMenuItem = Image.createImage("/res/menu/slct.png");
			selectedMenuItem = ImageUtils.resizeImage(selectedMenuItem,
					ImageUtils.percentOf(screenWidth, 80), menuItemHeight);

			splashImage = Image.createImage("/res/splash/Splash.jpg");
			splashImage = ImageUtils.resizeImage(splashImage, screenWidth,
					screenHeight);
			helpImage = Image.createImage("/res/game/help.png");
			helpImage = ImageUtils.resizeImage(helpImage, screenWidth,
					screenHeight - adBanner.getTopBarHeight());

			unselectedMenuItem = Image.createImage("/res/menu/unslct.png");
			unselectedMenuItem = ImageUtils.resizeImage(unselectedMenuItem,
					ImageUtils.percentOf(screenWidth, 80), menuItemHeight);
			backButtonImage = Image.createImage("/res/game/back.png");
			backButtonImage = ImageUtils.resizeImage(backButtonImage,
					ImageUtils.percentOf(screenWidth, 25),
					ImageUtils.percentOf(screenHeight, 8));
			overlayImage = createOverlay();
			menuItemWidth = selectedMenuItem.getWidth();

			privacyPolicySelImage = Image
					.createImage("/res/menu/privacyPolicy_sel.png");
			privacyPolicyImage = Image.createImage("/res/menu/privacyPolicy.png");
			// On displays at most 240 px tall the privacy images are scaled to 62% × 9%. If the
			// size also differs from the SplashCanvas design size, the block below scales them
			// again to 62% × 8%, and that later size wins.
			if (getHeight() <= 240) {

				privacyPolicyImage = ImageUtils.resizeImage(privacyPolicyImage,
						(screenWidth * 62) / 100,
						(screenHeight * 9) / 100);
				privacyPolicySelImage = ImageUtils.resizeImage(
						privacyPolicySelImage, (screenWidth * 62) / 100,
						(screenHeight * 9) / 100);
			}

			for (int i = 0; i < menuIcons.length; i++) {
				menuIcons[i] = ImageUtils.resizeImage(menuIcons[i],
						ImageUtils.percentOf(screenWidth, 65), menuIconHeight);
			}

			if (!(screenHeight == SplashCanvas.screenDesignHeight && screenWidth == SplashCanvas.screenDesignWidth)) {
				privacyPolicyImage = ImageUtils.resizeImage(privacyPolicyImage,
						ImageUtils.percentOf(screenWidth, 62),
						ImageUtils.percentOf(screenHeight, 8));

				privacyPolicySelImage = ImageUtils.resizeImage(privacyPolicySelImage,
						ImageUtils.percentOf(screenWidth, 62),
						ImageUtils.percentOf(screenHeight, 8));
			}

		} catch (Exception e) {
		}

		// Read after the try, so the layout still gets the bar heights when an image fails to
		// load.
		topBarHeight = adBanner.getTopBarHeight();
		bottomBarHeight = adBanner.getBottomBarHeight();

		int availableHeight = screenHeight - (topBarHeight + bottomBarHeight);
		/* fit the help text area into the free space, minus borders, padding and scroll bar */
		int helpWidth = ImageUtils.percentOf(screenWidth, 96);
		int helpHeight = availableHeight - 10;
		helpView.contentWidth = helpWidth - 2 * helpView.borderWidth
				- 2 * helpView.padding - helpView.scrollBarWidth;
		helpView.contentHeight = helpHeight - 2 * helpView.borderWidth
				- 2 * helpView.padding;
		// The menu is centred in the space between the bars. With 260 px free and five 32 px rows
		// (160 px), menuTop is (260 - 160) / 2 = 50 plus the top bar. When the rows do not fit,
		// they start right under the top bar.
		int menuHeight = menuItemHeight * menuIcons.length;
		if (availableHeight > menuHeight) {
			this.menuTop = (availableHeight - menuHeight) / 2;
			this.menuTop += topBarHeight;
		} else {
			this.menuTop = topBarHeight;
		}

		resetScores();
	}

	private void resetScores() {
		for (int i = 0; i < 5; i++) {
			playerNames[i] = "***";
			playerTags[i] = "***";
			highScores[i] = 0;
		}
	}

	protected final void paint(Graphics g) {
		// Each paint claims the banner for this canvas and sets callbackOwner to 1, the value that
		// commandAction and onAdDismissed check before acting.
		adBanner.setCurrentCanvas(this);
		BikeRaceGuruMidlet.callbackOwner = 1;
		adBanner.setActive(true);
		// The gray fill erases the previous frame before the current screen is drawn.
		g.setColor(0x808080);
		g.fillRect(0, 0, getWidth(), getHeight());

		if (screen == 1) {
			g.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
					Graphics.HCENTER | Graphics.VCENTER);
			// Lays the translucent blue layer from createOverlay over the splash, before the rows
			// are drawn.
			if (overlayImage != null) {
				g.drawImage(overlayImage, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}
			paintMenu(g, menuIcons);
		} else if (screen == 2) {
			g.drawImage(helpImage, 0, adBanner.getTopBarHeight(), 0);
			// Resets the clip to the whole screen before the banner and back button are drawn.
			g.setClip(0, 0, screenWidth, screenHeight);
		} else if (screen == 4) {
			paintHighScores(g);
			g.setClip(0, 0, screenWidth, screenHeight);
		} else if (screen == 5) {

			g.setColor(0x808080);
			g.drawRect(0, 0, getWidth(), getHeight());
			g.fillRect(0, 0, getWidth(), getHeight());

			g.fillRect(screenWidth / 2 - splashLogo.getWidth() / 2, topBarHeight + 10, ImageUtils.percentOf(screenWidth,
					66), ImageUtils.percentOf(screenHeight, 50)
					+ privacyPolicyImage.getHeight());

			if (privacyPolicyImage != null) {
				g.drawImage(splashLogo, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
				g.setColor(0x000000);
				// The text block is lifted above the centre by the button height plus two font
				// lines, and each line steps down by the font height + 5. With a height of 320, a
				// 26 px button and a 14 px font, the block starts at 160 - (26 + 28) = 106, then
				// 125, 144 and 163.
				int privacyY = screenHeight / 2
						- (privacyPolicyImage.getHeight()
								+ (smallFont.getHeight() << 1));
				g.drawString(GameStrings.gameTitle, screenWidth / 2, privacyY,
						Graphics.HCENTER | Graphics.TOP);
				g.drawString(GameStrings.gameSubtitle, screenWidth / 2, privacyY
						+ smallFont.getHeight() + 5, Graphics.HCENTER
						| Graphics.TOP);

				g.drawString("Developed By", screenWidth / 2, privacyY
                                +  2 *(smallFont.getHeight() + 5), Graphics.HCENTER
                                        | Graphics.TOP);

				g.drawString(GameStrings.developerName, screenWidth / 2, privacyY
                                +  3 *(smallFont.getHeight() + 5), Graphics.HCENTER
                                        | Graphics.TOP);

				// The row below the text block; the button itself is drawn at privacyImageY.
				privacyTextY = (privacyY + 4 *(smallFont.getHeight() + 5));

				if (privacySelected) {
					g.drawImage(privacyPolicyImage, screenWidth / 2,
							privacyImageY, Graphics.HCENTER | Graphics.TOP);
				} else {
					g.drawImage(privacyPolicySelImage, screenWidth / 2,
							privacyImageY, Graphics.HCENTER | Graphics.TOP);
				}
			} else {
				g.setColor(0x00ff00);
				int privacyY = screenHeight / 2 - (smallFont.getHeight() << 1);
				g.drawString(GameStrings.gameTitle, screenWidth / 2, privacyY,
						Graphics.HCENTER | Graphics.TOP);
				g.drawString(GameStrings.gameSubtitle, screenWidth / 2, privacyY
						+ smallFont.getHeight() + 5, Graphics.HCENTER
						| Graphics.TOP);
				g.drawString("Developed By", screenWidth / 2, privacyY
                                +  2 *(smallFont.getHeight() + 5), Graphics.HCENTER
                                        | Graphics.TOP);
				g.drawString(GameStrings.developerName, screenWidth / 2, privacyY
                                +  3 *(smallFont.getHeight() + 5), Graphics.HCENTER
                                        | Graphics.TOP);
				g.drawImage(splashLogo, screenWidth / 2, screenHeight / 2,
						Graphics.HCENTER | Graphics.VCENTER);
			}

			g.setClip(0, 0, screenWidth, screenHeight);
		} else if (screen == 7) {
			adBanner.setFullScreenAd(true);
			// When drawFullScreenAd returns false, onAdDismissed is called at once, so the screen
			// moves straight to pendingScreen.
			if (!adBanner.drawFullScreenAd(g)) {
				onAdDismissed(AdBanner.cancelCode);
			}
		}
		if (screen != 7) {
			/**
			 * Screen 7 shows the full screen ad; every other screen gets the
			 * banner ads.
			 */
			adBanner.setFullScreenAd(false);
			adBanner.drawBanner(g, 0, 0);

		}
		// The back button sits in the bottom-right corner on all screens except the menu and the
		// ad. It is not drawn on the Nokia Asha 501, which uses its BACK command.
		if (screen != 1 && screen != 7 && !BikeRaceGuruMidlet.isNokiaAsha501()) {
			g.drawImage(backButtonImage, screenWidth, screenHeight,
					Graphics.BOTTOM | Graphics.RIGHT);
		}
	}

	/**
	 * Fills one ARGB int per pixel with alpha 0x55 over blue and builds an image with alpha
	 * processing on. The buffer costs width × height ints, e.g. 240 × 320 = 76,800, and the loop
	 * fills it from the last index down to 0.
	 */
	private Image createOverlay() {
		int x = screenWidth * screenHeight;
		int[] color = new int[x];
		while (x-- != 0)
			color[x] = 0x550000ff;
		return Image.createRGBImage(color, screenWidth, screenHeight, true);
	}

	/**
	 * Treats -1 and -2 as moves up and down, -5 as select and -7 as back to the menu. Every key,
	 * handled or not, is then passed to the banner and followed by a repaint.
	 */
	protected final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -1:
			if (screen == 1 || screen == 3) {
				// Moving up from the first row hands focus to the banner instead of changing the
				// selection.
				if (selectedIndex > 0) {
					selectedIndex--;
					adBanner.setAdFocus(false, false);
				} else {
					adBanner.setAdFocus(true, false);
				}
			} else if (screen == 2 || screen == 3) {
				helpView.scrollUp();
				adBanner.setAdFocus(true, false);
			} else if (screen == 4) {
				adBanner.setAdFocus(true, false);
			} else if (screen == 5) {
				// On screen 5, up and down alternate focus between the privacy button and the
				// banner.
				if (privacySelected == false) {
					privacySelected = true;
					adBanner.setAdFocus(false, false);
				} else {
					privacySelected = false;
					adBanner.setAdFocus(true, false);
				}
			}
			break;
		case -2:
			if (screen == 1 || screen == 3) {
				// The last row is menuIcons.length - 1, which is 4 normally and 3 on the Nokia
				// Asha 501; moving down past it hands focus to the banner.
				if (selectedIndex < menuIcons.length - 1) {
					selectedIndex++;
					adBanner.setAdFocus(false, false);
				} else {
					adBanner.setAdFocus(false, true);
				}
			} else if (screen == 2 || screen == 3) {
				helpView.scrollDown();
				adBanner.setAdFocus(false, true);
			} else if (screen == 4) {
				adBanner.setAdFocus(false, true);
			} else if (screen == 5) {
				if (privacySelected == false) {
					privacySelected = true;
					adBanner.setAdFocus(false, false);
				} else {
					privacySelected = false;
					adBanner.setAdFocus(false, true);
				}
			}
			break;

		case -5:
			/*
			 * On the main menu with no ad focused, mark the selected item to
			 * be run.
			 */
			if (screen == 1 && adBanner.getSelectedAdIndex() == -1) {
				pendingSelect = 1;
			} else if (screen == 5 && privacySelected) {
				BikeRaceGuruMidlet.midlet.iOpenUrl(GameConfig.privacyUrl);
			}
			break;
		case -7:
			// Returns to the menu from any other screen; pendingScreen is left as it is.
			if (screen != 1)
				screen = 1;

			break;
		}
		adBanner.handleKeyPress(keyCode);
		repaint();
	}

	/**
	 * The parameter is not read; the dialog is created with the game title and shown.
	 */
	private static void showRateDialog(boolean type) {

		AlertDialog dialog = new AlertDialog(BikeRaceGuruMidlet.midlet,
				GameStrings.gameTitle);
		dialog.show(true);
	}

	protected final void pointerPressed(int x, int y) {
		if (screen == 1 || screen == 3) {
			int touchedItem = -1;
			// The first touch only highlights a row; touching the highlighted row again acts as
			// the select key.
			if ((touchedItem = menuItemAt(x, y)) != -1) {
				adBanner.setAdFocus(false, false);
				if (selectedIndex == touchedItem) {
					keyPressed(-5);
				}
				selectedIndex = touchedItem;
			}
			repaint();
			if (screen == 3 && (x > screenWidth - backButtonImage.getWidth())
					&& (y > screenHeight - backButtonImage.getHeight())
					&& !BikeRaceGuruMidlet.isNokiaAsha501()) {
				System.out.println(" Touch On Back Button ");
				keyPressed(-7);
				repaint();
				return;
			}
		} else if ((x > screenWidth - backButtonImage.getWidth())
				&& (y > screenHeight - backButtonImage.getHeight())
				&& !BikeRaceGuruMidlet.isNokiaAsha501()) {
			System.out.println(" Touch On Back Button ");
			keyPressed(-7);
			repaint();
			return;
		}

		if (screen == 5) {
			if (privacyPolicyImage != null
					&& x > (screenWidth / 2)
							- (privacyPolicyImage.getWidth() / 2)
					&& x < (screenWidth / 2)
							+ (privacyPolicyImage.getWidth() / 2)
					&& y >= privacyImageY
					&& y < privacyImageY + privacyPolicyImage.getHeight()) {
				// The hit area is the button as paint draws it at privacyImageY.
				System.out.println("222222222222222222222222");
				BikeRaceGuruMidlet.midlet.iOpenUrl(GameConfig.privacyUrl);
			}

		}
		// Every touch that was not taken as a back press reaches the banner.
		adBanner.handlePointerPress(x, y);

	}

	/**
	 * Set to 1 by the select key and cleared by tick.
	 */
	int pendingSelect;

	/**
	 * frameCounter only rises by 4 and is reset to 0, so it is never negative and every call runs
	 * the selected item. The pendingSelect flag is cleared here but not checked.
	 */
	public final void tick() {
		this.frameCounter += 4;
		if (frameCounter < 0)
			return;
		this.pendingSelect = 0;
		this.frameCounter = 0;
		// Index 1 shows an ad and then help. Index 2 opens a web page and returns to the menu
		// after the ad. Index 3 opens the about screen with the privacy button unselected, and
		// index 4 ends the midlet.
		if (selectedIndex == 0) {
			BikeRaceGuruMidlet.midlet.callGameCanvas();
			System.out.println("i am in game canvassssssssssssssss");
		} else if (selectedIndex == 1) {
			if (isFullVersion)
				helpView.setText(GameConfig.helpTitle);
			else {
				helpView.setText(GameConfig.aboutTitle);
			}
			pendingScreen = 2;
			screen = 7;
		} else if (selectedIndex == 2) {
			pendingScreen = 1;
			BikeRaceGuruMidlet.midlet
					.iOpenUrl("http://studio.example/moreApp/smfa.html");
			screen = 7;
		} else if (selectedIndex == 3) {
			privacySelected = false;
			pendingScreen = 5;
			screen = 7;
		} else if (selectedIndex == 4) {
			BikeRaceGuruMidlet.midlet.midpStop();
		} else if (selectedIndex == 5) {

			BikeRaceGuruMidlet.midlet.midpStop();
		}

	}

	private int frameCounter;

	/**
	 * Walks the rows from menuTop, each as tall as selectedMenuItem, and returns the first row
	 * whose strict box holds the point, or -1. With menuTop 50 and 32 px rows, y = 90 falls in row
	 * 1 (82 to 114), while y = 82 exactly falls in none. Any exception also gives -1.
	 */
	private int menuItemAt(int x, int y) {
		int menuLength = 0;
		if (screen == 1) {
			menuLength = menuIcons.length;
		} else {
			menuLength = menuIconsUnselected.length;
		}
		try {
			int touchedItem = -1;
			int menuStart = menuTop;
			final byte touchStart = 0;

			for (byte i = touchStart; i < menuLength; i++) {

				// The box spans menuItemWidth to each side of the screen centre, with the row's
				// top and bottom edges excluded.
				if ((x > screenWidth / 2 - menuItemWidth && x < screenWidth / 2
						+ menuItemWidth && y > menuStart && y < menuStart
						+ selectedMenuItem.getHeight())) {
					touchedItem = i;
					return touchedItem;

				}
				menuStart += selectedMenuItem.getHeight();
			}
		} catch (Exception e) {
		}
		return -1;
	}

	private void paintHighScores(Graphics g) {
		g.setColor(0x00dfb88a);
		g.fillRect(0, 0, screenWidth, screenHeight);
		int line = topBarHeight + 10;
		g.setFont(smallFont);
		g.setColor(0x00ffffff);
		g.drawString("Name", 5, line, 0);
		g.drawString("Score", screenWidth - 5, line, Graphics.RIGHT | Graphics.TOP);
		line += smallFont.getHeight() + 10;
		for (int i = 0; i < 5; i++) {

			String nameStr = "";
			// Names of 15 or more characters are cut to their first 12 plus "...", so a
			// 16-character name is drawn as 15 characters.
			if (playerNames[i].length() >= 15) {
				nameStr = playerNames[i].substring(0, 12).concat("...");
			} else {
				nameStr = playerNames[i];
			}
			if (playerTags[i].length() >= 15) {
				playerNames[i].substring(0, 12).concat("...");
			}

			g.drawString(nameStr, 5, line, 0);
			g.drawString("" + highScores[i], screenWidth - 5, line,
					Graphics.RIGHT | Graphics.TOP);
			line += smallFont.getHeight();
		}
	}

	/**
	 * Draws each row background, highlighted for selectedIndex, with its icon centred on top. It
	 * steps by the same row height menuItemAt uses, so touches line up with what is drawn.
	 */
	private void paintMenu(Graphics g, Image[] icons) {

		int menuLength = icons.length;

		int menuStart = menuTop;
		final byte touchStart = 0;

		for (byte i = touchStart; i < touchStart + menuLength; i++) {
			if (i == selectedIndex)
				g.drawImage(selectedMenuItem, screenWidth / 2, menuStart,
						Graphics.HCENTER | Graphics.TOP);
			else
				g.drawImage(unselectedMenuItem, screenWidth / 2, menuStart,
						Graphics.HCENTER | Graphics.TOP);

			g.drawImage(icons[i], screenWidth / 2, menuStart, Graphics.HCENTER
					| Graphics.TOP);
			menuStart += selectedMenuItem.getHeight();
		}

	}

	/**
	 * The parameter is not used; the screen comes from pendingScreen. When callbackOwner is 2
	 * another canvas owns the callback, so nothing changes.
	 */
	public final void onAdDismissed(int screen) {
		System.out.println("Call advertisementsCallBack MainCanvas");
		if (BikeRaceGuruMidlet.callbackOwner == 2)
			return;

		this.screen = pendingScreen;
		pendingScreen = -1;
		repaint();
	}

	public final void refresh() {
		repaint();
	}

	/**
	 * Reached only through the BACK command added on the Nokia Asha 501, and only while this
	 * canvas owns the callbacks. On screens other than the menu it acts as the back key. On the
	 * menu it exits if the "Rated" preference is "Yes", and otherwise it counts exits in
	 * "RatedTime".
	 */
	public final void commandAction(Command c, Displayable d) {
		if (c == backCommand && BikeRaceGuruMidlet.callbackOwner == 1) {
			if (screen == 1) {
				String ratedTime = Preferences.getValue("Rated");
				if (ratedTime.equalsIgnoreCase("Yes")) {
					BikeRaceGuruMidlet.midlet.midpStop();
				} else {
					// An empty value saves "1" and shows the rate dialog. A stored 1 saves 2 and
					// exits, and 2 saves 3 and exits. A stored 3 is a multiple of 3, so it saves 4
					// and shows the dialog instead. A value that is not a number is caught and
					// nothing happens.
					ratedTime = Preferences.getValue("RatedTime");
					if (ratedTime.length() != 0) {
						try {
							int time = Integer.parseInt(ratedTime);
							if (time % 3 != 0) {
								time++;
								Preferences.setValue("RatedTime", time + "");
								BikeRaceGuruMidlet.midlet.midpStop();
							} else {
								time++;
								Preferences.setValue("RatedTime", time + "");
								showRateDialog(true);
							}
						} catch (Exception e) {
						}
					} else {
						Preferences.setValue("RatedTime", "1");
						showRateDialog(true);
					}
				}
			} else {
				keyPressed(-7);
			}
		}
	}

}
