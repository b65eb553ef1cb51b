/*
 * Reads and writes the telephony carriers content provider. getApnId scans the rows for a name,
 * AddApn and updateApn write an ApnInfo's fields as a row, and setCurrentAPN points the
 * preferred-APN entry at a row id. A typical sequence gets an id from AddApn or getApnId and then
 * passes it to setCurrentAPN. The only state is the context and the two Uris parsed once per
 * instance.
 */
package com.ixnevik.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

/**
 * APN 配置工具类
 */
public class ApnUtils
{
    private final String   APN_URI  = "content://telephony/carriers";
    private final Uri      APN_LIST_URI;

    private final String   MAIN_APN = "content://telephony/carriers/preferapn";
    private final Uri      APN_MAIN_URI;

    private Context        mContext;

    {
        // The Uri fields are final, so each instance assigns them exactly once here, before the
        // constructor body runs.
        APN_LIST_URI = Uri.parse(APN_URI);
        APN_MAIN_URI = Uri.parse(MAIN_APN);
    }

    public ApnUtils(Context context)
    {
        this.mContext = context;
    }

    /**
     * 设置对应APN
     * 
     * @param apnId
     *            目标apnId
     */
    public void setCurrentAPN(int apnId)
    {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        // Only the apn_id column is sent, and the selection is null, so the provider decides which
        // preferred entry it changes.
        values.put("apn_id", apnId);
        resolver.update(APN_MAIN_URI, values, null, null);
    }

    /**
     * 获取ApnId
     * 
     * @param apnName
     *            apn接入点名称
     * @return 对应的APN Id
     */
    public int getApnId(String apnName)
    {
        ContentResolver resolver = mContext.getContentResolver();
        // The projection holds just _id and name, which is all the scan below needs.
        Cursor cursor = resolver.query(APN_LIST_URI, new String[]
        {
                "_id", "name"
        }, null, null, null);
        // On an empty cursor moveToFirst leaves it after the last row, so the loop is skipped and
        // -1 is returned.
        cursor.moveToFirst();

        String name;
        while (!cursor.isAfterLast())
        {
            int nameColumn = cursor.getColumnIndex("name");
            int idColumn = cursor.getColumnIndex("_id");

            name = cursor.getString(nameColumn);
            // apnName must not be null. A null name in a row simply fails the match. When several
            // rows share a name, the first one in provider order wins.
            if (apnName.equals(name))
            {
                int id = cursor.getShort(idColumn);
                // The cursor is closed on both exits: here on a match and after the loop when
                // nothing matches.
                cursor.close();
                return id;
            }
            cursor.moveToNext();
        }
        cursor.close();
        return -1;
    }

    /**
     * 添加APN接入点
     * 
     * @param info
     *            待添加的APN信息
     * @return 新APN的id，失败时返回-1
     */
    public int AddApn(ApnInfo info)
    {
        // Stays -1 when insert returns null or a SQLException is thrown.
        int id = -1;
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        // Fourteen fields are written. _id is left for the provider to assign, and authtype and
        // current are not sent.
        values.put("name", info.name);
        values.put("apn", info.apn);
        values.put("type", info.type);
        values.put("numeric", info.numeric);
        values.put("mcc", info.mcc);
        values.put("mnc", info.mnc);
        values.put("proxy", info.proxy);
        values.put("port", info.port);
        values.put("mmsproxy", info.mmsproxy);
        values.put("mmsport", info.mmsport);
        values.put("user", info.user);
        values.put("server", info.server);
        values.put("password", info.password);
        values.put("mmsc", info.mmsc);

        Cursor c = null;
        try
        {
            Uri newRow = resolver.insert(APN_LIST_URI, values);
            if (newRow != null)
            {
                // The insert returns only the new row's Uri, so that row is queried again to read
                // back its _id.
                c = resolver.query(newRow, null, null, null, null);
                int idIndex = c.getColumnIndex("_id");
                c.moveToFirst();
                id = c.getShort(idIndex);
            }
        } catch (SQLException e)
        {
            // The exception is swallowed. Whatever id holds at this point is returned.
            e.printStackTrace();
        }
        // Closing happens outside the try, so a cursor opened before a later SQLException is still
        // released.
        if (c != null)
            c.close();
        return id;
    }

    /**
     * 更新APN信息
     * 
     * @param newInfo
     *            新的APN信息
     * @return 更新的行数，失败时返回-1
     */
    public int updateApn(ApnInfo newInfo)
    {
        ContentResolver resolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("name", newInfo.name);
        values.put("apn", newInfo.apn);
        values.put("type", newInfo.type);
        values.put("numeric", newInfo.numeric);
        values.put("mcc", newInfo.mcc);
        values.put("mnc", newInfo.mnc);
        values.put("proxy", newInfo.proxy);
        values.put("port", newInfo.port);
        values.put("mmsproxy", newInfo.mmsproxy);
        values.put("mmsport", newInfo.mmsport);
        values.put("user", newInfo.user);
        values.put("server", newInfo.server);
        values.put("password", newInfo.password);
        values.put("mmsc", newInfo.mmsc);
        int res = -1;
        try
        {
            // The selection is built from the id text: _id "7" gives "_id=7". The result is the
            // number of rows changed, 0 when none match, and stays -1 only if a SQLException is
            // thrown.
            res = resolver.update(APN_LIST_URI, values, "_id" + "="
                    + newInfo._id, null);
        } catch (SQLException e)
        {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * APN信息
     * 
     */
    public class ApnInfo
    {
        /**
         * ApnInfo is a non-static inner class, so instances are created through an ApnUtils
         * object, for example utils.new ApnInfo().
         */
        public ApnInfo()
        {
            super();
        }

        /**
         * Assigns all seventeen fields straight from the arguments, in the order they are passed.
         */
        public ApnInfo(String name, String numeric, String _id, String mcc,
                String mnc, String apn, String user, String server,
                String password, String proxy, String port, String mmsproxy,
                String mmsport, String mmsc, String authtype, String type,
                String current)
        {
            super();
            this.name = name;
            this.numeric = numeric;
            this._id = _id;
            this.mcc = mcc;
            this.mnc = mnc;
            this.apn = apn;
            this.user = user;
            this.server = server;
            this.password = password;
            this.proxy = proxy;
            this.port = port;
            this.mmsproxy = mmsproxy;
            this.mmsport = mmsport;
            this.mmsc = mmsc;
            this.authtype = authtype;
            this.type = type;
            this.current = current;
        }

        /**
         * Every field defaults to an empty string, so an unset field is written by AddApn and
         * updateApn as "" rather than null.
         */
        public String name        = "";
        public String numeric     = "";
        /**
         * Kept as text. updateApn puts it into its selection as is.
         */
        public String _id         = "";
        public String mcc         = "";
        public String mnc         = "";
        public String apn         = "";
        public String user        = "";
        public String server      = "";
        public String password    = "";
        public String proxy       = "";
        public String port        = "";
        public String mmsproxy    = "";
        public String mmsport     = "";
        public String mmsc        = "";
        /**
         * authtype and current are stored and printed but are not written by AddApn or updateApn.
         */
        public String authtype    = "";
        public String type        = "";
        public String current     = "";

        @Override
        public String toString()
        {
            // Prints all seventeen fields as name=value pairs, each followed by a comma.
            return String
                    .format(
                            "name=%s,numeric=%s,_id=%s,mcc=%s,mnc=%s,apn=%s,user=%s,server=%s,password=%s,proxy=%s,port=%s,mmsproxy=%s,mmsport=%s,mmsc=%s, authtype=%s,type=%s,current=%s,",
                            name, numeric, _id, mcc, mnc, apn, user, server,
                            password, proxy, port, mmsproxy, mmsport, mmsc,
                            authtype, type, current);
        }
    }

}
