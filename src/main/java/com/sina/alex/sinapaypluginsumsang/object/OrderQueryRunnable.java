/*
 * A Runnable that holds a DataManager and a Handler for an order query.
 */
package com.sina.alex.sinapaypluginsumsang.object;

import android.os.Handler;

public class OrderQueryRunnable implements Runnable{

    private DataManager dataManager;

    private Handler handler;

    @Override
    public void run() {

    }
}
