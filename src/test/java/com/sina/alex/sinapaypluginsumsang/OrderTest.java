/*
 * Robolectric tests of the ordering step. setUp starts the host, presses the test page's button
 * and keeps the intent it starts. Each test then hands that intent, a changed copy or a hand-built
 * one to WelcomeActivity. It checks either the PayListActivity intent with its DataManager, or the
 * orderState broadcasts. Two tests instead check the welcome menu and AliPluginActivity's layout.
 */
package com.sina.alex.sinapaypluginsumsang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import com.sina.alex.sinapaypluginsumsang.object.DataManager;
import com.sina.alex.sinapaypluginsumsang.util.EncryptUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {
	private Intent order;

	@Before
	public void setUp() throws Exception {
		Host.start();
		order = Host.testOrder(Robolectric.buildActivity(TestPageActivity.class).setup().get());
	}

	@Test
	public void testPageStartsWelcomeWithSignedOrder() {
		assertEquals(WelcomeActivity.class.getName(), order.getComponent().getClassName());
		String orderInfo = order.getStringExtra("orderInfo");
		// The signed text lies between '?' and "&sign=". For ...?a=1&sign=X it is "a=1", and X
		// must be its lowercase hex MD5.
		String query = orderInfo.substring(orderInfo.indexOf('?') + 1, orderInfo.indexOf("&sign="));
		assertTrue(orderInfo.endsWith("&sign=" + EncryptUtil.md5(query)));
	}

	@Test
	public void orderOpensPayListWithTheServersOrder() throws Exception {
		Intent payList = Host.welcome(order);
		assertEquals(PayListActivity.class.getName(), payList.getComponent().getClassName());
		// The server's OrderRequest reply copies these values from the order query it received.
		DataManager data = (DataManager) payList.getSerializableExtra("DATA_MANAGER");
		assertEquals("新炫刊", data.appName);
		assertEquals("炫刊", data.appType);
		// The amount stays "1" here; PayTest sees the same order shown as 0.01.
		assertEquals("1", data.orderAmt);
		assertEquals(3, data.paymentList.length);
		assertEquals("alipaySDK", data.paymentList[0].paymentTag);
		assertEquals("alipayAccount", data.paymentList[1].paymentTag);
		assertEquals("onlineBank", data.paymentList[2].paymentTag);
	}

	@Test
	public void wrongSignBroadcastsRequestError() throws Exception {
		// The appended digit alters only the sign value, so the server's digest check fails and it
		// refuses with 1002.
		order.putExtra("orderInfo", order.getStringExtra("orderInfo") + "0");
		assertNull(Host.welcome(order));
		assertEquals("request_error", Host.orderStates().get(0));
	}

	@Test
	public void orderInfoWithoutQueryBroadcastsSystemError() throws Exception {
		// A URL with no query at all. The expected state here is system_error, not request_error.
		assertNull(Host.welcome(new Intent().putExtra("orderInfo", "http://pay.example/platform/transfer.php")));
		assertEquals("[system_error]", Host.orderStates().toString());
	}

	@Test
	public void orderFailingAfterSetupBroadcastsOnlySystemError() throws Exception {
		// Correctly signed, so the server accepts it. But the query lacks appName, and
		// JSONObject.put with a null value leaves that key out of the reply's orderInfo. The list
		// must hold system_error alone.
		String query = "corpType=11&orderNum=test1&appType=炫刊&orderAmt=1";
		order.putExtra("orderInfo", "http://pay.example/platform/transfer.php?" + query + "&sign=" + EncryptUtil.md5(query));
		assertNull(Host.welcome(order));
		assertEquals("[system_error]", Host.orderStates().toString());
	}

	@Test
	public void noOrderInfoBroadcastsArgumentError() throws Exception {
		// An intent with no orderInfo extra at all.
		assertNull(Host.welcome(new Intent()));
		assertEquals("argument_error", Host.orderStates().get(0));
	}

	@Test
	public void welcomeMenuHoldsSettings() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// PopupMenu supplies a real Menu to inflate into without showing anything.
		Menu menu = new PopupMenu(welcome, new View(welcome)).getMenu();
		assertTrue(welcome.onCreateOptionsMenu(menu));
		assertNotNull(menu.findItem(R.id.action_settings));
	}

	@Test
	public void aliPluginShowsItsLayout() {
		AliPluginActivity plugin = Robolectric.buildActivity(AliPluginActivity.class).setup().get();
		// The content frame holds what setContentView added, so one child means the layout was
		// set.
		assertEquals(1, ((ViewGroup) plugin.findViewById(android.R.id.content)).getChildCount());
	}
}
