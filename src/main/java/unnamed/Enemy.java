package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An obstacle drawn with one of five images; image 3 is the star. Its y is the line it stands on,
 * so it is drawn above y, as the bike stands on the track. Each render moves it toward the bike,
 * from the right and down-left along the diagonal the bike drags on. Once it has left the screen
 * it is finished, and the canvas is asked to replace it.
 */
public final class Enemy
   {
      public int x, y, spawnX, spawnY, imageId;
      public boolean finished, hit;
      public Sprite sprite;
      private RaceCanvas canvas;
      // Pixels moved each way per render, e.g. 5 on a screen 176 wide.
      private int step = RaceCanvas.screenWidth / 30;

      /**
       * imageType only groups the images for the caller; each image is its own file.
       */
      public Enemy(int x, int y, int image, int imageType, RaceCanvas canvas)
         {
            // spawnX and spawnY keep the start point while x and y move away from it.
            this.x = spawnX = x;
            this.y = spawnY = y;
            imageId = image;
            this.canvas = canvas;
            try
               {
                  sprite = new Sprite(Image.createImage("/res/game/obstacle/" + image + ".png"));
               }
            catch (Exception e)
               {
                  e.printStackTrace();
               }
         }

      public final void render(Graphics graphics)
         {
            // Equal steps on x and y keep it on the 45-degree diagonal: at step 5, (100, 40) goes
            // to (95, 45).
            x -= step;
            y += step;
            // The sprite's top-left is one height above y, so y stays its bottom edge.
            sprite.setPosition(x, y - sprite.getHeight());
            sprite.paint(graphics);
            // finished guards the spawn: without it, every later render off screen would ask for
            // another obstacle.
            if (!finished && (x + sprite.getWidth() < 0 || y - sprite.getHeight() > RaceCanvas.screenHeight))
               {
                  finished = true;
                  canvas.spawnObstacle();
               }
         }
   }
