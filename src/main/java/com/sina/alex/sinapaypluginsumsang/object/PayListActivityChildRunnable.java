/*
 * Confirms the order on a worker thread and turns the confirm result into a message code for the
 * handler. For result 2, it looks for an installed online-bank package. If that package is
 * missing, it copies the bundled asset APK into the cache directory, stores the path in the
 * activity's cachePath and posts 6, or 7 if the copy fails.
 */
package com.sina.alex.sinapaypluginsumsang.object;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Handler;
import android.util.Log;

import com.sina.alex.sinapaypluginsumsang.PayListActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class PayListActivityChildRunnable implements Runnable {

	private DataManager dataManager;
	private Handler handler;
	private Context threadContext;
	private PayListActivity it;

	public PayListActivityChildRunnable(DataManager dataObj, Handler handler,
			Context threadContext, PayListActivity it) {
		this.dataManager = dataObj;
		this.handler = handler;
		this.threadContext = threadContext;
		this.it = it;
	}

	@Override
	public void run() {
		int confirmResult = 0;
		try{
			confirmResult = dataManager.orderConfirm(threadContext);  
		}
		catch( Exception e ){
			e.printStackTrace();
			// A thrown exception posts 0, the same code as the null pay URL result, so the handler
			// gets the same message for both.
			handler.sendEmptyMessage( 0 );
			return;
		}
		// Results 1, 3, 4 and 5 are forwarded unchanged as message codes; a result matching no
		// case posts no message.
		switch( confirmResult ){
			case DataManager.ERROR_ORDER_CONFIRM_NULL_PAYURL:{
				handler.sendEmptyMessage( 0 );
				break;
				}
			case 1:{
				handler.sendEmptyMessage( 1 );
				break;
				}
			case 2:{
				boolean sinaFlag = false;
				List<PackageInfo> packageList = threadContext.getPackageManager().getInstalledPackages(0);
				for( int x = 0; x < packageList.size(); x++ ){
					PackageInfo packageInfo = packageList.get( x );
					// The package name is matched exactly but ignoring case, and the scan stops at
					// the first match.
					if( packageInfo.packageName.equalsIgnoreCase("com.sina.alex.onlinebank") ){
						sinaFlag = true;
						break;
					}
				}
				if( !sinaFlag ){
					// Online bank app is not installed: copy the bundled APK into the cache dir
					try{
						File dir = threadContext.getCacheDir();
						String apkpath = dir.getAbsolutePath() + "/temp.apk";
						
						AssetManager assetMgr = threadContext.getAssets(); 
						try( InputStream input = assetMgr.open("OnlineBank.apk") ){
						File file = new File( apkpath );
			     		// If temp.apk already exists, createNewFile returns false and the stream
			     		// below truncates the file, so each copy replaces the earlier one.
			     		file.createNewFile();
			     		try( FileOutputStream fos = new FileOutputStream( file ) ){
			     		byte[] temp = new byte[ 1024 ];
			     		int i = 0;
			    		while( ( i = input.read( temp ) ) > 0 ){
			    			fos.write(temp, 0, i);
			    		}
			    		}
						}
						
						threadContext.getPackageManager().getPackageArchiveInfo( apkpath, PackageManager.GET_META_DATA );
						// The path is stored on the activity before message 6 is sent, so whatever
						// handles 6 can find the copied file there.
						it.cachePath = apkpath;
						handler.sendEmptyMessage( 6 );
					}
					catch( Exception e ){
						Log.d( "trace", e.getStackTrace().toString() );
						Log.d( "error", e.toString() );
						// Any failure while opening, copying or reading the archive posts 7
						// instead of 6.
						handler.sendEmptyMessage( 7 );
					}					
				}
				else{
					handler.sendEmptyMessage( 2 );					
				}
				break;
				}
			case 3:{
				handler.sendEmptyMessage( 3 );
				break;
				}
			case 4:{
				handler.sendEmptyMessage( 4 );
				break;
				}
			case 5:{
				handler.sendEmptyMessage( 5 );
				break;
				}
		}
	}
}
