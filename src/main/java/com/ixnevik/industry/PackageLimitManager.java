/*
 * Runs a package restriction feature backed by a system property and by a comma-separated package
 * list stored in Settings.System under package_filter. While restriction is on, checkLimit matches
 * a name case-insensitively against the list, and checkLimitResolveInfo uses it to drop restricted
 * entries from resolve results. The add, remove and replace methods edit the list through
 * SettingsUtils and broadcast ACTION_PACKAGES_CHANAGED only when restriction is on. The two enable
 * switches write "1" or "0" to system properties.
 */
package com.ixnevik.industry;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemProperties;
import android.provider.Settings;
import android.text.TextUtils;

import com.ixnevik.industry.services.SettingsUtils;

import java.util.ArrayList;
import java.util.List;

public class PackageLimitManager {

    private static PackageLimitManager sInstance;
    private static final String PROPERTY_CUSTOMPKG = "persist.sys.custompkg.enable";
    private static final String PROPERTY_SWITCH_APP_INSTALL = "persist.sys.install.enable";

    private Context mContext;
    private ContentResolver mContentResolver;
    public static final String LIMIT_PACKAGE_FILTER = "package_filter";
    public static final String ACTION_PACKAGES_CHANAGED = "android.intent.action.ACTION_PACKAGES_CHANAGED";

    PackageLimitManager(Context context) {
        mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * Keeps the first context passed; later calls ignore their argument.
     */
    public static PackageLimitManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PackageLimitManager(context);
        }
        return sInstance;
    }

    /***
     * 包限制启用且packageName在过滤列表中时返回true，否则返回false
     */
    public boolean checkLimit(String packageName) {
        if (isTurnOn()) {
            // The list is re-read on every call, so edits apply at once; a missing or empty list
            // gives false. Entries are not trimmed, so in "a, b" the second entry is " b" and does
            // not match "b".
            String packageNameList = Settings.System.getString(mContext.getContentResolver(), LIMIT_PACKAGE_FILTER);
            if (!TextUtils.isEmpty( packageNameList )) {
                String[] packageNames = packageNameList.split( "," );
                for(String packageNameKey:packageNames) {
                    if (packageName.equalsIgnoreCase( packageNameKey )) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * When restriction is off, the same list object is returned. When on, a new list omits null
     * entries, entries without activityInfo or packageName, and restricted packages, with settings
     * re-read once per entry.
     */
    public List<ResolveInfo> checkLimitResolveInfo(List<ResolveInfo> list) {
        if (isTurnOn()) {
            List<ResolveInfo> rtnList = new ArrayList<ResolveInfo>();
            for (ResolveInfo resolveInfo : list) {
                if (resolveInfo != null
                        && resolveInfo.activityInfo != null
                        && resolveInfo.activityInfo.packageName != null
                        && !checkLimit(resolveInfo.activityInfo.packageName)) {
                    rtnList.add(resolveInfo);
                }
            }
            list = rtnList;
        }
        return list;
    }

    /**
     * 添加packagename到过滤列表
     */
    public void addPackages(String packagelimits) {
        addSettingsValuesByName(LIMIT_PACKAGE_FILTER, packagelimits);
        // Edits made while restriction is off send no broadcast and take effect at the next check.
        if (isTurnOn()) {
            sendPackageChanagedBroadCast( mContext );
        }
    }

    /**
     * 把packagename从过滤列表中删除
     */
    public void removePackages(String packagelimits) {
        removeSettingsValuesByName(LIMIT_PACKAGE_FILTER, packagelimits);
        if (isTurnOn()) {
            sendPackageChanagedBroadCast( mContext );
        }
    }

    /**
     * 把packagename列表动态替换过滤列表
     */
    public void replacePackages(String packagelimits) {
        replaceSettingsValuesByName( LIMIT_PACKAGE_FILTER, packagelimits );
        if (isTurnOn()) {
            sendPackageChanagedBroadCast( mContext );
        }
    }

    /***
     * 设置是否启用包限制
     */
    public void setPackageLimitEnable(boolean enable) {
        // Changing the switch sends no broadcast, so consumers see it on their next isTurnOn call.
        SystemProperties.set(PROPERTY_CUSTOMPKG, enable ? "1" : "0");
    }

    /***
     * 设置是否允许安装第三方软件
     */
    public void setInstallPackageEnable(boolean enable) {
        SystemProperties.set( PROPERTY_SWITCH_APP_INSTALL, enable ? "1" : "0" );
    }

    /***
     * 获取是否允许安装第三方软件状态
     */
    public boolean isInstallPackageEnable() {
         // An unset property counts as allowed.
         return SystemProperties.getBoolean( PROPERTY_SWITCH_APP_INSTALL, true );
    }

    /***
     * 获取是否启用包限制状态
     */
    public boolean isTurnOn() {
        // Any value other than "0" enables the feature, for example "true"; an unset property
        // reads as "0", which is off.
        return !SystemProperties.get(PROPERTY_CUSTOMPKG, "0").equals("0");
    }

    /**
     * settings表中添加指定字段的值
     */
    private boolean addSettingsValuesByName(String name, String packageNameList) {
        // Returns the SettingsUtils result, which the public callers ignore.
        return SettingsUtils.addSettingsValuesByName(mContentResolver, name, packageNameList);
    }

    /**
     * 直接替换settings表中指定字段的值
     */
    private boolean replaceSettingsValuesByName(String name, String packageNameList) {
        return SettingsUtils.replaceSettingsValuesByName(mContentResolver, name, packageNameList);
    }

    /**
     * settings表中删除指定字段的值
     */
    private boolean removeSettingsValuesByName(String name, String packageNameList) {
        return SettingsUtils.removeSettingsValuesByName(mContentResolver, name, packageNameList);
    }

    /**
     * The intent carries no extras, so receivers must re-read the list themselves.
     */
    private static void sendPackageChanagedBroadCast(Context context) {
        Intent intent = new Intent( ACTION_PACKAGES_CHANAGED );
        context.sendBroadcast( intent );
    }
}
