/*
 * Entry point that takes an order string from the orderInfo extra and has
 * WelcomeActivityChildRunnable process it into dataManager on a background thread. The runnable
 * reports through main_thread_handler: 1 means success, 0 an environment error and 2 a failed
 * request. On success it opens PayListActivity. Every failure, including a missing orderInfo,
 * shows a toast, waits two seconds, broadcasts the matching orderState and finishes.
 */
package com.sina.alex.sinapaypluginsumsang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.widget.Toast;

import com.sina.alex.sinapaypluginsumsang.object.DataManager;
import com.sina.alex.sinapaypluginsumsang.object.WelcomeActivityChildRunnable;

public class WelcomeActivity extends Activity {
	/**
	 * Filled in by the runnable, then passed whole to PayListActivity as DATA_MANAGER.
	 */
	private DataManager dataManager = new DataManager();
	private Activity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		context = this;

		// 参数初始化
		String strOrderInfo = null;
		Intent intent = getIntent();
		if (null != intent) {
			Bundle extras = intent.getExtras();
			if (null != extras)
				strOrderInfo = extras.getString("orderInfo");
		}
		// main_thread_handler is declared below, but field initializers run at construction before
		// onCreate, so it is non-null here.
		if (null != strOrderInfo) {
			// 将请求的任务包装为一个小线程
			new Thread(new WelcomeActivityChildRunnable(strOrderInfo,
					dataManager, main_thread_handler, this)).start();
		} else {
			Toast.makeText(context, "参数传递错误！", Toast.LENGTH_SHORT).show();
			// The sleep runs on the main thread and blocks it for two seconds before the
			// broadcast.
			try {
				/* 休眠2秒钟 */
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			Intent intent0 = new Intent();
			intent0.setAction("com.sina.alex.payplugin.broadcast.sumsang");
			intent0.putExtra("orderState", "argument_error");
			sendBroadcast(intent0);
			context.finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Codes other than 0, 1 and 2 are ignored and leave the welcome screen open.
	 */
	@SuppressLint("HandlerLeak")
	private Handler main_thread_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1: {
				Intent intent = new Intent(WelcomeActivity.this,
						PayListActivity.class);
				// PayListActivity reads this back with getSerializableExtra under the same key and
				// casts it to DataManager.
				intent.putExtra("DATA_MANAGER", dataManager);
				startActivity(intent);
				context.finish();
				break;
			}
			case 0: {
				Toast.makeText(context, "运行环境异常！", Toast.LENGTH_SHORT).show();
				try {
					/* 休眠2秒钟 */
					Thread.sleep(2000);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				Intent intent0 = new Intent();
				intent0.setAction("com.sina.alex.payplugin.broadcast.sumsang");
				intent0.putExtra("orderState", "system_error");
				sendBroadcast(intent0);
				context.finish();
				break;
			}
			case 2: {
				Toast.makeText(context, "请求失败！", Toast.LENGTH_SHORT).show();
				try {
					/* 休眠2秒钟 */
					Thread.sleep(2000);
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
				Intent intent0 = new Intent();
				intent0.setAction("com.sina.alex.payplugin.broadcast.sumsang");
				intent0.putExtra("orderState", "request_error");
				sendBroadcast(intent0);
				context.finish();
				break;
			}
			default:
				break;
			}
		}
	};
}
