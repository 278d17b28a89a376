/*
 * Runs the play screen of a bike game on a MIDP Canvas. A Timer runs a GameTick built on this
 * canvas every 50 or 200 ms, and paint advances the game on each call: score, background and
 * sprite animation, collisions and player movement. Input only sets flags and targets
 * (moveDirection, dragging, rising, targetY), which paint then applies a few pixels per frame.
 * Taps in pointerPressed are turned into the negative key codes keyPressed handles, so touch and
 * keys share one state machine. Pause and game over first pass through state 11, where a
 * full-screen ad is drawn until applyPendingState applies pendingAction, and music follows
 * soundState through updateSound.
 */
package unnamed;

import com.dortavex.BikeRaceGuru.BikeRaceGuruMidlet;
import smapps.AdBanner;
import smapps.AdListener;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

/**
 * Game screen. State 1 is playing, 2 paused and 3 game over. State 11 shows the full screen ad
 * until applyPendingState moves to the target stored in pendingAction.
 */
public final class RaceCanvas extends Canvas
      implements CommandListener, AdListener
   {

      /**
       * Static, so the last canvas constructed sets the size every reader sees.
       */
      public static int screenWidth;
      public static int screenHeight;
      private BikeRaceGuruMidlet midlet;
      private Image[] backgrounds;
      private Image playerImage, rightButton, backButton, pauseButton, gamePauseImage, resumeImage, gameOverImage, blastImage, leftButton;
      private Sprite player, blast;
      /**
       * Starts at 0 and is set to statePlaying by the constructor; for any value other than 1, 2,
       * 3 and 11, paint draws only the banner.
       */
      private int state = 0;
      private int statePlaying = 1;
      private int statePaused = 2;
      private int stateGameOver = 3;
      /**
       * The last canvas constructed; applyPendingState reads it.
       */
      private static RaceCanvas instance;
      /**
       * 0 no drag, 1 left-and-down, 2 right-and-up; paint reads it only while dragging is set.
       */
      private int moveDirection = 0;
      /**
       * The highest row a jump reaches. Field initializers run before the constructor body, so
       * this first value is read before setFullScreenMode; resetGame recomputes it. Example: a
       * 320-pixel-high screen gives 48.
       */
      private int topLimitValue = (getHeight() * 15) / 100; // 15% of screen height
      /**
       * bgY is the background's top on screen; playerY is passed to setRefPixelPosition, which
       * with the default reference pixel places the frame's top-left corner.
       */
      private int bgY, score, stars, keypress, playerY;
      private AdBanner adBanner;
      /**
       * Counts paints; paint adds a score point when it passes 5, so one point every sixth paint.
       */
      private int frameCount = 0;

      public RaceCanvas(BikeRaceGuruMidlet midlet)
         {
            setFullScreenMode(true);
            this.midlet = midlet;
            screenHeight = getHeight();
            screenWidth = getWidth();
            state = statePlaying;
            instance = this;
            backgrounds = new Image[8];
            // The banner starts inactive, and paint keeps it inactive during play while drawing it
            // itself.
            adBanner = AdBanner.getInstance(midlet, getWidth(), getHeight(), this, this, BikeRaceGuruMidlet.adState);
            this.setFullScreenMode(true);
            adBanner.setActive(false);
            // Where isNokiaAsha501() holds, a BACK command is added and the drawn back button is
            // skipped by both paint and pointerPressed.
            if (BikeRaceGuruMidlet.isNokiaAsha501())
               {
                  backCommand = new Command("BACK", Command.BACK, 1);
                  addCommand(backCommand);
                  setCommandListener(this);
               }
            try
               {
                  // Loads 1.png to 8.png into slots 0 to 7; paint shows them in turn as animation
                  // frames.
                  int length = backgrounds.length;
                  for (int i = 0; i < length; i++)
                     {
                        backgrounds[i] = Image.createImage("/res/game/background/" + (i + 1) + ".png");
                     }
                  playerImage = Image.createImage("/res/game/background/player.png");
                  rightButton = Image.createImage("/res/game/right.png");
                  leftButton = Image.createImage("/res/game/left.png");

                  // Scale button images to 20% width and 15% height of screen
                  rightButton = ImageUtils.resizeImage(rightButton, (getWidth() * 20) / 100, (getHeight() * 15) / 100);
                  leftButton = ImageUtils.resizeImage(leftButton, (getWidth() * 20) / 100, (getHeight() * 15) / 100);

                  backButton = Image.createImage("/res/game/back.png");
                  pauseButton = Image.createImage("/res/game/pause.png");
                  resumeImage = Image.createImage("/res/game/resum.png");
                  gamePauseImage = Image.createImage("/res/game/game-pause.png");
                  gameOverImage = Image.createImage("/res/game/game-over.png");
                  Image.createImage("/res/game/background/playerdead.png");
                  blastImage = Image.createImage("/res/game/blast.png");
               }
            catch (Exception e)
               {
                  e.printStackTrace();
               }

            // Screens under 240 high stretch each background to full width and 75% of the height,
            // e.g. 176x208 gives 176x156.
            if (screenHeight < 240)
               {
                  int length = backgrounds.length;
                  for (int i = 0; i < length; i++)
                     {
                        backgrounds[i] = ImageUtils.resizeImage(backgrounds[i], screenWidth, (screenHeight * 75) / 100);
                     }
               }
            if (getHeight() < 240)
               {
                  // The player sheet holds four frames side by side, so its width is four times
                  // 27% of the screen: a 240-wide screen gives 64-pixel frames and a 256-pixel
                  // sheet.
                  playerImage = ImageUtils.resizeImage(playerImage, 4 * ((getWidth() * 27) / 100), (getHeight() * 22) / 100);
               }

            // Only screens 160 or less high shrink the buttons and the pause and game-over panels.
            if (getHeight() <= 160)
               {
                  pauseButton = ImageUtils.resizeImage(pauseButton, (getWidth() * 20) / 100, (getHeight() * 15) / 100);
                  resumeImage = ImageUtils.resizeImage(resumeImage, (getWidth() * 20) / 100, (getHeight() * 15) / 100);
                  backButton = ImageUtils.resizeImage(backButton, (getWidth() * 20) / 100, (getHeight() * 15) / 100);
                  gameOverImage = ImageUtils.resizeImage(gameOverImage, (getWidth() * 70) / 100, (getHeight() * 30) / 100);
                  gamePauseImage = ImageUtils.resizeImage(gamePauseImage, (getWidth() * 70) / 100, (getHeight() * 30) / 100);
               }

            // Six blast frames, indexes 0 to 5, which paint steps through; the player sheet below
            // has four, indexes 0 to 3.
            blast = new Sprite(blastImage, blastImage.getWidth() / 6, blastImage.getHeight());
            player = new Sprite(playerImage, playerImage.getWidth() / 4, playerImage.getHeight());

            // Centers the background vertically: a 320-high screen with a 240-high background
            // gives bgY 40, and the player's bottom then meets the background's bottom at playerY
            // 280 minus the player height.
            bgY = (screenHeight - backgrounds[0].getHeight()) / 2;
            playerY = bgY + backgrounds[0].getHeight() - playerImage.getHeight();
            // Replaces the field initializer's value, so a run starts at the left edge.
            playerX = 0;

            System.out.println("SH:" + screenHeight);
            System.out.println("bgspritey:" + bgY);
            System.out.println("background[0].getHeight():" + backgrounds[0].getHeight());

            // enemyCount already holds 2 here, because every field initializer runs before the
            // constructor body, wherever it sits in the class.
            obstacles = new Enemy[enemyCount];
            // Both slots are null, so this first call fills both.
            spawnObstacle();
            sound = new SoundManager(BikeRaceGuruMidlet.midlet);
            Timer timer = new Timer();
            GameTick gameTick = new GameTick(this);
            // java.util.Timer runs the task on its own background thread, not on the thread that
            // calls paint.
            if (getHeight() > 220)
               {
                  timer.schedule(gameTick, 0, 50);
               }
            else
               {
                  timer.schedule(gameTick, 0, 200);
               }
         }
      /**
       * spawnObstacle reads slots 0 and 1 directly, so the array must hold at least two.
       */
      private int enemyCount = 2;
      private Enemy[] obstacles;
      SoundManager sound;
      /**
       * 0 stops music, 1 plays background music, 2 is set on a star and 3 on a hit; callers set it
       * first and then call updateSound, which acts only on 0 and 1.
       */
      public int soundState;

      /**
       * Fills empty slots and replaces at most one finished obstacle per call.
       */
      public final void spawnObstacle()
         {
            Random random = new Random();
            // One random image id from 0 to 4 is drawn per call and shared by every obstacle
            // created in that call; ids 0 and 1 give imageType 0, and 2 to 4 give 1.
            int image = Math.abs(random.nextInt()) % 5;
            int imageType = image < 2 ? 0 : 1;
            for (int i = 0; i < enemyCount; i++)
               {
                  if (obstacles[i] == null)
                     {
                        // Slot 0 starts at the right edge on the background's top row; slot 1
                        // starts half a screen further right and half a background height higher.
                        if (i == 0)
                           {
                              obstacles[i] = new Enemy(screenWidth, bgY, image, imageType, this);
                              continue;
                           }
                        obstacles[i] = new Enemy(screenWidth + screenWidth / 2, bgY - backgrounds[0].getHeight() / 2, image, imageType, this);
                        continue;
                     }
                  if (!obstacles[i].finished)
                     {
                        continue;
                     }
                  int spawnY = 0;
                  int spawnX = 0;
                  // Takes the spawn point of whichever obstacle has the larger x; on a tie slot 1
                  // wins.
                  spawnY = obstacles[0].x > obstacles[1].x ? obstacles[0].spawnY : obstacles[1].spawnY;
                  spawnX = obstacles[0].x > obstacles[1].x ? obstacles[0].spawnX : obstacles[1].spawnX;
                  obstacles[i] = null;
                  // A leader spawned left of 60% of the width sends the new obstacle to the right
                  // edge; otherwise it goes 20 right of and 20 above the leader. Width 240: the
                  // cutoff is 144, so spawnX 100 gives (240, bgY) and spawnX 200 gives (220,
                  // spawnY - 20).
                  if (spawnX < (screenWidth * 60) / 100)
                     {
                        obstacles[i] = new Enemy(screenWidth, bgY, image, imageType, this);
                        // Returning here means a second finished slot waits for the next call.
                        return;
                     }
                  obstacles[i] = new Enemy(spawnX + 20, spawnY - 20, image, imageType, this);
                  return;
               }

         }

      /**
       * Restores the start-of-run position and counters and sets state to 1 (playing); lives and
       * obstacles are left as they are.
       */
      private void resetGame()
         {
            moveDirection = 0;
            topLimitValue = (getHeight() * 15) / 100;
            bgY = (screenHeight - backgrounds[0].getHeight()) / 2;
            score = 0;
            playerX = 0;
            playerFrame = 0;
            rising = false;
            state = 1;
            frameCount = 0;
            stars = 0;
            bgY = (screenHeight - backgrounds[0].getHeight()) / 2;
            playerY = bgY + backgrounds[0].getHeight() - playerImage.getHeight();
         }

      /**
       * Each tap area is the rectangle where paint draws that button, so a tap is handled as the
       * matching key press.
       */
      protected final void pointerPressed(int x, int y)
         {
            if (state == statePlaying)
               {
                  // The pause button sits in the bottom-left corner.
                  if (x >= 0 && x <= pauseButton.getWidth()
                        && y >= getHeight() - pauseButton.getHeight()
                        && y <= getHeight())
                     {
                        keyPressed(-6);
                     }
                  if (!BikeRaceGuruMidlet.isNokiaAsha501() && x >= getWidth() - backButton.getWidth()
                        && x <= getWidth()
                        && y >= getHeight() - backButton.getHeight()
                        && y <= getHeight())
                     {
                        keyPressed(-7);
                        resetGame();
                     }
                  // Right button touch area
                  if (x >= (getWidth() * 80) / 100 && x <= (getWidth() * 80) / 100 + rightButton.getWidth()
                        && y >= getHeight() / 2 && y <= (getHeight() / 2) + rightButton.getHeight())
                     {
                        keyPressed(-4); // Simulate RIGHT key
                     }

                  // Left button touch area
                  if (x >= 0 && x <= leftButton.getWidth()
                        && y >= getHeight() / 2 && y <= (getHeight() / 2) + leftButton.getHeight())
                     {
                        keyPressed(-3); // Simulate LEFT key
                     }
               }
            else
               {
                  // In both paused and game-over states, the resume tap area is the resume image's
                  // rectangle in the bottom-left corner.
                  if (state == statePaused)
                     {
                        if (x >= 0 && x <= resumeImage.getWidth()
                              && y >= getHeight() - resumeImage.getHeight()
                              && y <= getHeight())
                           {
                              keyPressed(-6);
                           }
                     }
                  else if (state == stateGameOver)
                     {
                        if (x >= 0 && x <= resumeImage.getWidth()
                              && y >= getHeight() - resumeImage.getHeight()
                              && y <= getHeight())
                           {
                              keyPressed(-6);
                           }
                        if (!BikeRaceGuruMidlet.isNokiaAsha501() && x >= getWidth() - backButton.getWidth()
                              && x <= getWidth()
                              && y >= getHeight() - backButton.getHeight()
                              && y <= getHeight())
                           {
                              keyPressed(-7);
                           }
                     }
               }
            // State is read again here, so a tap that has just paused (state 11) does not also
            // jump. Taps farther than one right-button width from both side edges start a jump.
            if (state == statePlaying && x > rightButton.getWidth() && x <= getWidth() - rightButton.getWidth())
               {
                  keyPressed(-5);
               }
            adBanner.handlePointerPress(x, y);
         }
      /**
       * Set when a side key or button is pressed on the ground; paint moves the player diagonally
       * only while it is set, and any key or pointer release clears it.
       */
      private boolean dragging;

      /**
       * Acts on the code for the current state, then passes it on to the ad banner. Codes used: -1
       * and -2 move only the ad focus, -3 and -4 steer, -5 jumps, -6 pauses, resumes or restarts,
       * and -7 returns to the menu.
       */
      protected final void keyPressed(int keyCode)
         {
            if (state == statePlaying)
               {
                  if (keyCode == -7)
                     {
                        midlet.callMainCanvas();
                        // Music is stopped while soundEnabled is still true; updateSound does
                        // nothing once it is false, and it stays false until startGame.
                        if (soundState != 0)
                           {
                              soundState = 0;
                              updateSound();
                           }
                        soundEnabled = false;
                        resetGame();
                     }
                  // LEFT key: move left and down
                  if (keyCode == -3)
                     {
                        moveDirection = 1; // Left motion
                        // Pressed mid-jump, the key only sets the direction; with dragging unset,
                        // paint does not move the player.
                        if (!falling && !rising) {
                           dragging = true;
                        }
                        // updateTarget then records playerY as the row a later jump lands on.
                        updateTarget();
                     }
                  // RIGHT key: move right and up
                  if (keyCode == -4)
                     {
                        moveDirection = 2; // Right motion
                        if (!falling && !rising) {
                           dragging = true;
                        }
                        updateTarget();
                     }
                  if (keyCode == -6)
                     {
                        if (soundState != 0)
                           {
                              soundState = 0;
                              updateSound();
                           }
                        // Pause goes through the ad screen: state 11 now, and applyPendingState
                        // turns pendingAction 1 into paused.
                        pendingAction = 1;
                        state = 11;
                     }
                  if (keyCode == -5)
                     {
                        // Jumps start only from the ground, and targetY keeps the take-off row for
                        // the landing.
                        if (!rising && !falling)
                           {
                              updateTarget();
                              rising = true;
                           }
                     }
               }
            else if (state == statePaused)
               {
                  if (keyCode == -6)
                     {
                        if (resumeShown)
                           {
                              resumeShown = false;
                           }
                        if (soundState != 1)
                           {
                              soundState = 1;
                              updateSound();
                           }
                        state = statePlaying;
                     }
               }
            else if (state == stateGameOver)
               {
                  if (keyCode == -6)
                     {
                        // Restart: resetGame sets state back to 1; lives were already refilled
                        // when they ran out.
                        resetGame();
                     }
                  if (keyCode == -7)
                     {
                        if (soundState != 0)
                           {
                              soundState = 0;
                              updateSound();
                           }
                        resetGame();
                        midlet.callMainCanvas();
                     }
               }
            System.out.println("value of pY" + playerY);
            System.out.println("value of fixy" + targetY);

            // Directional keys are also forwarded to adBanner after the state handling.
            if (keyCode == -1)
               {
                  adBanner.setAdFocus(true, false);
               }
            else if (keyCode == -2)
               {
                  adBanner.setAdFocus(false, true);
               }
            else if (keyCode == -3)
               {
                  adBanner.setAdFocus(false, false);
               }
            else if (keyCode == -4)
               {
                  adBanner.setAdFocus(false, false);
               }

            // Every key reaches the banner, including -3 and -4, which also steer the player.
            adBanner.handleKeyPress(keyCode);

         }

      /**
       * Any release ends a drag; keyReleased ignores its argument, so 49 has no effect of its own.
       */
      protected final void pointerReleased(int x, int y)
         {
            moveDirection = 0;
            if (player != null)
               {
                  moveDirection = 0;
                  dragging = false;
                  keyReleased(49);
               }
         }

      /**
       * Releasing any key stops the drag, not only the key that started it.
       */
      protected final void keyReleased(int keyCode)
         {
            moveDirection = 0;
            dragging = false;
         }

      /**
       * Records the landing row for a jump. Because && binds tighter than ||, it updates on the
       * ground or while dragging; during a jump without a drag, targetY stays at the take-off row.
       */
      private void updateTarget()
         {
            if (!rising && !falling || dragging)
               {
                  targetY = playerY;
               }
         }

      /**
       * Draws and also advances the game: each paint in play moves counters, frames and the player
       * one step, so game speed follows the paint rate.
       */
      protected final void paint(Graphics graphics)
         {
            adBanner.setCurrentCanvas(this);
            // Counts in every state, not only during play.
            frameCount++;
            if (state == statePlaying)
               {
                  adBanner.setActive(false);
                  if (frameCount > 5)
                     {
                        score++;
                        frameCount = 0;
                     }
                  // Black fill behind the background, which can be shorter than the screen.
                  graphics.setColor(0);
                  graphics.fillRect(0, 0, getWidth(), getHeight());
                  tickCount++;
                  
                  // The frame is drawn before bgTick advances; with the bgTick > 1 test each of
                  // the eight frames shows for three paints, and frame 7 wraps to 0.
                  graphics.drawImage(backgrounds[bgFrame], 0, bgY, 0);
                  if (bgTick > 1)
                     {
                        bgTick = 0;
                        if (bgFrame == backgrounds.length - 1)
                           {
                              bgFrame = 0;
                           }
                        else
                           {
                              bgFrame++;
                           }
                     }
                  else
                     {
                        bgTick++;
                     }
                  // Each blast frame is held for three paints, and the blast switches itself off
                  // after frame 5 is drawn once. Trace: the timer passing 2 moves frame 4 to 5 and
                  // resets to 0; the next paint draws 5, the timer is then 1, so the frame >= 5
                  // test ends the blast.
                  if (blastActive)
                     {
                        blast.setFrame(blastFrame);
                        blast.setRefPixelPosition(playerX, playerY);
                        blast.paint(graphics);
                        blastTimer++;
                        if (blastTimer > 2)
                           {
                              blastFrame++;
                              blastTimer = 0;
                        }
                        else
                           {
                              if (blastFrame >= 5)
                                 {
                                    blastFrame = 0;
                                    blastTimer = 0;
                                    blastActive = false;
                                 }
                           }
                     }
                  // The player is drawn after the blast and before the obstacles, so obstacles
                  // paint over both.
                  player.setFrame(playerFrame);
                  player.setRefPixelPosition(playerX, playerY);
                  player.paint(graphics);
                  for (int i = 0; i < enemyCount; i++)
                     {
                        if (obstacles[i] != null)
                           {
                              obstacles[i].render(graphics);
                           }
                     }
                  animTimer++;
                  // Frames 0 to 2 each hold for about 21 paints; frame 3 is drawn once, and that
                  // same paint sets the frame back to 0.
                  if (playerFrame < 3)
                     {
                        if (animTimer > 20)
                           {
                              playerFrame++;
                              animTimer = 0;
                           }
                  }
                  else
                     {
                        playerFrame = 0;
                     }
                  // Music restarts once the player is PREFETCHED and soundState is anything but 1,
                  // including just after a star (2) or a hit (3).
                  if (sound.musicPlayer != null && soundState != 1 && sound.musicPlayer.getState() == Player.PREFETCHED)
                     {
                        soundState = 1;
                        updateSound();
                     }
                  for (int i = 0; i < enemyCount; i++)
                     {
                        // Collision uses the sprites' rectangles: MicroEmulator 2.0.4's pixel-level
                        // test reads a frame other than the first from the wrong place on a sheet
                        // of frames side by side, and throws. MIDP reports no collision with an
                        // invisible sprite, so hiding a hit sprite stops it counting again.
                        if (obstacles[i] != null && player.collidesWith(obstacles[i].sprite, false))
                           {
                              // Any image other than 3 costs a life. The hit flag makes each
                              // obstacle cost at most one.
                              if (obstacles[i].imageId != 3)
                                 {
                                    if (!obstacles[i].hit)
                                       {
                                          if (soundState != 3)
                                             {
                                                soundState = 3;
                                                updateSound();
                                             }
                                          obstacles[i].sprite.setVisible(false);
                                          obstacles[i].hit = true;
                                          blastActive = true;
                                          lives--;
                                          // Game over goes through the ad screen like pause. Lives
                                          // are refilled to 5 here because resetGame does not
                                          // touch them.
                                          if (lives <= 0)
                                             {
                                                if (soundState != 0)
                                                   {
                                                      soundState = 0;
                                                      updateSound();
                                                   }
                                                pendingAction = 2;
                                                state = 11;
                                                lives = 5;
                                             }
                                       }
                                 }
                                 else if (obstacles[i].imageId == 3 && !obstacles[i].hit)
                                    {
                                       // For a star, hit stays false, so only the hidden sprite
                                       // stops it from counting again; setting blastActive false
                                       // cuts short any explosion still playing.
                                       stars++;
                                       if (soundState != 2)
                                          {
                                             soundState = 2;
                                             updateSound();
                                          }
                                       obstacles[i].sprite.setVisible(false);
                                       obstacles[i].hit = false;
                                       blastActive = false;
                                    }
                           }
                     }
                  // Buttons and HUD are drawn last, on top; their rectangles match the tap areas
                  // in pointerPressed.
                  graphics.drawImage(rightButton, (getWidth() * 80) / 100, getHeight() / 2, 0);
                  if (!BikeRaceGuruMidlet.isNokiaAsha501())
                     graphics.drawImage(backButton, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                  graphics.drawImage(leftButton, 0, getHeight() / 2, 0);
                  graphics.drawImage(pauseButton, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                  if (getHeight() > 160)
                     {
                        // setColor(255) is blue, since the int is read as 0xRRGGBB. The rows sit
                        // at 20, 26 and 32% of the height; small screens use 14, 22 and 30% with a
                        // smaller font.
                        graphics.setColor(255);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
                        graphics.drawString("Score : " + score, getWidth() / 100, (getHeight() * 20) / 100, 0);
                        graphics.drawString("Star : " + stars, getWidth() / 100, (getHeight() * 26) / 100, 0);
                        graphics.drawString("Life : " + lives, getWidth() / 100, (getHeight() * 32) / 100, 0);
                     }
                  else
                     {
                        graphics.setColor(255);
                        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
                        graphics.drawString("Score : " + score, getWidth() / 100, (getHeight() * 14) / 100, 0);
                        graphics.drawString("Star : " + stars, getWidth() / 100, (getHeight() * 22) / 100, 0);
                        graphics.drawString("Life : " + lives, getWidth() / 100, (getHeight() * 30) / 100, 0);
                     }
                 
                  // Each drag step moves 7 px on both axes per paint. Moving left stops only at
                  // playerX 0; moving right stops once playerY reaches bgY, the top of the
                  // background.
                  if (dragging)
                     {
                        if (this.moveDirection == 1)
                           {
                              if (playerX > 0)
                                 {
                                    playerX -= 7;
                                    playerY += 7;
                                 }
                        }
                        else if (this.moveDirection == 2)
                           {
                              if (playerY > bgY)
                                 {
                                    playerX += 7;
                                    playerY -= 7;
                                 }
                        }
                  }
                  // A jump rises 8 px per paint until playerY is at or above topLimitValue, then
                  // falls 8 px until it reaches targetY. Example: from 280 with a limit of 48, 29
                  // steps reach 48, and 29 steps back land exactly on 280.
                  if (getHeight() > 160)
                     {
                        if (rising)
                           {
                              if (playerY > topLimitValue)
                                 {
                                    playerY -= 8;
                              }
                              else
                                 {
                                    falling = true;
                                    rising = false;
                              }
                        }
                        else if (falling)
                           {
                              if (playerY < targetY)
                                 {
                                    playerY += 8;
                              }
                              else
                                 {
                                    falling = false;
                                    rising = false;
                              }
                        }
                  }
                  // Screens of 160 or less fall at 5 px per paint instead of 8, which can pass
                  // targetY, so the landing sets the row back to it.
                  if (getHeight() <= 160) {
                        if (rising)
                           {

                              if (playerY > topLimitValue)
                                 {
                                    playerY -= 8;
                              }
                              else
                                 {
                                    falling = true;
                                    rising = false;
                              }
                        }
                        else if (falling)
                           {
                              if (playerY < targetY)
                                 {
                                    playerY += 5;
                              }
                              else
                                 {
                                    playerY = targetY;
                                    falling = false;
                                    rising = false;
                              }
                        }
                  }
            }
            else
               {
                  // Unlike game over, the paused screen does not clear the canvas first.
                  if (state == statePaused)
                     {

                        graphics.drawImage(gamePauseImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                        graphics.drawImage(resumeImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                        // Marks that the paused screen has been drawn; the resume key clears the
                        // mark.
                        if (!resumeShown)
                           {
                              resumeShown = true;
                              
                           }
                  }
                  else if (state == stateGameOver)
                     {
                       
                        // Game over fills the screen gray (0x808080) and prints the score in black
                        // at 35% across and 20% down.
                        graphics.setColor(0x808080);
                        graphics.fillRect(0, 0, getWidth(), getHeight());
                        graphics.drawImage(gameOverImage, getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
                        graphics.drawImage(resumeImage, 0, getHeight(), Graphics.BOTTOM | Graphics.LEFT);
                        if (!BikeRaceGuruMidlet.isNokiaAsha501())
                           graphics.drawImage(backButton, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
                        graphics.setColor(0);
                        graphics.drawString("Score:" + score, (getWidth() * 35) / 100, (getHeight() * 20) / 100, 0);
                  } else if (state == 11) {
                        // When drawFullScreenAd returns false, the pending pause or game over is
                        // applied at once.
                        adBanner.setCurrentCanvas(this);
                        adBanner.setBackgroundColor(0xFF009DF4);
                        adBanner.setFullScreenAd(true);
                        if (!adBanner.drawFullScreenAd(graphics))
                           {
                              applyPendingState(AdBanner.cancelCode);
                        }
                  }
            }

            // Outside state 11, the full screen ad is off and the banner is painted at the origin
            // on every frame.
            if (state != 11)
               {
                  adBanner.setCurrentCanvas(this);
                  adBanner.setFullScreenAd(false);
                  adBanner.drawBanner(graphics, 0, 0);
            }

         }
      /**
       * Static gate for updateSound: keyPressed(-7) clears it and startGame sets it again.
       */
      public static boolean soundEnabled = true;
      public static boolean resumeShown;

   
      /**
       * Acts on soundState: 0 closes the music player, and 1 closes any open one and starts
       * bg2.mid on a new SoundTask thread. Other values, and a false soundEnabled, do nothing.
       */
      public final void updateSound() {
         System.out.println("process in soundmgr");
         if (RaceCanvas.soundEnabled) {
            if (soundState == 0) {
               if (sound.musicPlayer != null) {
                  SoundManager.close(sound.musicPlayer);
               }
            } else if (soundState == 1) {
               if (sound.musicPlayer != null) {
                  SoundManager.close(sound.musicPlayer);
               }
               // Assigned before start(); Thread.start makes the assignment visible to the new
               // thread.
               musicPath = "/sound/bg2.mid";
               new Thread(new SoundTask(this)).start();
            }
         }
      }
      String musicPath = "";
      /**
       * The constructor replaces playerX with 0; targetY is the row a jump lands on.
       */
      private int playerFrame = 0, playerX = getWidth() / 2 - 50, targetY;
      private boolean rising = false, falling;
      private int blastTimer, blastFrame, animTimer;
      /**
       * bgTick and bgFrame pace the background animation in paint.
       */
      private int tickCount, bgTick, bgFrame;
      /**
       * Lives left; paint refills them to 5 when they run out, and resetGame does not.
       */
      private int lives = 5;
      private boolean blastActive = false;
      /**
       * Set just before state becomes 11; applyPendingState sets it to -1 once used.
       */
      private int pendingAction;
     
      /**
       * Leaves state 11 for the state that pendingAction names; any other value, including -1
       * after a first call, leaves state unchanged.
       */
      public final void applyPendingState(int result) {
         RaceCanvas raceCanvas = this;
         while (BikeRaceGuruMidlet.midlet.fulladSkipAction == 2) {
            raceCanvas = instance;
         }
         // 1: pause requested, 2: game over
         if (raceCanvas.pendingAction == 1) {
            raceCanvas.state = raceCanvas.statePaused;
         } else if (raceCanvas.pendingAction == 2) {
            raceCanvas.state = raceCanvas.stateGameOver;
         }
         raceCanvas.pendingAction = -1;

      }
      private Command backCommand;

      /**
       * repaint only queues a request, and paint runs later on the UI thread.
       */
      public final void requestRepaint() {
         repaint();
      }

      public static boolean started;
      /**
       * startGame copies this into state; at its default of 0, paint draws only the banner.
       */
      public int gameState;

      /**
       * Starts play in gameState. A return to the menu turned the music off, so it is let on and
       * started again here.
       */
      public final void startGame()
         {
            soundEnabled = true;
            state = gameState;
            if (soundState != 1)
               {
                  soundState = 1;
                  updateSound();
               }
         }

      public final void commandAction(Command c, Displayable d) {
         // On Asha 501 the BACK command does the same as key -7 while playing; paused has no -7
         // of its own, so it leaves from play too.
         if (c == backCommand && state > 0) {
            if (state == statePaused)
               state = statePlaying;
            keyPressed(-7);
            // In state 11, keyPressed(-7) only reaches the banner, so this reset is what ends the
            // ad screen; in play and game over it repeats a reset already done.
            resetGame();
         }
      }
   }
