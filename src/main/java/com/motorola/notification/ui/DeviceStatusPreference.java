/*
 * A settings row that shows a device's name, MotoID and connection status from the
 * device_status_preference layout. Callers store the values with setDeviceInfo, and onBindView
 * copies them into the views each time the row is bound. onBindView also picks a blue icon when
 * the status text equals the connected-state string.
 */
package com.motorola.notification.ui;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.motorola.notification.R;

public class DeviceStatusPreference extends Preference{

   /**
    * Set only by the two-argument constructor; onBindView reads the connected-state string through
    * it.
    */
   private Context context; 
   private String deviceName, motoId, status;
   private TextView textView, statusView;
   private ImageView statusIcon;
   
    /**
     * Delegates with defStyle 0, then keeps the context.
     */
    public DeviceStatusPreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public DeviceStatusPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutResource(R.layout.device_status_preference);
    }
    
    /**
     * Binds the device name, MotoID and status to the preference's views.
     */
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        
        // One textView field is reused for both the name view and the MotoID view, so afterwards
        // it points at the MotoID view.
        textView = (TextView) view.findViewById(R.id.txtDeviceName);
        textView.setText(deviceName);
        
        textView = (TextView) view.findViewById(R.id.txtMotoId);
        textView.setText(motoId);
        
        statusView = (TextView) view.findViewById(R.id.txtDeviceStatus);
        statusView.setText(status);
        
        statusIcon = (ImageView) view.findViewById(R.id.imgDeviceStatus);
        // The match ignores case and a null status takes the else branch, so any status other than
        // the connected string, null included, shows the plain icon.
        if (status != null && status.equalsIgnoreCase(this.context.getString(R.string.state_connected))) {
            statusIcon.setBackgroundResource(R.drawable.configurator_icon_g2_blue);
        } else {
            statusIcon.setBackgroundResource(R.drawable.configurator_icon_g2);
        }
    }
    
    /**
     * The call is ignored when the name or the status is null; the MotoID may be null. Values take
     * effect the next time onBindView runs.
     */
    public final void setDeviceInfo(String deviceName, String motoId, String status){
        if(deviceName != null && status != null){
            this.deviceName = deviceName;
            this.motoId = motoId;
            this.status = status;
        }
    }

}
