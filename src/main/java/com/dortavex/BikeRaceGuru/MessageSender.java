package com.dortavex.BikeRaceGuru;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import unnamed.ImageUtils;

/**
 * messageSent is set on a new thread while sendMessage reads it right away, so the message shown
 * depends on thread timing.
 */
public final class MessageSender implements Runnable, CommandListener {

	private Command backCommand;

	private boolean messageSent;

	private String destinationAddress;

	public MessageSender(BikeRaceGuruMidlet midlet, String parentDisplayName,
			Display display, Displayable parent) {

		// This command is never kept or added to anything.
		new Command("Send", Command.OK, 1);
		backCommand = new Command("Back", Command.BACK, 2);

		messageSent = false;
		destinationAddress = null;
	}

	public final void sendMessage(String dest, String iTextMessage) {
		System.out.println("destinationAddress " + dest + " iTextMessage "
				+ iTextMessage);
		this.destinationAddress = dest;

		new Thread(this).start();

		if (!messageSent)
			ImageUtils.showMessage("Sending Failed");
		else
			ImageUtils.showMessage("Message Sent");

		// Returns to the main canvas once the message has been shown, whether or not sending has
		// finished.
		BikeRaceGuruMidlet.midlet.callMainCanvas();
	}

	public final void commandAction(Command command, Displayable displayable) {
		try {
			if (command == backCommand)
				BikeRaceGuruMidlet.midlet.callMainCanvas();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void run() {
		// Cleared first, so a Throwable before the set leaves it false.
		messageSent = false;
		try {
			messageSent = true;
		}

		catch (Throwable t) {

			System.out.println("Send caught: ");
			t.printStackTrace();
		}
	}
}
