/*
 * Keeps pending report events as JSON strings in the tpf_event table and lets the reporting code
 * insert them, read them in batches and delete them. Every operation locks on the single instance.
 * insertEvent registers each new row id with EventDispatcher as in flight, and queryEvents builds
 * its exclusion list from those ids, so a batch read skips rows an upload task is still handling.
 */
package com.telvonix.sdk.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.telvonix.sdk.module.TPFOaid;
import com.telvonix.sdk.report.EventDispatcher;
import com.telvonix.sdk.util.TPFLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 事件数据库实现，需要同步
 */
public class EventDatabase {
	
	private static volatile EventDatabase instance;
	
	private final SQLiteDatabase db;
	
	private EventDatabase() {
		EventDbHelper helper = new EventDbHelper();
		db = helper.getWritableDatabase();
	}
	
	/**
	 * Double-checked lazy creation; the volatile field lets other threads see the fully built
	 * instance.
	 */
	public static EventDatabase getInstance() {
		if(instance == null) {
			synchronized(TPFOaid.class) {
				if(instance == null)
					instance = new EventDatabase();
			}
		}
		return instance;
	}
	
	public long insertEvent(String content) {
		long rowId;
		synchronized(this) {
			ContentValues values = new ContentValues();
			values.put("content", content);
			values.put("gen_time", String.valueOf(System.currentTimeMillis()));
			rowId = db.insert("tpf_event", null, values);
			// Marked inside the same lock as the insert, so a concurrent queryEvents cannot read
			// this row before it is flagged.
			EventDispatcher.INSTANCE.markInFlight(rowId);
		}
		return rowId;
	}
	
	public Map<String, Object> queryEvents() {
		synchronized(this) {
			String exclude = TextUtils.join(",", EventDispatcher.INSTANCE.getInFlightIds());
			TPFLog.d("TPF.DBHelper", "exclude=" + exclude);
			// Reads at most 100 rows per call; with in-flight ids 3 and 7, the clause becomes NOT
			// IN(3,7).
			String sql = "SELECT * FROM tpf_event WHERE _id NOT IN(" + exclude + ") LIMIT 100";
			Cursor cursor = db.rawQuery(sql, null);
			if(cursor == null) {
				TPFLog.d("TPF.DBHelper", "cursor is null");
				return null;
			}
			
			Map<String, Object> result = new HashMap<>();
			try {
				JSONArray array = new JSONArray();
				List<Long> idList = new ArrayList<>();
				// Both lists follow row order, so entry i of array belongs to entry i of id.
				while(cursor.moveToNext()) {
					String content = cursor.getString(cursor.getColumnIndex("content"));
					long id = cursor.getLong(cursor.getColumnIndex("_id"));
					array.put(new JSONObject(content));
					idList.add(id);
				}
				result.put("array", array);
				result.put("id", idList);
				TPFLog.d("TPF.DBHelper", "cursor result =" + result.toString());
			} catch(JSONException e) {
				e.printStackTrace();
			} finally {
				cursor.close();
			}
			return result;
		}
	}
	
	public void deleteEvent(long eventId) {
		synchronized(this) {
			String sql = "DELETE FROM tpf_event WHERE _id = " + eventId;
			db.execSQL(sql);
		}
	}
	
	public void deleteEvents(List<Long> ids) {
		synchronized(this) {
			String idString = TextUtils.join(",", ids);
			String sql = "DELETE FROM tpf_event WHERE _id IN (" + idString + ")";
			db.execSQL(sql);
		}
	}
}
