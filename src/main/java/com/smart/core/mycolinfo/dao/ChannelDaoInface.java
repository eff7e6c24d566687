/*
 * Declares the channel cache store: SQL queries returning rows as string maps, a single-row
 * lookup, add, update and delete calls that report success as booleans, and a full table clear.
 */
package com.smart.core.mycolinfo.dao;

import android.content.ContentValues;

import com.smart.core.mycolinfo.bean.ChannelItem;

import java.util.List;
import java.util.Map;

public interface ChannelDaoInface
{
	List<Map<String, String>> listCache(String sql, String[] strings);
	
	Map<String, String> viewCache(String sql, String[] strings);
	boolean addCache(ChannelItem channelItem);

	boolean updateCache(ContentValues cv, String whereClause,String[] whereArgs);

	boolean deleteCache(String whereClause, String[] whereArgs);


	void clearFeedTable();
	
}
