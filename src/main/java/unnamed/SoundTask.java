package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the canvas's musicPath, looping, as the canvas's new music player.
 */
public final class SoundTask implements Runnable
   {
      private RaceCanvas canvas;

      public SoundTask(RaceCanvas canvas)
         {
            this.canvas = canvas;
         }

      public final void run()
         {
            try
               {
                  Player player = Manager.createPlayer(getClass().getResourceAsStream(canvas.musicPath), "audio/midi");
                  // -1 loops without end.
                  player.setLoopCount(-1);
                  // Stored before start, so the canvas holds the player to stop or close even when
                  // start throws.
                  canvas.sound.musicPlayer = player;
                  player.start();
               }
            catch (Exception e)
               {
                  // No player can be made, e.g. without an audio device: the race runs silent.
               }
         }
   }
