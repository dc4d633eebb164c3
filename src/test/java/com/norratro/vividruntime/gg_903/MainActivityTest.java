/*
 * Tests the launcher activity end to end under Robolectric, against a local Python HTTP server
 * that serves the stubs folder. Tests press OK on the alerts through ok and check saved values,
 * files and started intents, saving under a null user ID to match activities launched without the
 * extra.
 */
package com.norratro.vividruntime.gg_903;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.norratro.ticket.rpkdata.GameDataRPKUpdateCheckService;
import com.norratro.utils.android.PreferenceUtil;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The app's jobs */
@RunWith(RobolectricTestRunner.class)
public final class MainActivityTest {

	/** APK key and RPK key */
	static final String APK = "market://details?id=com.norratro.vividruntime.gg_903", RPK = "http://localhost:8903/data.rpk";

	/** Stub server, or null */
	Process server;

	/** Start the stub server */
	void serve() throws Exception {
		this.server = new ProcessBuilder("python3", "-u", "-m", "http.server", "8903", "-d", "stubs").start();
		// Waits for the first byte the unbuffered server prints, so requests are not sent before
		// it listens.
		this.server.getInputStream().read();
	}

	/** Stop the stub server */
	@After
	public void stop() throws Exception {
		if (this.server != null) {
			// destroyForcibly and waitFor free the port before the next test serves again.
			this.server.destroyForcibly().waitFor();
		}
	}

	/** Press OK on the next alert and give its message */
	static String ok() throws Exception {
		// Polls up to 100 times at 50 ms, about five seconds, idling the main looper so posted
		// messages run.
		for (int i = 0; i < 100; i++, Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
			// A ProgressDialog is also an AlertDialog, so the wait screen has to be skipped here.
			if (alert != null && alert.isShowing() && !(alert instanceof ProgressDialog)) {
				alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return shadowOf(alert).getMessage().toString();
			}
		}
		// Null means no alert appeared within the wait, which updateCheck asserts after destroy.
		return null;
	}

	/** Start the launcher activity */
	static MainActivity launch() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Run the update check service */
	static void check(android.content.Intent start) throws Exception {
		var service = Robolectric.buildService(GameDataRPKUpdateCheckService.class, start).create().startCommand(0, 1).get();
		// Waits until the service stops itself, which the test takes as the end of the background
		// check.
		while (!shadowOf(service).isStoppedBySelf()) {
			Thread.sleep(50);
		}
	}

	/** RPK check */
	@Test
	public void rpkCheck() throws Exception {
		var activity = launch();
		// Nothing is saved yet, so the check takes the no-update path.
		assertEquals("No update.", ok());
		PreferenceUtil.save(activity, RPK, "true", null);
		launch();
		// The flag is true but no server runs yet, so the download fails.
		assertEquals("Communication failed.", ok());
		this.serve();
		launch();
		assertEquals("No update.", ok());
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog instanceof ProgressDialog));
		// mismatch returns -1 only when both files are identical.
		assertEquals(-1, Files.mismatch(new File("stubs/data.rpk").toPath(), new File(activity.getDir("rpk", 0), "data.rpk").toPath()));
		// A version name the test expects to differ from the installed one.
		PreferenceUtil.save(activity, APK, "1.1", null);
		activity = launch();
		assertEquals("Please update the app.", ok());
		assertEquals(APK, shadowOf(activity).getNextStartedActivity().getDataString());
		assertTrue(activity.isFinishing());
	}

	/** Update check */
	@Test
	public void updateCheck() throws Exception {
		var activity = launch();
		ok();
		var start = shadowOf(activity).getNextStartedService();
		check(start);
		assertNotNull(PreferenceUtil.load(activity, start.getStringExtra("dateKey"), null));
		// Without a server the check still saves its date but broadcasts nothing.
		assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());
		this.serve();
		check(start);
		assertEquals("true", PreferenceUtil.load(activity, RPK, null));
		assertEquals("Please update the app.", ok());
		activity.manager.destroy();
		check(start);
		// Once the receiver is unregistered, the test expects no alert within the wait.
		assertNull(ok());
	}

	/** Uninstall */
	@Test
	public void uninstall() throws Exception {
		var activity = launch();
		ok();
		File data = new File(activity.getDir("rpk", 0), "data.rpk"), other = new File(data.getParent(), "other");
		// other is not named after the RPK address, so only a full uninstall removes it.
		assertTrue(data.createNewFile() && other.createNewFile());
		activity.manager.uninstallRpk(false);
		assertEquals("RPK data deleted.", ok());
		assertTrue(activity.isFinishing() && other.exists() && !data.exists());
		activity.manager.uninstallRpk(true);
		assertEquals("All RPK data deleted.", ok());
		assertFalse(other.exists());
	}
}
