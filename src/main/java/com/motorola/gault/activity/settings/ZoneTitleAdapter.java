/*
 * Supplies the rows for the action-bar zone list: the collapsed view always shows the current
 * zone's title, while the drop-down lists every loaded title. It shares the activity's zoneTitles
 * list, so titles added by LoadZoneTitlesTask appear without copying.
 */
package com.motorola.gault.activity.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings("rawtypes")
class ZoneTitleAdapter extends ArrayAdapter<String> implements SpinnerAdapter {

	ArrayList<String> titles;
	final SettingsZonesRunActivity activity;

	public ZoneTitleAdapter(SettingsZonesRunActivity activity, Context context, ArrayList titles) {
		super(context, android.R.layout.simple_spinner_item, titles);
		this.activity = activity;
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		this.titles = titles;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are reused; a new row is inflated only when none is supplied.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(android.R.layout.simple_spinner_item, null);
		}

		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		title.setTextColor(0xFFFFFFFF);
		// position is ignored here; the text follows currentZone so the bar always names the
		// selected zone, in opaque white.
		title.setText(activity.resources.getString(SettingsZonesRunActivity.zoneTitleIds.get(SettingsZonesRunActivity.zoneActivities[activity.currentZone])));

		return convertView;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(android.R.layout.select_dialog_item, null);
		}

		TextView title = (TextView) convertView.findViewById(android.R.id.text1);
		// Drop-down rows show the title at that position in the shared list.
		title.setText(titles.get(position));

		return convertView;
	}
}
