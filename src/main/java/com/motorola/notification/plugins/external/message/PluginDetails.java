package com.motorola.notification.plugins.external.message;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable description of a plugin: a numeric id, class name, display name, package name and an
 * overwrite flag.
 */
public class PluginDetails
  implements Parcelable
{
  private double pluginId;
  private String className;
  private String name;
  private String packageName;
  private boolean overwrite;
  public static final Parcelable.Creator<PluginDetails> CREATOR = new Parcelable.Creator()
  {
    public PluginDetails createFromParcel(Parcel paramParcel) {
      return new PluginDetails(paramParcel, (byte)0);
    }

    public PluginDetails[] newArray(int paramInt) {
      return new PluginDetails[paramInt];
    }
  };

  // Used by CREATOR
  PluginDetails(Parcel paramParcel, byte paramByte) {
    this(paramParcel);
  }

  public final String getClassName() {
    return this.className; }


  /**
   * Leaves the strings null, pluginId 0.0 and overwrite false.
   */
  public PluginDetails() {  } 
  public PluginDetails(double paramDouble, String paramString1, String paramString2, String paramString3, boolean paramBoolean) { this.pluginId = paramDouble;
    this.className = paramString1;
    this.name = paramString2;
    this.packageName = paramString3;
    this.overwrite = paramBoolean; }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    paramParcel.writeDouble(this.pluginId);
    paramParcel.writeString(this.className);
    paramParcel.writeString(this.name);
    paramParcel.writeString(this.packageName);
    // The flag is sent as a one-element boolean array, and the reader takes element 0.
    boolean[] arrayOfboolean = new boolean[1];
    arrayOfboolean[0] = this.overwrite;

    paramParcel.writeBooleanArray(arrayOfboolean);
  }

  /**
   * The read order must match writeToParcel: double, three strings, then the boolean array.
   */
  private PluginDetails(Parcel paramParcel) {
    this.pluginId = paramParcel.readDouble();
    this.className = paramParcel.readString();
    this.name = paramParcel.readString();
    this.packageName = paramParcel.readString();
    // A null or empty array leaves overwrite at its default of false.
    boolean[] arrayOfboolean = paramParcel.createBooleanArray();
    if ((arrayOfboolean != null) && (arrayOfboolean.length > 0))
      this.overwrite = arrayOfboolean[0];
  }

  public final String getName() {
    return this.name; }

  public final String getPackageName() {
    return this.packageName; }

  @Override
  public String toString() {
    StringBuilder localStringBuilder = new StringBuilder();
    // className is not part of this text.
    localStringBuilder.append("PluginID ").append(this.pluginId).append(",");
    localStringBuilder.append("name ").append(this.name).append(",");
    localStringBuilder.append("package ").append(this.packageName).append(",");
    localStringBuilder.append("isOvewrite ").append(this.overwrite);
    return localStringBuilder.toString();
  }

  public final void setPluginId(double paramDouble) {
    this.pluginId = paramDouble; }

  public final double getPluginId() {
    return this.pluginId; }

  public final boolean isOverwrite() {
    return this.overwrite; }
}
