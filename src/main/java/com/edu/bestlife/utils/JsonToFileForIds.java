/*
 * Keeps a list of message ids in an app-private file as Gson JSON. addData reads the whole list
 * through checkData, skips an id already present, appends the new one and rewrites the file. Both
 * methods reach the file through MainActivity.mContext, so that must be set before either is
 * called.
 */
package com.edu.bestlife.utils;

import android.content.Context;

import com.edu.bestlife.domain.Ids;
import com.edu.bestlife.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 保存已存储推送消息的id(与JsonToFile一样保存在应用私有文件中)
 */
public class JsonToFileForIds {

	private String mFileName = "bestlifeids.dat";

	Gson gson = new Gson();

	/**
	 * 添加id, 已存在的id不再添加
	 */
	public void addData(String id) {
		List<Ids> list = checkData();
		for (Ids ids : list) {
			// Exact string match; an id already present leaves the file untouched.
			if (ids.getId().equals(id)) {
				return;
			}
		}
		list.add(new Ids(id));
		try {
			// MODE_PRIVATE replaces the file's contents, so the whole list is written each time.
			FileOutputStream fout = MainActivity.mContext.openFileOutput(
					mFileName, Context.MODE_PRIVATE);
			fout.write(gson.toJson(list).getBytes("UTF-8"));
			fout.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 检查文件中的id, 文件为空时返回空列表
	 */
	public List<Ids> checkData() {
		List<Ids> list = null;
		try {
			FileInputStream fin = MainActivity.mContext.openFileInput(mFileName);
			// The buffer is sized by available(), and one read fills it.
			byte[] buffer = new byte[fin.available()];
			fin.read(buffer);
			fin.close();
			list = gson.fromJson(EncodingUtils.getString(buffer, "UTF-8"),
					new TypeToken<List<Ids>>() {
					}.getType());
		} catch (Exception e) {
		}
		// Gson returns null for empty input, so an empty file also yields a new empty list.
		if (list == null) {
			list = new ArrayList<Ids>();
		}
		return list;
	}
}
