/*
 * Declares no members and only serves as QuickAction's list element type.
 */
package com.motorola.gault.activity.widget;

public class ActionItem {
}
