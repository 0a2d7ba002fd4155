/*
 * Holds one Wi-Fi network built either from a scan result or from a saved configuration, with its
 * SSID stripped of surrounding quotes. WifiScanManager folds repeated scan entries into one item
 * with mergeScan and matchesScan, then marks saved networks with markConfigured. Display text and
 * a 0 to 3 signal level are derived from the fields.
 */
package com.motorola.notification.framework.service.bt;

import android.content.Context;

import com.motorola.notification.strings.StringResources;

public final class WifiNetworkItem {
	public static String networkType = "WifiNetwork";
	private String ssid;	
	private String address;
	/**
	 * parseSecurity gives 0 open, 1 WEP, 2 PSK or 3 EAP; configuration-only items use -1.
	 */
	private int security;
	private int signal;
	private boolean deleting;
	private boolean configured;
	private int priority;
	private boolean connecting;
	
	public synchronized boolean getConnecting() {
		return connecting;
	}
	
	/**
	 * The setters clear the other flags first, so each setter leaves at most one status flag true.
	 */
	public synchronized void setConnecting(boolean connecting) {
		clearStates();
		this.connecting = connecting;
	}
	
	public synchronized boolean getDeleting() {		
		return deleting;
	}
	public synchronized void setDeleting(boolean deleting) {		
		clearStates();
		this.deleting = deleting;
	}	
	public synchronized void setAddress(String address) {
		this.address = address;
	}
	public synchronized String getAddress() {
		return address;
	}	
	public synchronized String getSsid() {
		return ssid; 
	}	
	public synchronized String getSsidText() {				
		return ssid;
	}
	/**
	 * Deleting wins over configured, which wins over connecting; otherwise the network is
	 * available. The security name is appended unless security is -1, so a configured WEP item
	 * reads as the configured text followed by "; WEP".
	 */
	public synchronized String getStatusText(Context ctx) {
		String status;
		if (deleting) {
			status = ctx.getString(StringResources.deleting);
		} else if (configured) {
			status = ctx.getString(StringResources.configured);
		} else if (connecting) {
			status = ctx.getString(StringResources.connecting);
		} else {
			status = ctx.getString(StringResources.available);
		}
		
		// Networks known only from the configuration have no security type
		if (security != -1) {
			status += "; " + getSecurityName();
		}
		return status;	
	}
	private synchronized void clearStates() {
		deleting = false;
		configured = false;
		connecting = false;
	}
	/**
	 * A signal of 0 or Integer.MAX_VALUE counts as unknown and gives -1. For example, -70 gives
	 * 30/15 = 2, -85 gives 1, -99 gives 0, and anything at or above -55 gives 3.
	 */
	public synchronized int getSignalLevel() {
		int rtn = -1;
		if (signal != 0 && signal != Integer.MAX_VALUE) {
				
		    // Normalize the signal to an integer between 0 and 3
		    if (signal <= -100) {
		    	rtn = 0;
		    } else if (signal >= -55) {
		    	rtn = 3;
		    } else {
		    	rtn = (signal + 100) / 15;
		    }				
		}
		return rtn;
	}	
	public synchronized int getSecurity() {		
		return security;
	}
	public synchronized int getPriority() {		
		return priority;
	}
	public synchronized void setPriority(int priority) {		
		this.priority = priority;
	}		
	public synchronized boolean getConfigured() {
		return configured;
	}
	public synchronized void setConfigured(boolean configured) {
		clearStates();		
		this.configured = configured;
	}
	/**
	 * The checks run in order WEP, PSK, EAP, so a string containing both PSK and EAP gives 2; one
	 * containing none gives 0.
	 */
	public synchronized static int parseSecurity(String chars) {
		int security = 0;
		if (chars.contains("WEP")) {
			security = 1;
		} else if (chars.contains("PSK")) {
			security = 2;
		} else if (chars.contains("EAP")) {
			security = 3;
		}
		
		return security;		
	}
	public synchronized String getSecurityName() {
		String security;
		switch (this.security) {
			case 0:
				security = "Open";
				break;
			case 1:
				security = "WEP";
				break;
			case 2:
				security = "WPA-PSK";
				break;
			default:
				security = "";
				break;
		}		
		return security;
	}
	/**
	 * Removes quotes only when both the first and the last character are quotes; a
	 * single-character string is returned unchanged.
	 */
	private static String stripQuotes (String ssid) {
		
		int ssidLength = ssid.length();
		if (ssidLength > 1) {
			char firstChar = ssid.charAt(0);
			char lastChar = ssid.charAt(ssidLength - 1);
			if (firstChar == '\"' && lastChar == '\"') {
				ssid = ssid.substring(1, ssidLength - 1);
			}
		}
		return ssid;
	}
	public WifiNetworkItem(String ssid, String capabilities, int signal) {
		this.ssid = stripQuotes(ssid);
		security = parseSecurity(capabilities);
		this.signal = signal;
		configured = false;
		priority = -1;		
	}
	/**
	 * Saved-network constructor: the signal stays 0, so getSignalLevel returns -1 for these items.
	 */
	public WifiNetworkItem(String ssid, int priority) {
		this.ssid = stripQuotes(ssid);
		security = -1;		
		configured = true;
		this.priority = priority;  		
	}
	/**
	 * The incoming ssid is compared as given. The entry is replaced only by a strictly higher
	 * security code, and the signal is taken along with it.
	 */
	public boolean mergeScan(String ssid, int security, int signal) {
		boolean merged = false;
		if (this.ssid.equals(ssid) && this.security < security) {
			this.security = security;
			this.signal = signal;
			merged = true;
		} 
		return merged;
	}
	/**
	 * Requires the same SSID and security code, and keeps the larger signal value. For example, a
	 * stored -80 and a new -60 give a difference of 20, which is above 0, so -60 is stored.
	 */
	public boolean matchesScan(String ssid, int security, int signal) {
		boolean matched = false;
		if (this.ssid.equals(stripQuotes(ssid)) && 
				this.security == security) {
			final int TOO_CLOSE = 0;
			if (signal - this.signal > TOO_CLOSE) {
				this.signal = signal;
			}
			matched = true;
		} 
		return matched;
	}	
	/**
	 * Any SSID match sets the priority and configured without clearing the other flags.
	 */
	public boolean markConfigured(String ssid, int priority) {
		boolean matched = false;
		if (this.ssid.equals(stripQuotes(ssid))) {
			this.priority = priority;
			this.configured = true;
			matched = true;
		} 
		return matched;
	}	
	
}
