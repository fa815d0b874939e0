/*
 * A Runnable built from a Context and an order string, which it keeps in fields for use by its run
 * method.
 */
package com.sina.alex.sinapaypluginsumsang.object;

import android.content.Context;
import android.os.Handler;

public class AliSdkRunnable implements Runnable{

    private Context activity;
    private Handler handler;
    private String orderInfo;

    public AliSdkRunnable(Context activity,String orderInfo){
        this.activity = activity;
        this.orderInfo = orderInfo;
    }
    @Override
    public void run() {

    }
}
