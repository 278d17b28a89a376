package unnamed;

import com.dortavex.BikeRaceGuru.BikeRaceGuruMidlet;
import com.dortavex.BikeRaceGuru.Preferences;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * The rate dialog. Rate stores "Rated" = "Yes" and opens the page; Exit ends the app, as BACK on
 * the menu would have.
 */
public final class AlertDialog implements CommandListener
{
    private BikeRaceGuruMidlet midlet;
    private Alert alert;
    private Command rateCommand = new Command("Rate", Command.OK, 1);
    private Command exitCommand = new Command("Exit", Command.EXIT, 2);

    public AlertDialog(BikeRaceGuruMidlet midlet, String title)
    {
        this.midlet = midlet;
        // With no timeout the dialog waits for a command and never dismisses itself.
        alert = new Alert(title, "Enjoying the game? Rate it.", null, AlertType.CONFIRMATION);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(rateCommand);
        alert.addCommand(exitCommand);
        alert.setCommandListener(this);
    }

    /**
     * There is one kind of dialog, so the type changes nothing.
     */
    public void show(boolean type)
    {
        BikeRaceGuruMidlet.display.setCurrent(alert);
    }

    public void commandAction(Command c, Displayable d)
    {
        if (c == rateCommand)
        {
            // Stored first, so later BACK presses on the menu exit at once without asking again.
            Preferences.setValue("Rated", "Yes");
            // No rating page is named, so iOpenUrl falls back to its own page.
            midlet.iOpenUrl("");
            // Back to the menu rather than exiting: rating keeps the app running.
            midlet.callMainCanvas();
        }
        else
        {
            // Exit, the only other command, ends the app.
            midlet.midpStop();
        }
    }
}
