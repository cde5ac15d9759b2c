package com.lanlavo.sdk.client;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.lanlavo.sdk.core.bluetooth.BtManager;
import com.lanlavo.sdk.btclient.callback.OnBtDeviceListener;
import com.lanlavo.sdk.btclient.callback.OnBtStatusChangeListener;
import com.lanlavo.sdk.btclient.callback.OnInitStatusListener;
import com.lanlavo.sdk.btclient.model.LanlavoDevice;
import com.lanlavo.sdk.util.SdkLog;
import com.lanlavo.sdk.util.SdkUtil;

import java.util.List;

/**
 * ClassName: LanlavoApi
 * Function: Core controller class, SDK port is controlled mainly through Bluetooth Client. 
 */
public class LanlavoApi {

	static {
		// Runs once, when the class is first loaded.
		SdkUtil.registerClass(LanlavoApi.class);
	}

	/** 
	 * checkClient: checks whether the SDK is activated. 
	 * @return true if activated
	 */
	private static boolean checkClient(){
		// Guarded methods return silently when this is false; initBT returns false instead.
		return isActivated();
	}

	/** 
	 * connBT: connect the specified device. 
	 * @param device MAC address of device 
	 * @param delayTime delay time. 
	 * @param btDeviceListener Caution: It is recommended to use the OnBtDeviceListener interface. 
	 */
	public static void connBT(String device, long delayTime, OnBtDeviceListener btDeviceListener){
		if(!checkClient())return;
		// The delay is applied before the guarded connect call below.
		BtManager.getInstance().setConnDelay(delayTime);
		connBT(device, btDeviceListener);
	}

	/** 
	 * connBT: connect the specified device. 
	 * @param device MAC address of device 
	 * @param btDeviceListener  
	 */
	public static void connBT(String device, OnBtDeviceListener btDeviceListener){
		if(!checkClient())return;
		// Only devices already in the found list can be connected, so a search must come first. If
		// the list is null, the listener is not set and nothing happens.
		List<LanlavoDevice> devs = BtManager.getInstance().getFoundDevices();
		if( null != devs){
			BtManager.getInstance().setOnBtDeviceListener(btDeviceListener);
			for(int i = 0 ; i < devs.size();i++){
				// The loop does not stop at a match: each entry with this address triggers
				// connect. A null address never matches.
				if(devs.get(i).getAddress().equals(device)){
					BtManager.getInstance().connect(devs.get(i).getBtDevice());
				}
			}
		}
	}

	/** 
	 * init: SDK initialization. 
	 * @param app
	 * @param appKey
	 * @param onInitStatusListener
	 */
	public static void init(Context app, String appKey,
							  OnInitStatusListener onInitStatusListener) {

		// Not guarded by the activation check.
		ClientCore.init(app,appKey,onInitStatusListener);
	}


	/** 
	 * initBT: initializes Bluetooth. 
	 * @param app 
	 */
	public static boolean initBT(Context app){
		if(!checkClient())return false;
		BtManager.getInstance().init(app);
		// True only when a Bluetooth adapter is available after init.
		return BtManager.getInstance().getBluetoothAdapter() != null;
	}


	/** 
	 * isActivated: check if activated. @return
	 */
	private static boolean isActivated() {
		return ClientCore.isActivated();
	}

	/** 
	 * registerBT: registers Bluetooth handling with the given context. 
	 * @param context
	 */
	public static void registerBT(Context context) {
		// Not guarded by the activation check, like unregisterBT and setAutoConnect.
		BtManager.getInstance().register(context);
	}

	/**
	 * SearchBT: searches for a Bluetooth device 
	 * @param devScanListener callback listener 
	 * @param overTime Timeout. 
	 */
	public static void searchBT(OnBtDeviceListener devScanListener, int overTime){
		if(!checkClient())return;
		// The timeout is set before the listener.
		BtManager.getInstance().setSearchTimeout(overTime);
		BtManager.getInstance().setOnBtDeviceListener(devScanListener);
		BtManager.getInstance().search();
	}
	
	/** 
	 * sendImgToBT: sends image to printer.
	 * @param context
	 * @param bitmap Image bitmap 
	 * @param waitDialog Wait Dialog. 
	 * @param devScanListener  callback listener 
	 */
    public static void sendImgToBT(Context context, final Bitmap bitmap, final Dialog waitDialog, final OnBtDeviceListener devScanListener) {
        // Defaults to one copy.
        sendImgToBT(context, bitmap,waitDialog,devScanListener,1);
    }
		   
	/** 
	 * sendImgToBT: sends image to printer.
	 * @param context 
	 * @param bitmap Image bitmap 
	 * @param waitDialog Wait Dialog.  
	 * @param devScanListener  callback listener  
	 * @param copies Number of copies printed. 
	 */
		public static void sendImgToBT(Context context, final Bitmap bitmap, final Dialog waitDialog, final OnBtDeviceListener devScanListener, int copies) {
			// Logged before the activation check, so the line appears even when nothing is sent.
			SdkLog.log("sendImgToBT, copies = "+copies);
			if(!checkClient())return;
			BtManager.getInstance().sendImage(context,bitmap, waitDialog, devScanListener,copies);
	}

	/** 
	 * sendImgToBT: sends image to printer.
	 * @param context 
	 * @param bitmap Image bitmap 
	 * @param devScanListener  callback listener  
	 */
	public static void sendImgToBT(Context context, final Bitmap bitmap, final OnBtDeviceListener devScanListener) {
		// No wait dialog; one copy.
		sendImgToBT(context,bitmap,null,devScanListener);

	}
	
	/** 
	 * setAutoConnect: sets whether automatically connect to printer. 
	 * @param autoConnect 
	 */
	public static void setAutoConnect(boolean autoConnect){
		BtManager.getInstance().setAutoConnect(autoConnect);
	}

	
	/** 
	 * setOnBTStatusChanged: Listen Bluetooth status. 
	 * @param onBtStatusChangeListener 
	 */
	public static void setOnBTStatusChanged(OnBtStatusChangeListener onBtStatusChangeListener){
		if(!checkClient())return;
		BtManager.getInstance().setOnBtStatusChangeListener(onBtStatusChangeListener);
	}
	
	/** 
	 * unregisterBT: unregisters Bluetooth handling from the given context. @param context
	 */
	public static void unregisterBT(Context context){
		BtManager.getInstance().unregister(context);
	}


		
}
