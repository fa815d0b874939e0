/*
 * Robolectric tests of PayListActivity. setUp runs a full order through the test page and
 * WelcomeActivity against PlatformServer, keeps the resulting intent and its DataManager, and
 * opens the pay list. Tests press method and pay buttons and wait on the main looper for whatever
 * paying starts. They feed results back with receiveResult and read orderState broadcasts through
 * Host. AliPay records the last order string and answers paid or unpaid as setPaid says.
 */
package com.sina.alex.sinapaypluginsumsang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.android.app.sdk.AliPay;
import com.sina.alex.sinapaypluginsumsang.object.DataManager;
import com.sina.alex.sinapaypluginsumsang.util.Base64;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.security.Signature;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private Intent payIntent;
	private DataManager data;
	private PayListActivity payList;

	@Before
	public void setUp() throws Exception {
		Host.start();
		payIntent = Host.welcome(Host.testOrder(Robolectric.buildActivity(TestPageActivity.class).setup().get()));
		// Tests read choosenPaymentTag and set the session id through this object, so they rely on
		// it being the same instance the activity reads.
		data = (DataManager) payIntent.getSerializableExtra("DATA_MANAGER");
		payList = Robolectric.buildActivity(PayListActivity.class, payIntent).setup().get();
	}

	private void click(int id) {
		payList.findViewById(id).performClick();
	}

	private boolean checked(int id) {
		// A selected method button has the btn_checked drawable as its background, and the shadow
		// reports which resource made it.
		return shadowOf(payList.findViewById(id).getBackground()).getCreatedFromResId() == R.drawable.btn_checked;
	}

	private IntentForResult pay(int method) throws Exception {
		click(method);
		click(R.id.pay_btn);
		// A one-element array lets the lambda store what it found.
		IntentForResult[] started = new IntentForResult[1];
		// passes over the activities that placing the order started with no request code
		Host.idleUntil(() -> (started[0] = shadowOf(payList).getNextStartedActivityForResult()) != null
				&& started[0].requestCode == 0);
		return started[0];
	}

	@Test
	public void showsOrderAndChoosesMethod() {
		assertEquals("新炫刊", ((TextView) payList.findViewById(R.id.textView1)).getText().toString());
		assertEquals("类型：炫刊", ((TextView) payList.findViewById(R.id.textView2)).getText().toString());
		// The order amount "1" is shown as 0.01.
		assertEquals("0.01", ((TextView) payList.findViewById(R.id.textView3)).getText().toString());
		int[] buttons = {R.id.alisdkButton, R.id.aliwebButton, R.id.onlineBankButton};
		String[] tags = {"alipaySDK", "alipayAccount", "onlineBank"};
		// Walking from the last button to the first means every press moves the selection away
		// from another button. After each press only button i is checked, and the tag is tags[i].
		for (int i = 2; i >= 0; i--) {
			click(buttons[i]);
			assertEquals(tags[i], data.choosenPaymentTag);
			for (int j = 0; j < 3; j++) {
				assertEquals(i == j, checked(buttons[j]));
			}
		}
	}

	@Test
	public void cancelAndBackBroadcastCancel() {
		// Cancel on this screen and back on a second screen built from the same intent must each
		// broadcast cancel.
		click(R.id.cancel_btn);
		assertTrue(payList.isFinishing());
		PayListActivity other = Robolectric.buildActivity(PayListActivity.class, payIntent).setup().get();
		other.onBackPressed();
		assertTrue(other.isFinishing());
		assertEquals("[cancel, cancel]", Host.orderStates().toString());
	}

	@Test
	public void alipaySdkSignsOrderAndBroadcastsDoneOnlyWhenPaid() throws Exception {
		// Both fields are static, so they are reset first. Pay is pressed without choosing a
		// method, so this relies on alipaySDK being selected by default.
		AliPay.setPaid(false);
		AliPay.lastOrderInfo = null;
		click(R.id.pay_btn);
		Host.idleUntil(() -> AliPay.lastOrderInfo != null);
		String order = AliPay.lastOrderInfo;
		int signAt = order.indexOf("&sign=\"");
		// +7 skips the seven characters of &sign=" and the value runs to the next quote.
		String sign = order.substring(signAt + 7, order.indexOf('"', signAt + 7));
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(Host.merchant.getPublic());
		// The signature covers everything before &sign=, as UTF-8.
		verifier.update(order.substring(0, signAt).getBytes("UTF-8"));
		// The sign is URL-decoded before Base64 decoding, because the order string carries it
		// URL-encoded.
		assertTrue(verifier.verify(Base64.decode(URLDecoder.decode(sign, "UTF-8"))));
		// 0.01 is orderAmt "1" moved two places left by the server.
		assertTrue(order.contains("out_trade_no=\"" + data.orderNum + "\"") && order.contains("total_fee=\"0.01\""));
		// With an unpaid answer, waiting and running the looper must leave the screen open:
		// nothing is reported without payment.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(payList.isFinishing());

		AliPay.setPaid(true);
		click(R.id.pay_btn);
		// The second press gets status 9000 and the screen finishes. Across both attempts only one
		// orderState, done, is sent.
		Host.idleUntil(payList::isFinishing);
		// Reset before the assert, so a failure there does not leave the static flag set for later
		// tests.
		AliPay.setPaid(false);
		assertEquals("[done]", Host.orderStates().toString());
	}

	@Test
	public void alipayWebPageReturnsSuccess() throws Exception {
		IntentForResult started = pay(R.id.aliwebButton);
		String url = started.intent.getStringExtra("url");
		// The server builds this URL from the Host header it received, which names pay.example,
		// and from the order number.
		assertTrue(url.startsWith("http://pay.example/platform/pay.php?paymentTag=alipayAccount&orderNum=test"));
		AliWebActivity web = Robolectric.buildActivity(AliWebActivity.class, started.intent).setup().get();
		WebView view = (WebView) web.findViewById(R.id.aliWebView);
		assertEquals(url, shadowOf(view).getLastLoadedUrl());
		// A URL without result=success returns false and leaves the page open.
		assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url + "&step=2"));
		assertFalse(web.isFinishing());
		// The client is called directly, because the shadow WebView only records the URLs it is
		// given.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "http://merchant.example/back?result=success");
		assertTrue(web.isFinishing());
		assertEquals(1, shadowOf(web).getResultCode());
		// Hands PayListActivity result code 1, as AliWebActivity would return. The activity must
		// then finish and broadcast done.
		shadowOf(payList).receiveResult(started.intent, 1, null);
		Host.idleUntil(payList::isFinishing);
		assertEquals("[done]", Host.orderStates().toString());
	}

	@Test
	public void installedBankAppGetsUrlAndReturnsDone() throws Exception {
		PackageInfo bank = new PackageInfo();
		bank.packageName = "com.sina.alex.onlinebank";
		// Registers a package under this name so that the bank app counts as installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(bank);
		IntentForResult started = pay(R.id.onlineBankButton);
		// The intent names the bank app's MainActivity by explicit class.
		assertEquals("com.sina.alex.onlinebank.MainActivity", started.intent.getComponent().getClassName());
		assertTrue(started.intent.getStringExtra("url").startsWith("http://pay.example/platform/pay.php?paymentTag=onlineBank"));
		shadowOf(payList).receiveResult(started.intent, 1, null);
		Host.idleUntil(payList::isFinishing);
		assertEquals("[done]", Host.orderStates().toString());
	}

	@Test
	public void missingBankAppIsOfferedForInstall() throws Exception {
		click(R.id.onlineBankButton);
		click(R.id.pay_btn);
		// Skips the ProgressDialog shown while the order is sent and waits for the install prompt.
		Host.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		// With no bank app installed, paying writes an apk into the cache as temp.apk, and its
		// content begins with this text.
		File apk = new File(payList.getCacheDir(), "temp.apk");
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").startsWith("Placeholder for the online bank app"));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		Host.idleUntil(() -> (install[0] = shadowOf(payList).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		// A file URI to the cached apk, with the package-archive MIME type.
		assertEquals("file://" + apk.getAbsolutePath(), install[0].getDataString());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The cached apk must not be writable by other users.
		assertFalse(Files.getPosixFilePermissions(apk.toPath()).contains(PosixFilePermission.OTHERS_WRITE));
	}

	@Test
	public void finishBroadcastBroadcastsDone() throws Exception {
		// A broadcast sent from outside must make the screen finish and report done.
		payList.sendBroadcast(new Intent("com.sina.alex.payplugin.broadcast.finish"));
		Host.idleUntil(payList::isFinishing);
		assertEquals("[done]", Host.orderStates().toString());
	}

	@Test
	public void refusedConfirmShowsToast() throws Exception {
		// The server knows no session by this id, so it refuses OrderConfirm with 1003. The screen
		// must stay open and show this toast.
		data.setSessionId("unknown");
		click(R.id.pay_btn);
		Host.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("订单请求失败，请尝试其他支付方式", ShadowToast.getTextOfLatestToast());
		assertFalse(payList.isFinishing());
	}
}
