/*
 * Stores serialized data in two places. HashMaps go to the app's private files through StoreTask
 * and are read back with FileUtils.readObject. Other objects go to the shared ixdefen/user folders
 * through ExternStoreTask and are read back with FileUtils.readExObject. Saving hands the data to
 * a task's execute, while reading and removing call FileUtils directly. Reads expect the saved
 * file to hold a LinkedHashSet.
 */
package com.galrelin.ixdefen.utils;

import android.content.Context;

import com.ixdefen.task.ExternStoreTask;
import com.ixdefen.task.StoreTask;
import com.galrelin.ixdefen.interfaces.AsyncPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public class SaveUtil {
	
	public static void saveHashMap(final Context context, HashMap<String, Object> data, String key) {
		// Every callback of this presenter is empty, so the caller learns nothing about the
		// outcome.
		new StoreTask<HashMap<String, Object>>(context, key, -1,new AsyncPresenter() {

			@Override
			public void onSuccess(String msg) {
			}

			@Override
			public void onError(String msg) {
			}

			@Override
			public void onCancelled() {
			}
			
		}).execute(data);
	}
	
	public static void saveHashMap(final Context context, HashMap<String, Object> data, String key,AsyncPresenter presenter) {
		new StoreTask<HashMap<String, Object>>(context, key, -1, presenter).execute(data);
	}
	
	public static HashMap<String, Object> readHashMap(final Context context, String key) {
		// Only the set's first map is returned. The result is null when the file is missing or
		// unreadable, when the set is empty or when its first entry is null.
		@SuppressWarnings("unchecked")
		LinkedHashSet<HashMap<String, Object>> savedSet = (LinkedHashSet<HashMap<String, Object>>) FileUtils.readObject(context, key);
		if(savedSet != null) {
			Iterator<HashMap<String, Object>> iterator = savedSet.iterator();
			if(iterator.hasNext()) {
				HashMap<String, Object> data = iterator.next();
				if(data != null) {
					return data;
				}
			}
		}
		
		return null;
		
	}
	
	public static void removeHashMap(final Context context, String key) {
		// The file is deleted only if a map can be read from it, so a file that does not read as a
		// non-empty set stays in place.
		HashMap<String, Object> data = readHashMap(context, key);
		if(data != null) {
			FileUtils.deleteFile(context, key);
		}
	}
	
	public static <T> void  saveObject(Context context, String name,String key, T data, AsyncPresenter presenter) {
		new ExternStoreTask<T>(context, name, key, presenter).execute(data);
	}
	
	public static <T> void saveObject(Context context, String name, String key, int limit,T data, AsyncPresenter presenter) {
		new ExternStoreTask<T>(context, name, key, limit, presenter).execute(data);
	}
	
	public static <T> List<T> readObject(final Context context, String name, String key) {
		@SuppressWarnings("unchecked")
		LinkedHashSet<T> savedSet = (LinkedHashSet<T>) FileUtils.readExObject(context, name, key);
		List<T> list = new ArrayList<T>();
		if(savedSet != null) {
			Iterator<T> iterator = savedSet.iterator();
			while(iterator.hasNext()) {
				T item = iterator.next();
				if(item != null) {
					// Inserting at index 0 reverses the set's order, so a set of A, B, C gives C,
					// B, A; null items are skipped, and an empty list is returned rather than
					// null.
					list.add(0,item);
				}
			}
			
			return list;
		}
		
		return list;
		
	}
	
	public static boolean removeObject(final Context context, String name, String key) {		
		return FileUtils.deleteExFile(context, name, key);
	}

}
