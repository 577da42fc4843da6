/*
 * Feeds hand-written server answers to JsonParser's static methods and checks both their results
 * and the static state they leave behind. That state is Constant.user after login and
 * registration, NearbyActivity.pageCount after nearby-store pages, and JsonParser.errorDetail
 * after a "-99" answer. Code "0" answers must parse into domain objects, while other codes give
 * null or the code text. Non-JSON text yields plain results, except in ParserUpdataVersion, where
 * it throws. Because these statics are shared between tests, each test that reads one sets it
 * first.
 */
package com.edu.bestlife.utils;

import static org.junit.Assert.*;

import com.edu.bestlife.domain.AppVersion;
import com.edu.bestlife.domain.City;
import com.edu.bestlife.domain.StoreNearby;
import com.edu.bestlife.domain.User;
import com.edu.bestlife.ui.NearbyActivity;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

	@Test
	public void codeZeroParsesEachAnswer() {
		List<StoreNearby> stores = JsonParser.ParserStoreRecommed(
				"{\"code\":\"0\",\"stores\":[{\"storeid\":\"1\",\"storename\":\"老街烤鱼\"}]}");
		assertEquals("老街烤鱼", stores.get(0).getStorename());
		assertEquals("38.04228", JsonParser.ParserStoreDetail(
				"{\"code\":\"0\",\"store\":{\"storeid\":\"1\",\"storelatitude\":\"38.04228\"}}").getStorelatitude());
		// "proofs" is one object here
		assertEquals("全单8折", JsonParser.ParserProofDetail(
				"{\"code\":\"0\",\"proofs\":{\"proofid\":\"1\",\"proofdiscount\":\"全单8折\"}}").getProofdiscount());
		assertEquals("zhangsan", JsonParser.ParserUserDetail(
				"{\"code\":\"0\",\"users\":{\"userid\":\"1001\",\"username\":\"zhangsan\"}}").getUsername());

		// Login returns the code as text and fills Constant.user from the answer plus the name
		// argument, which the answer itself does not carry. vipuser is a JSON number here and is
		// read back as the int 1.
		assertEquals("0", JsonParser.ParserUserLogin("zhangsan", "{\"code\":\"0\",\"userid\":\"1001\","
				+ "\"userphone\":\"\",\"usenumber\":\"2\",\"vipuser\":1,\"userimg\":\" \"}"));
		User u = Constant.user;
		assertEquals("1001", u.UserId);
		assertEquals("zhangsan", u.UserName);
		assertEquals("2", u.UseNumber);
		assertEquals(1, u.VipUser);
		assertNull(u.PhotoPath); // blank path
		// Both flags are expected to be set after a successful login, even though the photo path
		// came back null.
		assertTrue(u.hasLogined && u.hasPhoto);

		// Registration leaves Constant.user holding the new id 1004 and the name passed in, not
		// one from the answer.
		assertEquals("0", JsonParser.ParserUserRegister("neu", "{\"code\":\"0\",\"userid\":\"1004\"}"));
		assertEquals("1004", Constant.user.UserId);
		assertEquals("neu", Constant.user.UserName);

		// City lists are keyed by province name at the top level of the answer; ParserCity reads
		// one key, so "山东省" yields its 2 cities in order.
		String cities = "{\"code\":\"0\",\"河北省\":[{\"cityid\":\"1\",\"cityname\":\"石家庄\"}],"
				+ "\"山东省\":[{\"cityid\":\"2\",\"cityname\":\"济南\"},{\"cityid\":\"3\",\"cityname\":\"青岛\"}]}";
		List<City> sd = JsonParser.ParserCity("山东省", cities);
		assertEquals(2, sd.size());
		assertEquals("济南", sd.get(0).getCityname());
		// The first push entry has only an id, yet the second is still expected at index 1, so
		// sparse entries are kept rather than skipped.
		assertEquals("m2", JsonParser.ParserPushDetails("{\"code\":\"0\",\"pushinfo\":[{\"id\":\"m1\"},"
				+ "{\"id\":\"m2\",\"type\":\"1\",\"url\":\"1\"}]}").get(1).getId());
		assertEquals("美食", JsonParser.ParserCategroye("{\"code\":\"0\",\"categroyes\":[{\"categoryname\":\"全部\"},"
				+ "{\"categoryname\":\"美食\"}]}").get(1).getCategoryname());
		assertTrue(JsonParser.isSuccess("{\"code\":\"0\"}"));
	}

	@Test
	public void storeNearbyRecordsPagesOnlyWhileSlotIsZero() {
		// pageCount is a static array that the parser writes into at the slot passed in; resetting
		// it to five zeros keeps earlier runs from affecting the checks.
		NearbyActivity.pageCount = new int[5];
		String page = "{\"code\":\"0\",\"pages\":\"%s\",\"stores\":[{\"storeid\":\"1\"}]}";
		assertEquals(1, JsonParser.ParserStoreNearby(String.format(page, "2"), 1).size());
		assertEquals(2, NearbyActivity.pageCount[1]);
		// This second answer for slot 1 reports 7 pages, but the stored 2 must stay, since a slot
		// is written only while it is still 0. Slot 0 stays untouched throughout.
		JsonParser.ParserStoreNearby(String.format(page, "7"), 1);
		assertEquals(2, NearbyActivity.pageCount[1]);
		assertEquals(0, NearbyActivity.pageCount[0]);
		// A failed answer gives null and must leave slot 0 at 0.
		assertNull(JsonParser.ParserStoreNearby("{\"code\":\"-1\"}", 0));
		assertEquals(0, NearbyActivity.pageCount[0]);
	}

	@Test
	public void negativeCodesAndErrorText() {
		assertNull(JsonParser.ParserStoreRecommed("{\"code\":\"-1\"}"));
		assertNull(JsonParser.ParserProofDetail("{\"code\":\"-6\"}"));
		assertFalse(JsonParser.isSuccess("{\"code\":\"-11\"}"));
		assertFalse(JsonParser.isSuccess("{\"code\":\"1\"}"));
		// Clearing the user first lets the null checks after login -2 and register -3 show that
		// failed answers create no user.
		Constant.user = null;
		assertEquals("-2", JsonParser.ParserUserLogin("zhangsan", "{\"code\":\"-2\"}"));
		assertNull(Constant.user);
		assertEquals("-3", JsonParser.ParserUserRegister("zhangsan", "{\"code\":\"-3\"}"));
		assertNull(Constant.user);
		assertEquals("-4", JsonParser.getValidateCode("{\"code\":\"-4\"}"));

		// Code "-99" is the case where the answer's "error" text is kept. It lands in errorDetail,
		// and getValidateCode returns that text instead of the code.
		assertNull(JsonParser.ParserStoreDetail("{\"code\":\"-99\",\"error\":\"服务器忙\"}"));
		assertEquals("服务器忙", JsonParser.errorDetail);
		assertEquals("号码有误", JsonParser.getValidateCode("{\"code\":\"-99\",\"error\":\"号码有误\"}"));
		assertEquals("号码有误", JsonParser.errorDetail);
	}

	@Test
	public void textThatIsNotJson() {
		// Non-JSON text gives a different result per method: an empty string from registration,
		// null from login, recommendations and validation codes, and false from isSuccess.
		assertEquals("", JsonParser.ParserUserRegister("a", "<html>"));
		JsonParser.ParserUserLogin("a", "{\"code\":\"-3\"}");
		assertNull(JsonParser.ParserUserLogin("a", "<html>")); // not the previous code
		assertNull(JsonParser.ParserStoreRecommed("<html>"));
		assertNull(JsonParser.getValidateCode("<html>"));
		assertFalse(JsonParser.isSuccess("<html>"));
	}

	@Test
	public void updataVersionMapsWholeAnswer() {
		String answer = "{\"version\":\"2.1\",\"url\":\"http://127.0.0.1/app.apk\"}";
		AppVersion v = JsonParser.ParserUpdataVersion(answer);
		// Serialising the parsed object back with a plain Gson must give the input text exactly,
		// so both fields are expected to survive, in this order.
		assertEquals(answer, new Gson().toJson(v));
		assertThrows(JsonSyntaxException.class, () -> JsonParser.ParserUpdataVersion("not json"));
	}
}
