package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the Alipay payment SDK, which can't be had here; it makes no payment. pay() records the
 * order string it is given and answers unpaid (a status other than 9000 after the first '{'), unless a
 * test's own call to setPaid(true) makes it answer paid.
 */
public class AliPay {
	private static volatile boolean paid = false;
	public static volatile String lastOrderInfo;

	public AliPay(Activity activity, Handler handler) {
	}

	public static void setPaid(boolean value) {
		paid = value;
	}

	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		// Returns at once; the real SDK first shows its payment screen.
		return "resultStatus={" + (paid ? "9000" : "4000") + "};memo={};result={" + orderInfo + "}";
	}
}
