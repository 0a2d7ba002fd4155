/*
 * Empty subclass of ORMLite's OrmLiteConfigUtil, inheriting all its behaviour unchanged.
 */
package com.motorola.gault;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

public class DatabaseUtil extends OrmLiteConfigUtil {
}
