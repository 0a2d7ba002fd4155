/*
 * Carries one plugin's description across processes as a Parcelable: a double that serves as id,
 * priority and score at once, a UUID, a settings class name, a display name, a package name and an
 * overwrite flag. The constructors and setters fill the fields, and the getters read them back,
 * several under more than one name. writeToParcel and the Parcel constructor form a pair whose
 * field order must match. CREATOR is the static hook the platform uses to rebuild an instance on
 * the receiving side.
 */
package com.motorola.notification.plugins.external;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable description of a plugin: a numeric id (its priority), UUID, settings class name,
 * display name, package name and an overwrite flag.
 */
public class PluginDetails
  implements Parcelable
{
  /**
   * Shared by setPluginId and setPriority and read by getPluginId, getPriority and getScore, so
   * changing the priority also changes the id and the score.
   */
  private double pluginId;
  private String uuid;
  private String className;
  private String name;
  private String packageName;
  private boolean overwrite;
  public static final Parcelable.Creator CREATOR = new PluginDetailsCreator();

  public final String getClassName() {
    return this.className; }


  public PluginDetails() {  } 
  /**
   * Leaves uuid null; the constructor that takes a uuid delegates here and sets it afterwards.
   */
  public PluginDetails(double pluginId, String className, String name, String packageName, boolean overwrite) { this.pluginId = pluginId;
    this.className = className;
    this.name = name;
    this.packageName = packageName;
    this.overwrite = overwrite; }

  /** A stored plugin: id, UUID, name, package and the settings activity class. */
  public PluginDetails(double pluginId, String uuid, String name, String packageName, String settingsName) {
    // Passes settingsName as className and overwrite as false, then sets the uuid that the
    // delegate leaves null.
    this(pluginId, settingsName, name, packageName, false);
    this.uuid = uuid;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel paramParcel, int paramInt) {
    paramParcel.writeDouble(this.pluginId);
    paramParcel.writeString(this.uuid);
    paramParcel.writeString(this.className);
    paramParcel.writeString(this.name);
    paramParcel.writeString(this.packageName);
    // The flag goes out as a one-element boolean array rather than a single value, so the reader
    // must use createBooleanArray and take index 0.
    boolean[] arrayOfboolean = new boolean[1];
    arrayOfboolean[0] = this.overwrite;

    paramParcel.writeBooleanArray(arrayOfboolean);
  }

  /**
   * The read order must match writeToParcel: double, four strings, then the boolean array.
   */
  PluginDetails(Parcel paramParcel) {
    this.pluginId = paramParcel.readDouble();
    this.uuid = paramParcel.readString();
    this.className = paramParcel.readString();
    this.name = paramParcel.readString();
    this.packageName = paramParcel.readString();
    boolean[] arrayOfboolean = paramParcel.createBooleanArray();
    // A null or empty array leaves overwrite at its default false instead of throwing.
    if ((arrayOfboolean != null) && (arrayOfboolean.length > 0))
      this.overwrite = arrayOfboolean[0];
  }

  public final String getName() {
    return this.name; }

  /**
   * Reads the same field as getName.
   */
  public final String getDisplayName() {
    return this.name; }

  public final String getUuid() {
    return this.uuid; }

  /**
   * Returns className, which the stored-plugin constructor fills from its settingsName argument.
   */
  public final String getSettingsName() {
    return this.className; }

  public final String getPackageName() {
    return this.packageName; }

  @Override
  public String toString() {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("PluginID ").append(this.pluginId).append(",");
    localStringBuilder.append("uuid ").append(this.uuid).append(",");
    localStringBuilder.append("name ").append(this.name).append(",");
    localStringBuilder.append("package ").append(this.packageName).append(",");
    localStringBuilder.append("isOvewrite ").append(this.overwrite);
    return localStringBuilder.toString();
  }

  public final void setPluginId(double paramDouble) {
    this.pluginId = paramDouble; }

  public final double getPluginId() {
    return this.pluginId; }

  public final void setPriority(double paramDouble) {
    this.pluginId = paramDouble; }

  public final double getPriority() {
    return this.pluginId; }

  public final double getScore() {
    return this.pluginId; }

  public final boolean isOverwrite() {
    return this.overwrite; }
}
