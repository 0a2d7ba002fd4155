/*
 * Singleton holding the latest Wi-Fi network list, rebuilt by parseScanResult from a JSON object
 * with WifiScan arrays (SSID, capability, level) and WifiConf arrays (SSID, NID). Scan entries are
 * folded into one item per SSID and security, and saved networks are then marked or added. Callers
 * read the list through fillActive, fillDeleting and countDeleting. Every instance method is
 * synchronized, so a parse and a read never overlap.
 */
package com.motorola.notification.framework.service.bt;

import android.util.Log;

import com.motorola.bt.HttpGatewayManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WifiScanManager {
	
	private static String logTag = "WifiSettings";
	
	private static WifiScanManager instance = null;
	
	private ArrayList <WifiNetworkItem> networks = null;

	private WifiScanManager() {		
		networks = new ArrayList <WifiNetworkItem>();
	}
	public synchronized boolean isReady() {		
		// Ready means the gateway state is 2 or more.
		return HttpGatewayManager.getInstance().getState() >= 2; 
	}
	/**
	 * Refills the caller's list with the unconfigured items. The same item objects are shared, not
	 * copied.
	 */
	public synchronized void fillActive(ArrayList <WifiNetworkItem> active) {
		active.clear();
		for (WifiNetworkItem item : networks) {
			if (!item.getConfigured()) {
				active.add(item);
			}
		}
	}
	/**
	 * Holds the configured items, the same set that countDeleting counts.
	 */
	public synchronized void fillDeleting(ArrayList <WifiNetworkItem> deleting) {
		deleting.clear();
		for (WifiNetworkItem item : networks) {
			if (item.getConfigured()) {
				deleting.add(item);
			}
		}
	}	
	public synchronized static WifiScanManager getInstance() {
		if (instance == null) {
			instance = new WifiScanManager();
		}
		return instance;
	}
	public synchronized int countDeleting() {
		int rtn = 0;
		for (WifiNetworkItem item : networks) {
			if (item.getConfigured()) {
				rtn++;
			} 
		}		
		return rtn;
	}
	public synchronized void clearNetworks() {
		networks.clear();
	}
	/**
	 * The list is cleared first, so a missing WifiScan or WifiConf key leaves it empty. The
	 * capability and level arrays must be at least as long as the SSID array. A bad scan entry
	 * returns at once, keeping the items already built and skipping the saved networks.
	 */
	public synchronized void parseScanResult(JSONObject wifi) { 
		// Clear old scan data
		networks.clear();

		JSONObject scanObject;
		JSONObject confObject;

		// If any of these calls throw, just return
		try {
			scanObject = wifi.getJSONObject("WifiScan");
			confObject = wifi.getJSONObject("WifiConf");
		} catch (JSONException e) {
			Log.e(logTag, "Error parsing JSONArray during wifi scan", e);
			e.printStackTrace();
			return;
		}
		JSONArray ssid;
		JSONArray capability;
		JSONArray level;
		JSONArray confSsid;
		JSONArray confNid;

		try {
			ssid = scanObject.getJSONArray("SSID");
			capability = scanObject.getJSONArray("capability");
			level = scanObject.getJSONArray("level");

			confSsid = confObject.getJSONArray("SSID");
			confNid = confObject.getJSONArray("NID");

		} catch (JSONException e) {
			Log.e(logTag, "Error parsing JSONArray during wifi scan", e);
			e.printStackTrace();
			return;
		}

		// Stop parsing at the first malformed entry
		for (int i = 0; i < ssid.length(); ++i) {
			String ssid_str, cap_str;
			int level_str;
			try {
				ssid_str = ssid.getString(i);
				cap_str = capability.getString(i);
				level_str = level.getInt(i);
			} catch (JSONException e) {
				Log.e(logTag, "Error parsing JSONObject value during wifi scan", e);
				e.printStackTrace();
				return;
			}
			// Security code 3 (EAP) never enters the list.
			if (WifiNetworkItem.parseSecurity(cap_str) != 3) {


				// Skip EAP networks
				// Try to merge this scan into previous matching scans
				int security = WifiNetworkItem.parseSecurity(cap_str);
				boolean merged = false;
				// An existing item with the same SSID and a lower security code is upgraded first.
				// Failing that, an item with the same SSID and security keeps the stronger signal,
				// and otherwise a new item is added. For example, "Home" seen as WEP and then as
				// PSK ends as one item with code 2.
				for (WifiNetworkItem item : networks) {
					if (item.mergeScan(ssid_str, security, level_str)) {
						merged = true;
						break;
					}
				}
				if (!merged) {
					for (WifiNetworkItem item : networks) {
						if (item.matchesScan(ssid_str, security, level_str)) {
							merged = true;
							break;
						}
					}
					if (!merged) {
						WifiNetworkItem network = new WifiNetworkItem(ssid_str, cap_str, level_str);
						networks.add(network);
					} 
				}
			}
		}
		for (int i = 0; i < confSsid.length (); ++i){
			String ssid_str;
			int   nid_str;
			boolean markStatus;
			try {
				ssid_str = confSsid.getString(i);
				nid_str = confNid.getInt(i);
			} catch (JSONException e) {
				Log.e(logTag, "Error parsing JSONObject value during wifi scan", e);
				e.printStackTrace();
				// Unlike a bad scan entry, a bad saved entry only ends this loop; the networks
				// marked so far keep their flags.
				break;
			}			
			markStatus = false;
			// Only the first item with a matching SSID is marked. A saved network with no scan
			// match is added as a configuration-only item with security -1.
			for (WifiNetworkItem item : networks) {
				if (item.markConfigured(ssid_str, nid_str)){
					//We found the network so we can break
					markStatus = true;
					break;
				}
			
			}
			if (!markStatus){
				WifiNetworkItem item = new WifiNetworkItem(ssid_str, nid_str);
				networks.add(item);
			}
				
		}
			
		// Finished merging. At this point networks contains a complete list
	}	
}
