/*
 * Lets the user pick a payment channel for an order handed over by WelcomeActivity, starts the
 * payment, and reports the outcome by broadcast. onCreate reads the DataManager extra and shows
 * the app name, type and amount. The three channel buttons store their choice in
 * dataManager.choosenPaymentTag and swap the checked and unchecked backgrounds. The pay button
 * opens a progress dialog and runs PayListActivityChildRunnable on a new thread with handler, and
 * handler then drives the next step by message code. Every ending path (success, cancel button,
 * back) sends the same "sumsang" broadcast with an orderState extra.
 */
package com.sina.alex.sinapaypluginsumsang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.app.sdk.AliPay;
import com.sina.alex.sinapaypluginsumsang.object.DataManager;
import com.sina.alex.sinapaypluginsumsang.object.PayInfo;
import com.sina.alex.sinapaypluginsumsang.object.PayListActivityChildRunnable;

import java.io.IOException;

public class PayListActivity extends Activity {
	public String testStr = "null";
	private DataManager dataManager;
	private Activity context;
	private Button pay_btn, alisdk_imgbtn, aliweb_imgbtn, onlinebank_imgbtn,
			cancel_btn;
	private Resources resources;
	private PayInfo[] paymentList;
	private TextView txt1, txt2, txt3;
	private IntentFilter intentFilter;
	private FinishReceiver finishReceiver;
	/**
	 * Progress dialog created by the pay button; handler cases 0 to 7 dismiss it, so those
	 * messages must only arrive after a pay click has set it.
	 */
	private Dialog pd;
	// to refer the instance of this activity self
	private PayListActivity itself;
	/**
	 * Passed to AliPay as its handler; it ignores every message, so the SDK outcome is read only
	 * from the return value of pay().
	 */
	@SuppressLint("HandlerLeak")
	private Handler h = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}
	};

	/**
	 * Runs step codes on the main thread, sent by PayListActivityChildRunnable, the Alipay thread,
	 * onActivityResult and FinishReceiver: 0 and 7 are failures shown as toasts, 1 to 3 launch the
	 * chosen channel, 4 and 5 only close the dialog, 6 offers to install a package, and 8 reports
	 * success.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6: {
				pd.dismiss();
				AlertDialog.Builder ab = new AlertDialog.Builder(context);
				ab.setTitle("温馨提示");
				ab.setMessage("您的手机尚未安装网银支付插件，点击确定安装");
				ab.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// 文件授权，使安装程序可读
								String[] command = { "chmod", "644",
										cachePath };
								// cachePath must already hold the file path when code 6 is sent;
								// an exec failure is only printed, and the installer is launched
								// anyway.
								Runtime runtime = Runtime.getRuntime();
								try {
									runtime.exec(command);
								} catch (IOException e) {
									e.printStackTrace();
								}
								// 暂停两秒，等待授权结束
								try {
									Thread.sleep(2 * 1000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
								Intent intent = new Intent(
										Intent.ACTION_VIEW);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.setDataAndType(Uri
										.parse("file://"
												+ cachePath),
										"application/vnd.android.package-archive");
								context.startActivity(intent);
							}
						});
				ab.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						});
				ab.show();
				break;
			}
			case 7: {
				pd.dismiss();
				Toast.makeText(context, "系统检测错误，请尝试其他支付方式", Toast.LENGTH_SHORT).show();
				break;
			}
			case 0: {
				pd.dismiss();
				Toast.makeText(context, "订单请求失败，请尝试其他支付方式", Toast.LENGTH_SHORT).show();
				break;
			}
			case 3: {
				pd.dismiss();
				// Opens AliWebActivity with the payment URL; a result code of 1 from it is treated
				// as success in onActivityResult.
				Intent intent = new Intent(context,
						AliWebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("url", dataManager.payURL);
				intent.putExtras(bundle);
				startActivityForResult(intent, 0);
			}
				break;
			case 1: {
				pd.dismiss();

				// AliPay.pay blocks, so it runs off the main thread, and success is posted back as
				// code 8 instead of being handled here.
				new Thread() {
					@Override
					public void run() {
						AliPay aliPay = new AliPay(context, h);
						String result = aliPay.pay(dataManager.payURL);
						// Success means the four characters right after the first '{' are 9000:
						// for "resultStatus={9000};..." the text after '{' starts "9000}", and its
						// first four match. With no '{', indexOf gives -1, so the check starts at
						// index 0. Any other status leaves the page open with no broadcast.
						if (result != null
								&& result.substring(result.indexOf("{") + 1)
										.substring(0, 4).equals("9000")) {
							handler.sendEmptyMessage(8);
						}
					}
				}.start();
				break;
			}
			case 2: {
				pd.dismiss();

				Log.d("url", dataManager.payURL);
				Intent intent2 = new Intent();
				intent2.setAction(Intent.ACTION_VIEW);
				// Launches the separate online bank app by explicit component with the URL; its
				// result code 1 counts as success in onActivityResult.
				intent2.setComponent(new ComponentName(
						"com.sina.alex.onlinebank",
						"com.sina.alex.onlinebank.MainActivity"));
				Bundle bundle2 = new Bundle();
				bundle2.putString("url", dataManager.payURL);
				intent2.putExtras(bundle2);
				startActivityForResult(intent2, 0);
			}
				break;
			case 4: {
				pd.dismiss();
			}
				break;
			case 5: {
				pd.dismiss();
			}
				break;
			// Shared success path for the Alipay thread, onActivityResult and FinishReceiver: it
			// broadcasts orderState done and closes the page, without touching pd.
			case 8: {
				Intent intent0 = new Intent();
				intent0.setAction("com.sina.alex.payplugin.broadcast.sumsang");
				intent0.putExtra("orderState", "done");
				sendBroadcast(intent0);
				finish();
				break;
			}
			default:
				break;
			}
		}

	};
	/**
	 * Path of the package file offered for install by code 6; nothing shown in this class assigns
	 * it.
	 */
	public String cachePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_list);

		context = this;
		itself = this;
		pay_btn = (Button) findViewById(R.id.pay_btn);
		alisdk_imgbtn = (Button) findViewById(R.id.alisdkButton);
		aliweb_imgbtn = (Button) findViewById(R.id.aliwebButton);
		onlinebank_imgbtn = (Button) findViewById(R.id.onlineBankButton);
		resources = getResources();
		// Any sender of the finish action ends this page through code 8, that is as a successful
		// payment; the receiver is exported and is unregistered in onDestroy.
		intentFilter = new IntentFilter("com.sina.alex.payplugin.broadcast.finish");
		finishReceiver = new FinishReceiver();
		registerReceiver(finishReceiver, intentFilter, Context.RECEIVER_EXPORTED);
		// Requires the DATA_MANAGER extra from WelcomeActivity; without it dataManager is null and
		// the next line throws.
		dataManager = (DataManager) getIntent().getSerializableExtra(
				"DATA_MANAGER");
		// Starts with the Alipay SDK channel chosen, so paying without touching a channel button
		// uses it.
		dataManager.choosenPaymentTag = DataManager.ALIPAY_SDK;
		paymentList = dataManager.paymentList;
		// set other views
		txt1 = (TextView) findViewById(R.id.textView1);
		txt2 = (TextView) findViewById(R.id.textView2);
		txt3 = (TextView) findViewById(R.id.textView3);
		txt1.setText(dataManager.appName);
		txt2.setText("类型：" + dataManager.appType);
		// orderAmt is parsed as a number and divided by 100 for display: "150" shows as 1.5 and
		// "1" as 0.01. A non-numeric value throws NumberFormatException here.
		String orderAmt = Double.parseDouble(dataManager.orderAmt) / 100 + "";
		txt3.setText(orderAmt);
		// set click listeners
		cancel_btn = (Button) findViewById(R.id.cancel_btn);
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction("com.sina.alex.payplugin.broadcast.sumsang");
				intent.putExtra("orderState", "cancel");
				sendBroadcast(intent);
				finish();
			}
		});
		// Each channel button sets the tag on the dataManager that the pay runnable receives, and
		// marks only itself checked.
		alisdk_imgbtn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				dataManager.choosenPaymentTag = DataManager.ALIPAY_SDK;
				alisdk_imgbtn.setBackground(resources
						.getDrawable(R.drawable.btn_checked));
				aliweb_imgbtn.setBackground(resources
						.getDrawable(R.drawable.btn_unchecked));
				onlinebank_imgbtn.setBackground(resources
						.getDrawable(R.drawable.btn_unchecked));
			}
		});
		aliweb_imgbtn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				dataManager.choosenPaymentTag = DataManager.ALIPAY_ACCOUNT;
				alisdk_imgbtn.setBackground(resources
						.getDrawable(R.drawable.btn_unchecked));
				aliweb_imgbtn.setBackground(resources
						.getDrawable(R.drawable.btn_checked));
				onlinebank_imgbtn.setBackground(resources
						.getDrawable(R.drawable.btn_unchecked));
			}
		});
		onlinebank_imgbtn.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				dataManager.choosenPaymentTag = DataManager.ONLINE_BANK;
				alisdk_imgbtn.setBackground(resources
						.getDrawable(R.drawable.btn_unchecked));
				aliweb_imgbtn.setBackground(resources
						.getDrawable(R.drawable.btn_unchecked));
				onlinebank_imgbtn.setBackground(resources
						.getDrawable(R.drawable.btn_checked));
			}
		});
		pay_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Indeterminate and not cancelable, so it stays up until the handler gets a code
				// that dismisses it.
				pd = ProgressDialog.show(context, "通讯中...", "请稍后..",
						true, false);
				// context and itself are the same instance. As far as this class shows, the
				// runnable reports back only through handler messages.
				new Thread(new PayListActivityChildRunnable(dataManager,
						handler, context, itself)).start();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Pairs with registerReceiver in onCreate; without it the receiver would leak once the
		// page closes.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back reports cancel exactly as the cancel button does, so the caller always hears an
		// outcome.
		Intent intent = new Intent();
		intent.setAction("com.sina.alex.payplugin.broadcast.sumsang");
		intent.putExtra("orderState", "cancel");
		sendBroadcast(intent);
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 from AliWebActivity or the online bank app means success. requestCode
		// is ignored, and any other result leaves the page open for another try.
		switch (resultCode) {
		// 支付成功
		case 1:
			handler.sendEmptyMessage(8);
			break;
		default:
			break;
		}
	}

	public class FinishReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Routes an external finish broadcast through the same code 8 success path.
			handler.sendEmptyMessage(8);
		}

	}
}
