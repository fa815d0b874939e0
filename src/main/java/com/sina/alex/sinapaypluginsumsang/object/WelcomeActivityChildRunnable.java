/*
 * Runs on a worker thread and reports back only through the handler, posting exactly one message
 * per run; the three DataManager calls use the same threadContext.
 */
package com.sina.alex.sinapaypluginsumsang.object;

import android.content.Context;
import android.os.Handler;

/**
 * Runs three setup steps in order, then reports 1 if all of them succeed, 0 if one throws and 2 otherwise.
 */
public class WelcomeActivityChildRunnable implements Runnable {
	
	private String orderInfo;
	private DataManager dataManager;
	private Handler handler;
	private Context threadContext;

	public WelcomeActivityChildRunnable(String orderInfo, DataManager dataObj, Handler handler,
			Context threadContext) {
		this.orderInfo = orderInfo;
		this.dataManager = dataObj;
		this.handler = handler;
		this.threadContext = threadContext;
	}

	@Override
	public void run() {
		boolean success = false;
		try{
			//初始化基本数据
			success = dataManager.initBaseData( threadContext, orderInfo );
			// Each step runs only if the one before returned true, so a false from any step skips
			// the rest and ends in message 2.
			if( success ){
				//初始化插件
				success = dataManager.initPlugin( threadContext );
				if( success ){
					//初始化订单数据
					success = dataManager.orderRequest( threadContext );
				}
			}
		}
		catch( Exception e ){
			e.printStackTrace();
			handler.sendEmptyMessage( 0 );
			return;
		}
		if( success ){
			handler.sendEmptyMessage( 1 );
		}
		else{
			handler.sendEmptyMessage( 2 );
		}
	}
}
