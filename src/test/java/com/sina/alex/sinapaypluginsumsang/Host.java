/*
 * Helpers that drive the app inside Robolectric. start() must run before any activity is built. It
 * makes one PlatformServer and one merchant key pair per JVM and routes plain HTTP to that server.
 * It also writes the server's public key, a version and the merchant's private key into the app's
 * settings. The other methods build screens, run the main looper while background work finishes,
 * and read back the app's broadcasts.
 */
package com.sina.alex.sinapaypluginsumsang;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.sina.alex.sinapaypluginsumsang.object.DataManager;
import com.sina.alex.sinapaypluginsumsang.util.Base64;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import platform.PlatformServer;

/** The host's part in a run: the platform stand-in, the settings that point the app at it, the main looper. */
public final class Host {
	/**
	 * Static so it survives from test to test. Later start() calls reuse it and only set the proxy
	 * and settings again.
	 */
	private static PlatformServer platform;
	/**
	 * Package-private so that PayTest can verify order signatures with the public half.
	 */
	static KeyPair merchant;

	/** Starts the platform stand-in once, points the test page's host at it and writes the app's settings. */
	public static void start() throws Exception {
		if (platform == null) {
			platform = new PlatformServer();
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			merchant = generator.generateKeyPair();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(platform.getPort()));
		// Settings belong to the current test's application, so they are written on every call.
		RuntimeEnvironment.getApplication()
				.getSharedPreferences(DataManager.RSA_KEY_FILE_NAME, Context.MODE_PRIVATE).edit()
				.putString(DataManager.VERSION, "1")
				.putString(DataManager.RSA_KEY_N, platform.getModulus())
				.putString(DataManager.RSA_KEY_E, platform.getExponent())
				.putString(DataManager.RSA_PRIVATE_KEY, new String(Base64.encode(merchant.getPrivate().getEncoded())))
				.commit();
	}

	/** Runs the main looper until the condition holds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		// 20-second limit. The condition is checked before any sleep, so a condition that already
		// holds returns at once. Each round sleeps 20 ms so background threads can progress, then
		// runs the tasks queued on the main looper.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Presses the test page's button as a user would and returns the intent that it starts. */
	public static Intent testOrder(TestPageActivity page) {
		page.findViewById(R.id.click_me).performClick();
		// Null when the click started no activity.
		return shadowOf(page).getNextStartedActivity();
	}

	/** Opens WelcomeActivity with the intent, waits until it finishes and returns what it started, or null. */
	public static Intent welcome(Intent intent) throws InterruptedException {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, intent).setup().get();
		// Returns only after the activity has called finish(). If it never does, idleUntil fails
		// the test after 20 seconds.
		idleUntil(welcome::isFinishing);
		return shadowOf(welcome).getNextStartedActivity();
	}

	/** The orderState of each broadcast to the caller app so far. */
	public static List<String> orderStates() {
		List<String> states = new ArrayList<>();
		// Covers every broadcast sent in this test, in order, so index 0 is the first orderState.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if ("com.sina.alex.payplugin.broadcast.sumsang".equals(intent.getAction())) {
				states.add(intent.getStringExtra("orderState"));
			}
		}
		return states;
	}
}
