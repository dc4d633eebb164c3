/*
 * Posts, when run, to the manager's handler reached through the receiver's loader field, the same
 * message downloadRpk sends after a successful copy.
 */
package com.norratro.ticket.rpkdata;

/** Task that runs the RPK check on an update notification */
final class UpdateBroadcastTask implements Runnable {

	/** Receiver of the update notification */
	final UpdateReceiver receiver;

	/** Constructor */
	UpdateBroadcastTask(UpdateReceiver receiver) {
		this.receiver = receiver;
	}

	/** Send the RPK check message */
	@Override
	public final void run() {
		this.receiver.loader.handler.sendEmptyMessage(70);
	}
}
