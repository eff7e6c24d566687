/*
 * Single shared manager that reads and writes the channel table through a ChannelDao, split by the
 * selected column: rows with "1" are user channels and rows with "0" are other channels. Readers
 * turn each row's string map into a ChannelItem. getUserChannel falls back to the static default
 * lists when no user rows exist, resetting the table to them, and sets userExist once stored rows
 * are found. getOtherChannel reads userExist to choose its fallback, so its result depends on
 * whether getUserChannel ran first.
 */
package com.smart.core.mycolinfo.bean;

import android.database.SQLException;

import com.smart.core.mycolinfo.dao.ChannelDao;
import com.smart.core.mycolinfo.db.DBHelper;
import com.smart.jixian.app.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目管理，管理频道的增加、删除、保存
 */

public class ChannelManage {

    /**
     * Created on the first getManage call and reused afterwards.
     */
    public static ChannelManage channelManage;

    /**
     * Built in the constructor from the application instance; the DBHelper argument is not passed
     * on.
     */
    private ChannelDao channelDao;
    /**
     * 默认的用户选择频道列表
     */
    public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
    /**
     * 默认的用户未选择的频道列表
     */
    public static List<ChannelItem> defaultOtherChannels = new ArrayList<ChannelItem>();

    /**
     * Set only by getUserChannel when stored user rows exist and never reset to false.
     */
    private boolean userExist = false;

    private ChannelManage(DBHelper paramDBHelper) throws SQLException {
        if (channelDao == null) {
            channelDao = new ChannelDao(MyApplication.getInstance());
        }
    }

    /**
     * 初始化频道管理类
     * 
     * @throws SQLException
     */
    public static ChannelManage getManage(DBHelper paramSQLHelper)
            throws SQLException {
        // Later calls return the existing instance and ignore their argument.
        if (channelManage == null) {
            channelManage = new ChannelManage(paramSQLHelper);
        }
        return channelManage;
    }

    /**
     * 初始化数据 清除数据库并添加默认的频道列表
     */
    private void initDefaultChannel() {
        // Clearing first means the table ends up holding just the two default lists, each numbered
        // from 0.
        deleteAllChannel();
        // 初始化默认选中频道
        saveUserChannel(defaultUserChannels);
        saveOtherChannel(defaultOtherChannels);
    }

    /**
     * 清空所有的频道
     */
    public void deleteAllChannel() {
        channelDao.clearFeedTable();
    }

    /**
     * 获取其它的频道(本地数据库)
     */
    public List<ChannelItem> getOtherChannel() {
        // Each map holds one row's columns as strings, keyed by column name.
        List<Map<String, String>> channelMaps = channelDao.listCache(
                "selected= ?", new String[] {
                    "0"
                });
        List<ChannelItem> channelList = new ArrayList<ChannelItem>();
        if (channelMaps != null && !channelMaps.isEmpty()) {
            int i = 0;
            for (int size = channelMaps.size(); i < size; i++) {
                ChannelItem channelItem = new ChannelItem();
                // Integer.valueOf throws NumberFormatException on a null or non-numeric column
                // value, here and in the numeric setters below.
                channelItem.setId(Integer.valueOf(channelMaps.get(i).get("id")));
                channelItem.setName(channelMaps.get(i).get("name"));
                channelItem.setOrderId(Integer.valueOf(channelMaps.get(i).get(
                    "orderId")));
                channelItem.setSelected(Integer.valueOf(channelMaps.get(i)
                        .get("selected")));
                channelItem.setContent(channelMaps.get(i).get("content"));
                channelItem.setType(Integer.valueOf(channelMaps.get(i).get(
                    "type")));
                channelItem.setStyle(Integer.valueOf(channelMaps.get(i).get(
                    "style")));
                channelItem.setHasbanner(Integer.valueOf(channelMaps.get(i).get(
                    "hasbanner")));
                channelList.add(channelItem);
            }
        } else {

            // With no stored user rows seen, the shared default list itself is returned, not a
            // copy; otherwise an empty list is returned.
            if (!userExist) {
                return defaultOtherChannels;
            }
        }
        return channelList;
    }

    /**
     * 从数据库获取频道列表
     */
    public List<ChannelItem> getUserChannel() {
        List<Map<String, String>> channelMaps = channelDao.listCache(
                "selected= ?", new String[] {
                    "1"
                });
        List<ChannelItem> channelList;
        if (channelMaps != null && !channelMaps.isEmpty()) {
            // Marks that stored user channels exist, so getOtherChannel then returns an empty list
            // instead of the defaults.
            userExist = true;
            channelList = new ArrayList<ChannelItem>();
            int i = 0;
            for (int size = channelMaps.size(); i < size; i++) {
                ChannelItem channelItem = new ChannelItem();
                channelItem.setId(Integer.valueOf(channelMaps.get(i).get("id")));
                channelItem.setName(channelMaps.get(i).get("name"));
                channelItem.setOrderId(Integer.valueOf(channelMaps.get(i).get(
                    "orderId")));
                channelItem.setSelected(Integer.valueOf(channelMaps.get(i)
                        .get("selected")));
                channelItem.setContent(channelMaps.get(i).get("content"));
                channelItem.setType(Integer.valueOf(channelMaps.get(i).get(
                    "type")));
                channelItem.setStyle(Integer.valueOf(channelMaps.get(i).get(
                    "style")));
                channelItem.setHasbanner(Integer.valueOf(channelMaps.get(i).get(
                    "hasbanner")));
                channelList.add(channelItem);
            }
        } else {
            // With an empty table, both default lists are saved and the default list itself is
            // returned. If defaultUserChannels is empty, the table is cleared again on every call.
            initDefaultChannel();
            return defaultUserChannels;
        }
        return channelList;
    }

    /**
     * Renumbers by position and marks items unselected, changing the caller's objects, and adds
     * each row without clearing old ones. For example, [A, B] stores A with orderId 0 and B with
     * orderId 1.
     */
    public void saveOtherChannel(List<ChannelItem> channelList) {
        for (int i = 0; i < channelList.size(); i++) {
            ChannelItem channelItem = channelList.get(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(0);
            channelDao.addCache(channelItem);
        }
    }

    /**
     * 保存用户频道到数据库
     */
    public void saveUserChannel(List<ChannelItem> userList) {
        // Same as saveOtherChannel but sets selected to 1, so the rows are read back by
        // getUserChannel.
        for (int i = 0; i < userList.size(); i++) {
            ChannelItem channelItem = userList.get(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(1);
            channelDao.addCache(channelItem);
        }
    }

}
