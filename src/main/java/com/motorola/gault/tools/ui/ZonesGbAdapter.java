package com.motorola.gault.tools.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Zone titles for the title bar spinner of the zone screens on devices without an action bar. A
 * title slot that is still null shows as a blank row.
 */
public class ZonesGbAdapter extends ArrayAdapter<String> {

    public ZonesGbAdapter(Context context, List<String> zoneTitles) {
        super(context, android.R.layout.simple_spinner_item, zoneTitles);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return title(convertView, parent, android.R.layout.simple_spinner_item, position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return title(convertView, parent, android.R.layout.simple_spinner_dropdown_item, position);
    }

    private View title(View view, ViewGroup parent, int layout, int position) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
        }
        ((TextView) view).setText(getItem(position) == null ? "" : getItem(position));
        return view;
    }
}
