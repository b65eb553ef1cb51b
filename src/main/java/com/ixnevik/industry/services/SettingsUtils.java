/*
 * Helpers that treat a Settings.System string as a comma-separated list: add puts new entries in
 * front, replace overwrites the whole value, and remove filters entries out without regard to
 * case.
 */
package com.ixnevik.industry.services;

import android.content.ContentResolver;
import android.provider.Settings;

public class SettingsUtils {

    public static boolean addSettingsValuesByName(ContentResolver resolver, String key, String values) {
        String valueNameList = "";

        String[] valueNameArray = null;
        String valueNames = Settings.System.getString(resolver, key);
        if (valueNames != null) {
            valueNameArray = valueNames.split(",");
        }

        // New values go first: a stored "x,y" plus "z" becomes "z,x,y", and with nothing stored
        // the result is just "z". Duplicates are not checked.
        valueNameList += values;
        if (valueNameArray != null) {
            for (int i = 0; i < valueNameArray.length; i++) {
                valueNameList += ("," + valueNameArray[i]);
            }
        }

        return Settings.System.putString(resolver, key, valueNameList);
    }

    public static boolean replaceSettingsValuesByName(ContentResolver resolver, String key, String values) {
        return Settings.System.putString(resolver, key, values);
    }

    public static boolean removeSettingsValuesByName(ContentResolver resolver, String key, String values) {
        String valueList = "";

        String[] valueArray = null;
        String[] removeArray = null;
        String valueNames = Settings.System.getString(resolver, key);
        if (valueNames != null) {
            valueArray = valueNames.split(",");
        }
        if (values != null) {
            removeArray = values.split(",");
        }
        // A null removal list leaves the setting untouched and returns false.
        if (removeArray == null) {
            return false;
        }
        if (valueArray != null && removeArray != null) {
            for (int i = 0; i < valueArray.length; i++) {
                boolean same = false;
                for (int j = 0; j < removeArray.length; j++) {
                    if (valueArray[i].equalsIgnoreCase(removeArray[j])) {
                        same = true;
                        break;
                    }
                }
                if (!same) {
                    // Each kept entry is put in front, followed by a comma, so the order is
                    // reversed: a stored "a,b,c" with "B" removed becomes "c,a,".
                    valueList = valueArray[i] + "," + valueList;
                }
            }
        }
        // With nothing stored, this writes an empty string.
        return Settings.System.putString(resolver, key, valueList);
    }

}
