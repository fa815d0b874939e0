/*
 * Builds a signed test order and launches WelcomeActivity with it when the button is tapped. The
 * query string gets a random order number and is MD5-signed by EncryptUtil. The signed string is
 * then prefixed with the transfer URL and passed as the orderInfo extra.
 */
package com.sina.alex.sinapaypluginsumsang;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sina.alex.sinapaypluginsumsang.util.EncryptUtil;

import java.util.Random;

public class TestPageActivity extends Activity {
	private Context context;
	private Button click_me;
	private TextView txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_page);

		context = this;

		click_me = (Button) findViewById(R.id.click_me);
		txt = (TextView) findViewById(R.id.txt);
		click_me.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setComponent(new ComponentName(
						"com.sina.alex.sinapaypluginsumsang",
						"com.sina.alex.sinapaypluginsumsang.WelcomeActivity"));
				String u = "http://pay.example/platform/transfer.php?";
				Random r=new Random();
				// nextDouble is in [0,1), so i ranges from 0 to 99999999. For 0.00001234, i is
				// 1234 and the order number becomes test1234.
				int i=(int)(r.nextDouble()*100000000);
				String url="corpType=11&businessId=407&orderNum=test"+i+"&appName=新炫刊&appType=炫刊&orderAmt=1&orderDescription=一本炫刊&key=YOUR_SIGN_KEY";
				// The digest covers every parameter exactly as written, key included, so any
				// change to order or content changes sign; sign itself is appended after hashing.
				String sign=EncryptUtil.md5(url);
				url=url+"&sign="+sign;
				url=u+url;
				Bundle b = new Bundle();
				b.putString("orderInfo", url);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

}
