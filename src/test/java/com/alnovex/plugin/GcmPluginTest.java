/*
 * Registers with GCM through GcmPlugin and checks, in order, the messages it sends to Unity. They
 * are read from the "UnityPlayer" log, where UnitySendMessage writes each as
 * object.method(message).
 */
package com.alnovex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pnixgames.high5.CustomActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GcmPluginTest {
	private Activity activity;

	@Before
	public void setUp() {
		GcmPlugin.main_activity = null;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activity = Robolectric.buildActivity(CustomActivity.class).setup().get();
	}

	/**
	 * Initializes and registers, idles so any registration work on the main looper finishes, then
	 * collects every logged Unity message in order.
	 */
	private List<String> register(String senderId) {
		GcmPlugin plugin = GcmPlugin.getInstance();
		plugin.Initialize(activity);
		plugin.RegisterID(senderId, "Game", "OnId", "OnEnd");
		Example.idle();
		List<String> sent = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UnityPlayer")) {
			sent.add(item.msg);
		}
		return sent;
	}

	@Test
	public void sendsTheRegistrationIdThenTheEnd() {
		Example.installPlayServices(activity);
		List<String> sent = register("42");
		assertEquals(2, sent.size());
		// The registration id holds the package name, so only the message's shape is checked.
		assertTrue(sent.get(0), sent.get(0).matches("Game\\.OnId\\(.+\\)"));
		assertEquals("Game.OnEnd()", sent.get(1));
	}

	@Test
	public void aRejectedSenderSendsOnlyTheError() {
		Example.installPlayServices(activity);
		// register throws IOException("INVALID_SENDER") for any sender id that isn't all digits,
		// so the success message is never sent.
		List<String> sent = register("not-a-number");
		assertEquals(1, sent.size());
		assertEquals("Game.OnEnd(Error:INVALID_SENDER)", sent.get(0));
	}

	@Test
	public void withoutPlayServicesNothingIsSent() {
		// Play services aren't installed in this test, so the availability check returns
		// SERVICE_MISSING and no message reaches Unity.
		assertEquals(0, register("42").size());
	}
}
