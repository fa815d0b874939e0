/*
 * Output goes to standard output only, so the test passes whenever no exception is thrown. The
 * print helpers walk each view tree depth-first and write one line per TextView. Buttons are
 * included, since they extend TextView. Other leaf views write nothing.
 */
package com.sina.alex.sinapaypluginsumsang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in its host, Robolectric (README: the start command): opens the launcher TestPageActivity,
 * presses its button as a user would, follows the order into WelcomeActivity against the platform
 * stand-in, then opens the PayListActivity that it starts, printing each screen. Kept out of `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.start();
		TestPageActivity page = Robolectric.buildActivity(TestPageActivity.class).setup().get();
		print(page);
		Intent order = Host.testOrder(page);
		System.out.println("WelcomeActivity <- orderInfo " + order.getStringExtra("orderInfo"));
		Intent payList = Host.welcome(order);
		// Null means WelcomeActivity finished without starting PayListActivity, so the broadcast
		// states show the reason.
		if (payList == null) {
			System.out.println("orderState " + Host.orderStates());
		} else {
			print(Robolectric.buildActivity(PayListActivity.class, payList).setup().get());
		}
	}

	private static void print(Activity activity) {
		System.out.println("== " + activity.getClass().getSimpleName());
		print(shadowOf(activity).getContentView());
	}

	private static void print(View view) {
		// Checked before ViewGroup, so any TextView subclass prints its text and is not searched
		// further.
		if (view instanceof TextView) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			// Children print in layout order, recursing into nested groups.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
