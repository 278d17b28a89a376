package unnamed;

import java.util.TimerTask;

/**
 * Repaints the race on each tick; the game logic runs in RaceCanvas.paint.
 */
public final class GameTick extends TimerTask
   {
      private RaceCanvas canvas;

      public GameTick(RaceCanvas canvas)
         {
            this.canvas = canvas;
         }

      public final void run()
         {
            // Each paint runs one game step, so the timer period sets the race's speed.
            canvas.requestRepaint();
         }
   }
