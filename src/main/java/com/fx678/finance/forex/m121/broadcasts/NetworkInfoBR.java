/*
 * Listens for connectivity-change broadcasts, reads the Wi-Fi and mobile network states, and
 * passes the result to the shared UDP thread manager. If exactly one of the two networks is
 * connected, the manager's data is reset. If neither is connected, UDP is stopped. The manager is
 * used only when its static instance already exists.
 */
package com.fx678.finance.forex.m121.broadcasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fx678.finance.forex.m121.threads.UDPThreadManage;

public class NetworkInfoBR extends BroadcastReceiver {
	
	/**
	 * These are overwritten on each connectivity broadcast. A null value means the state for that
	 * network type could not be read.
	 */
	NetworkInfo.State wifiState = null;
    NetworkInfo.State mobileState = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        
        if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
        	
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            
            // A null NetworkInfo for a network type, or any other failure, is caught here, and the
            // state is left null.
            try{
	        	wifiState = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState(); 
            }catch(Exception e1){
            	wifiState = null;
            }
            try{
            	mobileState = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            }catch(Exception e1){
            	mobileState = null;
            }

            // If Wi-Fi and mobile are both connected, none of the three branches matches and the
            // manager is not called.
            if(mobileState!=null && NetworkInfo.State.CONNECTED==mobileState && (wifiState!=null && NetworkInfo.State.CONNECTED!=wifiState || wifiState==null)){
            	if(UDPThreadManage.instance!=null)
        			UDPThreadManage.getInstance().resetData();
            	
           }else if(wifiState!=null && NetworkInfo.State.CONNECTED==wifiState && (mobileState!=null && NetworkInfo.State.CONNECTED!=mobileState || mobileState==null)){
        	   if(UDPThreadManage.instance!=null)
       			UDPThreadManage.getInstance().resetData();
           }else if((wifiState!=null && NetworkInfo.State.CONNECTED!=wifiState || wifiState==null) && (mobileState!=null && NetworkInfo.State.CONNECTED!=mobileState || mobileState==null)){
        	   if(UDPThreadManage.instance!=null){
        			   UDPThreadManage.getInstance().stopUDP();
           	   }
           } 
           
        }
       
    }
}
