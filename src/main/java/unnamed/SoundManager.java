package unnamed;

import com.dortavex.BikeRaceGuru.BikeRaceGuruMidlet;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Holds the race music. The first player is prefetched here; RaceCanvas.paint starts the music
 * once it is.
 */
public final class SoundManager
   {
      public Player musicPlayer;

      public SoundManager(BikeRaceGuruMidlet midlet)
         {
            try
               {
                  musicPlayer = Manager.createPlayer(midlet.getClass().getResourceAsStream("/sound/bg2.mid"), "audio/midi");
                  // Prefetching takes the resources now, so a later start is quicker.
                  musicPlayer.prefetch();
               }
            catch (Exception e)
               {
                  // No player can be made, e.g. without an audio device: the race runs silent.
                  musicPlayer = null;
               }
         }

      public static void close(Player player)
         {
            // Callers must check for null: musicPlayer is null when no player could be made.
            player.close();
         }
   }
