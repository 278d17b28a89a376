/*
 * Reports the outcome of a send run on its own thread and then returns to the main canvas.
 * sendMessage stores the destination, starts run and waits for it, shows "Message Sent" or
 * "Sending Failed" from messageSent, then calls callMainCanvas. The Back command also returns to
 * the main canvas.
 */
package com.dortavex.BikeRaceGuru;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import unnamed.ImageUtils;

/**
 * messageSent is set on a new thread; sendMessage waits for that thread before it reads it.
 */
public final class MessageSender implements Runnable, CommandListener {

	private Command backCommand;

	private boolean messageSent;

	private String destinationAddress;

	public MessageSender(BikeRaceGuruMidlet midlet, String parentDisplayName,
			Display display, Displayable parent) {

		new Command("Send", Command.OK, 1);
		backCommand = new Command("Back", Command.BACK, 2);

		messageSent = false;
		destinationAddress = null;
	}

	public final void sendMessage(String dest, String iTextMessage) {
		System.out.println("destinationAddress " + dest + " iTextMessage "
				+ iTextMessage);
		this.destinationAddress = dest;

		Thread sender = new Thread(this);
		sender.start();
		try {
			// join blocks the caller until run ends, so messageSent is read only after run has set
			// it; an interrupt is ignored and the current value is used.
			sender.join();
		} catch (InterruptedException e) {
		}

		if (!messageSent)
			ImageUtils.showMessage("Sending Failed");
		else
			ImageUtils.showMessage("Message Sent");

		// Returns to the main canvas once the message has been shown.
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
		// Starts as false, so a Throwable thrown before the assignment leaves the send marked as
		// failed.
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
