package com.edu.bestlife.utils;

import static org.junit.Assert.*;

import com.edu.bestlife.AppTestBase;
import com.edu.bestlife.domain.PushMsg;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.junit.Test;

/**
 * Exercises the push-message store in JsonToFile together with the id list in JsonToFileForIds, on
 * the app set up by AppTestBase. An emptied store reports a single placeholder message titled
 * "null" and zero unread. Messages whose ids are recorded are not stored again. Marking a message
 * checked and saving the list back lowers the unread count.
 */
public class JsonToFileTest extends AppTestBase {

	private static List<PushMsg> msgs(String json) {
		return new Gson().fromJson(json, new TypeToken<List<PushMsg>>() {
		}.getType());
	}

	@Test
	public void storesOncePerIdAndCountsUnread() {
		JsonToFile file = new JsonToFile();
		JsonToFileForIds ids = new JsonToFileForIds();
		// Clearing first makes the counts below start from an empty store.
		file.deleAllData();
		List<PushMsg> empty = file.checkData();
		assertEquals(1, empty.size());
		assertEquals("null", empty.get(0).getTitle());
		assertEquals(0, file.getMsgNum());

		String json = "[{\"id\":\"t1\",\"title\":\"one\"},{\"id\":\"t2\",\"title\":\"two\"}]";
		file.addListData(msgs(json));
		assertEquals(2, file.checkData().size());
		assertEquals(2, file.getMsgNum());
		ids.addData("t1");
		ids.addData("t2");
		ids.addData("t1");
		assertEquals(1, ids.checkData().stream().filter(i -> i.getId().equals("t1")).count());

		file.addListData(msgs(json)); // ids recorded: not stored again
		List<PushMsg> stored = file.checkData();
		assertEquals(2, stored.size());

		// Marking one of the two messages "Y" and rewriting the list is expected to drop the
		// unread count from 2 to 1.
		stored.get(0).setIsCheaked("Y");
		file.reAddListData(stored);
		assertEquals(1, file.getMsgNum());

		file.deleAllData();
		assertEquals("null", file.checkData().get(0).getTitle());
		assertEquals(0, file.getMsgNum());
	}
}
