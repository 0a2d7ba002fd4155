/*
 * Binds each row of the ManagePlugins list. A row that is recycled or newly inflated keeps its
 * views in a PluginViewHolder stored as the row's tag. Its checkbox carries the plugin's package
 * name, and the check state comes from whether ManagePlugins.selectedPackages holds that name.
 * Title and icon are read at the same position from the parallel plugins and images arrays that
 * PluginLoadTask stores in ManagePlugins.
 */
package com.motorola.notification.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.motorola.notification.R;
import com.motorola.notification.plugins.external.PluginDetails;

final class PluginListAdapter extends ArrayAdapter {

	final ManagePlugins plugins;

	public PluginListAdapter(ManagePlugins managePlugins, PluginDetails[] plugindetail) {
		super(managePlugins.getApplicationContext(), R.layout.manage_plugins_list_elements, plugindetail);
		plugins = managePlugins;
	}

    public final View getView(final int position, View convertView , final ViewGroup parent)
    {
	    final PluginViewHolder iViewHolder;
	    if(convertView == null)
	    {
	        convertView = plugins.getLayoutInflater().inflate(R.layout.manage_plugins_list_elements , null , true);
	        iViewHolder = new PluginViewHolder(this);
	        iViewHolder.title = (TextView)convertView.findViewById(R.id.manage_plugin_textview);
	        iViewHolder.icon = (ImageView)convertView.findViewById(R.id.manage_plugin_icon);
	        iViewHolder.checkBox = (CheckBox)convertView.findViewById(R.id.manage_plugin_chcekbox);
	        // Selection is matched by the package name on the checkbox, not by the row position.
	        iViewHolder.checkBox.setTag(plugins.plugins[position].getPackageName());
	        convertView.setTag(iViewHolder);
	    } else
	    {
	        iViewHolder = (PluginViewHolder)convertView.getTag();
	        iViewHolder.checkBox.setTag(plugins.plugins[position].getPackageName());
	    }
	    // Set on every bind, so a recycled row acts on the position it now shows.
	    convertView.setOnClickListener(new PluginRowClickListener(this, iViewHolder, position));
	    if(plugins.selectedPackages.contains((String)iViewHolder.checkBox.getTag()))
	        iViewHolder.checkBox.setChecked(true);
	    else
	        iViewHolder.checkBox.setChecked(false);
	
	    iViewHolder.title.setText(plugins.plugins[position].getDisplayName());
	    // images[position] stays null when PluginLoadTask could not find the package's icon, and a
	    // null drawable leaves the icon empty.
	    iViewHolder.icon.setImageDrawable(plugins.images[position]);
	    return convertView;
   }
}
