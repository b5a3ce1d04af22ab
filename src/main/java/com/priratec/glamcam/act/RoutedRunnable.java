/*
 * Runs one of five tasks chosen by kind; the target must be the class that its kind casts to.
 */
package com.priratec.glamcam.act;

import com.google.firebase.messaging.FirebaseMessaging;
import com.priratec.glamcam.network.websocket.WebSocketManager;
import com.priratec.glamcam.tcontent.LiveTContent;
import com.priratec.glamcam.util.Utils;
import com.twilio.video.ScreenCapturer;

public final class RoutedRunnable implements Runnable {

	public RoutedRunnable(int selector, Object ctx) {
		kind = selector;
		target = ctx;
	}

	@Override
	public void run() {
		switch(kind) {
			case 0: {
				ActConnectivity connectivity = (ActConnectivity)target;
				// The connection is checked when the task runs, not when it was created, so a link
				// that is connected again by then does not trigger onDisconnected.
				if(!WebSocketManager.getInstance().isConnected())
					connectivity.onDisconnected();
				break;
			}
			case 1: {
				ActIntro intro = (ActIntro)target;
				// Starts the socket connection and shows progress, then asks Firebase Messaging
				// for the device token asynchronously; ApiTaskListener receives the completed
				// task.
				WebSocketManager.getInstance().connect();
				Utils.showProgress(intro);
				FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new ApiTaskListener(intro));
				break;
			}
			case 2: ActVideoChat.updateTimer((ActVideoChat)target); break;
			case 3: LiveTContent.scrollToTop((LiveTContent)target); break;
			default: ScreenCapturer.a((ScreenCapturer)target); break;
		}
	}

	private final int kind;
	private final Object target;
}
