/*
 * Lists plugins with check boxes and uninstalls the selected ones one after another through the
 * system delete screen. A PluginLoadTask runs on creation and after an uninstall chain ends. The
 * menu item toggles between select-all and deselect-all, keeping selectedPackages, stateArray, the
 * visible check boxes and the uninstall button label in step. startNextUninstall makes an iterator
 * over selectedPackages and launches the first delete. Each onActivityResult launches the next
 * delete, and an exhausted iterator triggers a reload. The packages still waiting are saved across
 * recreation so the chain can continue.
 */
package com.motorola.notification.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.motorola.notification.R;
import com.motorola.notification.plugins.external.PluginDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class ManagePlugins extends ListActivity {
   /**
    * Package names chosen for uninstall; the set's size appears on the uninstall button.
    */
   HashSet<String> selectedPackages;
   /**
    * Position in the current uninstall chain; it is null until startNextUninstall runs or a saved
    * list is restored.
    */
   private Iterator<String> iterator;
   PluginDetails[] plugins;
   Drawable[] images;
   boolean[] stateArray;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must be requested before setContentView.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      int layout = R.layout.manage_plugins;
      this.setContentView(layout);
      HashSet<String> packages = new HashSet<>();
      this.selectedPackages = packages;
      if(savedInstanceState != null) {
         ArrayList<String> remaining = savedInstanceState.getStringArrayList("remainingPackages");
         if(remaining != null) {
            // Restores the chain so the next onActivityResult goes on with the packages not yet
            // handled.
            this.iterator = remaining.iterator();
         }
      }
      // The first load passes 1; reloads after an uninstall chain pass the request code, which is
      // 2 when startNextUninstall began the chain.
      Integer[] loadParams = new Integer[]{Integer.valueOf(1)};
      (new PluginLoadTask(this)).execute(loadParams);
   }

   @Override
   public boolean onMenuOpened(int featureId, Menu menu) {
      MenuItem item = menu.getItem(0);
      // The item starts as deselect-all and flips on every opening, so the first menu shown offers
      // select-all and later openings alternate.
      if(item.getTitle().equals(this.getString(R.string.select_all))) {
         String title = this.getString(R.string.deselect_all);
         item.setTitle(title);
      } else if(item.getTitle().equals(this.getString(R.string.deselect_all))) {
         String title = this.getString(R.string.select_all);
         item.setTitle(title);
      }

      return super.onMenuOpened(featureId, menu);
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      String title = this.getString(R.string.deselect_all);
      menu.add(title);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      ListView listView = this.getListView();
      Button uninstallButton = (Button)this.findViewById(R.id.manage_plugin_uninstall);
      // Select-all updates the data for every plugin, while the view loop below only reaches rows
      // that currently exist as children of the list.
      if(item.getTitle().equals(this.getString(R.string.select_all))) {
         int index = 0;

         while(true) {
            int count = this.plugins.length;
            if(index >= count) {
               break;
            }

            HashSet<String> packages = this.selectedPackages;
            String packageName = this.plugins[index].getPackageName();
            packages.add(packageName);
            this.stateArray[index] = true;
            ++index;
         }

         int childIndex = 0;

         while(true) {
            int count = this.plugins.length;
            if(childIndex > count) {
               break;
            }

            View child = listView.getChildAt(childIndex);
            // Children without a tag are skipped.
            if(child != null && child.getTag() != null) {
               View checkBox = child.findViewById(R.id.manage_plugin_chcekbox);
               ((CheckBox)checkBox).setChecked(true);
            }

            ++childIndex;
         }

         // The label shows the selection size; for example, five plugins give the uninstall text
         // followed by (5).
         StringBuilder builder = (new StringBuilder()).append(this.getString(R.string.uninstall)).append("(");
         HashSet<String> packages = this.selectedPackages;
         String buttonText = builder.append(packages.size()).append(")").toString();
         uninstallButton.setText(buttonText);
         uninstallButton.setEnabled(true);
      } else if(item.getTitle().equals(this.getString(R.string.deselect_all))) {
         int childIndex = 0;

         while(true) {
            int count = this.plugins.length;
            if(childIndex > count) {
               break;
            }

            View child = listView.getChildAt(childIndex);
            if(child != null && child.getTag() != null) {
               View checkBox = child.findViewById(R.id.manage_plugin_chcekbox);
               ((CheckBox)checkBox).setChecked(false);
            }

            ++childIndex;
         }

         int index = 0;

         while(true) {
            int count = this.stateArray.length;
            if(index >= count) {
               break;
            }

            this.stateArray[index] = false;
            ++index;
         }

         // An empty selection gives startNextUninstall nothing to remove, so the button is
         // disabled.
         this.selectedPackages.clear();
         int buttonTextId = R.string.uninstall;
         uninstallButton.setText(buttonTextId);
         uninstallButton.setEnabled(false);
      }

      return true;
   }

   /**
    * Keeps the packages still waiting in the uninstall chain across recreation.
    */
   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Draining the iterator uses it up, so a fresh iterator over the copied list replaces it and
      // keeps the chain usable if the activity lives on.
      if(this.iterator != null) {
         ArrayList<String> remaining = new ArrayList<>();
         while(this.iterator.hasNext()) {
            remaining.add(this.iterator.next());
         }
         outState.putStringArrayList("remainingPackages", remaining);
         this.iterator = remaining.iterator();
      }
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      Iterator<String> packages = this.iterator;
      // Each return from the delete screen starts the next package with the same request code,
      // whatever resultCode says. When none remain, the plugin list is reloaded instead.
      if(packages.hasNext()) {
         Iterator<String> remaining = this.iterator;
         StringBuilder builder = (new StringBuilder()).append("package:");
         String packageName = remaining.next();
         String uriText = builder.append(packageName).toString();
         Uri uri = Uri.parse(uriText);
         Intent deleteIntent = new Intent("android.intent.action.DELETE", uri);
         this.startActivityForResult(deleteIntent, requestCode);
      } else {
         Integer[] loadParams = new Integer[]{Integer.valueOf(requestCode)};
         (new PluginLoadTask(this)).execute(loadParams);
      }
   }

   /**
    * Starts the chain at the first selected package with request code 2. An empty selection
    * launches nothing and leaves an empty iterator, so no result callback follows.
    */
   public final void startNextUninstall() {
      Iterator<String> packages = this.selectedPackages.iterator();
      this.iterator = packages;
      if(this.iterator.hasNext()) {
         StringBuilder builder = (new StringBuilder()).append("package:");
         String packageName = this.iterator.next();
         String uriText = builder.append(packageName).toString();
         Uri uri = Uri.parse(uriText);
         Intent deleteIntent = new Intent("android.intent.action.DELETE", uri);
         this.startActivityForResult(deleteIntent, 2);
      }
   }
}
