/*
 * Keeps a list of push messages as a JSON array in one app-private file. Each change reads the
 * whole file through readFile, converts it with getJsonString, edits the list, then writes it back
 * through setJsonString and writeFile, replacing the old content. An emptied list is stored as an
 * empty file. readFile reports an empty or missing file as a single space, which addData and
 * checkData test for.
 */
package com.edu.bestlife.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.edu.bestlife.domain.Ids;
import com.edu.bestlife.domain.PushMsg;
import com.edu.bestlife.ui.MainActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EncodingUtils;

/**
 * 保存本地list数据(将list以json的方式保存为文件)
 */
public class JsonToFile {

	/**
	 * Working list for addData only. Each call clears or replaces it before use.
	 */
	private List<PushMsg> list = new ArrayList<PushMsg>();

	/**
	 * Stored in app private storage through MainActivity.mContext, which must be set first.
	 */
	private String mFileName = "bestlifemsg.dat";

	Gson gson = new Gson();

	/**
	 * 
	 * 添加数据到本地、相对应id数据不同时，将数据添加list中再添加到文件中
	 */
	public void addData(PushMsg data) {

		// The duplicate test looks only at the ids from JsonToFileForIds.checkData, not at the
		// messages already stored in this file.
		JsonToFileForIds jsonToFileForIds = new JsonToFileForIds();

		List<Ids> listIds = jsonToFileForIds.checkData();

		String strJson = "";

		try {
			this.list.clear();

			strJson = readFile(this.mFileName);

			// " " is readFile's marker for an empty or missing file.
			if (strJson.equals(" ")) {

				if (!isContainId(listIds, data.getId())) {

					this.list.add(data);

				}

			} else {
				this.list = getJsonString(strJson);

				if (!isContainId(listIds, data.getId())) {

					this.list.add(data);

				}

			}

			// The list is written back even when data was not added, so the file is rewritten with
			// the same content.
			String strSave = setJsonString(this.list);
			Log.e("saveString", strSave);

			writeFile(this.mFileName, strSave);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Linear scan that compares ids with equals. An empty id list gives false.
	 */
	private boolean isContainId(List<Ids> listIds, String id) {

		for (int i = 0; i < listIds.size(); i++) {

			if (listIds.get(i).getId().equals(id)) {

				return true;

			}
		}
		return false;
	}

	/**
	 * 添加list
	 */
	public void addListData(List<PushMsg> datas) {
		try {

			// Each addData rereads and rewrites the whole file. An item that throws is skipped,
			// and the items after it are still stored.
			for (int i = 0; i < datas.size(); i++) {
				try {
					this.addData(datas.get(i));
				} catch (Exception e) {
				}
			}

		} catch (Exception e) {
		}
	}

	/**
	 * 用list覆盖文件中数据
	 */
	public void reAddListData(List<PushMsg> datas) {
		try {

			// Replaces the file outright. An empty list becomes an empty file through writeFile.
			String strSave = setJsonString(datas);
			writeFile(this.mFileName, strSave);

		} catch (IOException e) {
			e.printStackTrace();

		}
	}

	/**
	 * 检查文件中数据
	 */
	public List<PushMsg> checkData() {

		List<PushMsg> msgList = new ArrayList<PushMsg>();
		String strJson = "";

		try {
			strJson = readFile(this.mFileName);

			// An empty file yields one placeholder message whose title is the text "null", so the
			// returned list is never empty in that case.
			if (strJson.equals(" ")) {
				PushMsg dataone = new PushMsg();
				dataone.setTitle("null");
				msgList.add(dataone);

			} else {

				msgList = getJsonString(strJson);
				msgList.toString();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		return msgList;
	}

	/**
	 * 删除文件中某数据
	 */
	public void deleteOneData(String delId) {

		List<PushMsg> list = new ArrayList<PushMsg>();
		String strJson = "";
		boolean ifExist = false;

		try {
			strJson = readFile(this.mFileName);
			list = this.getJsonString(strJson);
			// 文件为空时没有可删除的数据
			if (list == null) {
				list = new ArrayList<PushMsg>();
			}

			for (int i = 0; i < list.size(); i++) {

				// The title is compared with delId, and only the first match is removed before the
				// loop stops.
				if (list.get(i).getTitle().equals(delId)) {

					ifExist = list.remove(list.get(i));

					break;
				}
			}

			// The toast shows when nothing matched, yet the file is still rewritten with the
			// unchanged list.
			if (!ifExist) {
				Toast.makeText(MainActivity.mContext, "无对应id的数据！", Toast.LENGTH_SHORT).show();
			}

			writeFile(this.mFileName, this.setJsonString(list));

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 清除所有数据
	 */
	public void deleAllData() {

		try {

			writeFile(this.mFileName, "");

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 统计未看消息
	 */
	public int getMsgNum() {
		int msgNum = 0;

		try {

			List<PushMsg> msgList = getJsonString(readFile(this.mFileName));

			if (msgList != null && !msgList.isEmpty()) {

				for (int i = 0; i < msgList.size(); i++) {

					// Only the exact text "N" counts as unread.
					if (msgList.get(i).getIsCheaked().equals("N")) {

						msgNum++;

					}
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		}

		return msgNum;

	}

	public String setJsonString(List<PushMsg> datas) {

		return gson.toJson(datas);

	}

	public List<PushMsg> getJsonString(String strJson) {

		return gson.fromJson(strJson,
				new TypeToken<List<PushMsg>>() {
				}.getType());

	}

	public void writeFile(String fileName, String message)
			throws IOException {

		// An emptied list serializes to "[]". Storing it as an empty file lets readFile report it
		// as the " " marker.
		if (message.equals("[]")) {
			message = "";
		}

		// A failure to open or write the file reaches the caller.
		FileOutputStream fout = MainActivity.mContext.openFileOutput(fileName,
				Context.MODE_PRIVATE);

		try {

			byte[] bytes = message.getBytes();

			fout.write(bytes);

		} finally {
			fout.close();
		}

	}

	public String readFile(String fileName) throws IOException {

		String res = "";

		try {
			FileInputStream fin = MainActivity.mContext.openFileInput(fileName);
			try {
				// The buffer size comes from available() and is filled by a single read call. An
				// empty file gives a zero-length buffer and so an empty string.
				int length = fin.available();
				byte[] buffer = new byte[length];
				fin.read(buffer);
				// Decoded as UTF-8.
				res = EncodingUtils.getString(buffer, "UTF-8");
			} finally {
				fin.close();
			}
		} catch (FileNotFoundException e) {
			// A missing file falls through to the " " marker. A failed read reaches the caller,
			// so the stored messages are not taken for none and overwritten.
			e.printStackTrace();
		}

		if (res.equals("")) {
			res = " ";
		}

		return res;

	}

}
