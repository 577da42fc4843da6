/*
 * Turns the server's JSON answers into domain objects. Most parsers read the "code" field first:
 * "-99" copies the "error" text into the shared errorDetail, "0" pulls a named field and maps it
 * with Gson, and any other code gives null, false or the code itself. On success the login and
 * register parsers replace the shared Constant.user and return the code. errorDetail is written
 * but never cleared, so it holds the text of the most recent -99 answer from any parser.
 */
package com.edu.bestlife.utils;

import android.util.Log;

import com.edu.bestlife.domain.AppVersion;
import com.edu.bestlife.domain.Categroye;
import com.edu.bestlife.domain.City;
import com.edu.bestlife.domain.Proof;
import com.edu.bestlife.domain.ProofMine;
import com.edu.bestlife.domain.PushMsg;
import com.edu.bestlife.domain.Store;
import com.edu.bestlife.domain.StoreNearby;
import com.edu.bestlife.domain.User;
import com.edu.bestlife.domain.UserDetail;
import com.edu.bestlife.ui.NearbyActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	/**
	 * The code of the last login answer. On a parse error ParserUserLogin returns null.
	 */
	private static String msg;

	public static Gson gson = new Gson();
	public static GsonBuilder gsonBuilder = new GsonBuilder();
	public static final String code = "code";
	public static final String error = "error";
	public static String errorDetail = null;
	
	public static String ParserUserLogin(String name, String result) {

		try {
			System.out.println("****用户信息：***" + result);

			JSONObject jobg = new JSONObject(result);
			// getString also turns a numeric value into text, so "code":0 and "code":"0" both
			// match "0". A missing code throws and ends in the catch.
			msg = jobg.getString(code);

			if ("0".equals(msg)) {

				// A fresh User replaces the old one before any field is read. A missing key below
				// therefore leaves Constant.user partly filled while the method returns null.
				Constant.user = new User();
				Constant.user.UserId = jobg.getString("userid");
				Constant.user.UserPho = jobg.getString("userphone");
				Constant.user.UseNumber = jobg.getString("usenumber");
				Constant.user.VipUser = jobg.getInt("vipuser");

				// trim strips surrounding spaces, so a blank image field counts as empty and
				// PhotoPath stays null.
				String userIma = jobg.getString("userimg").trim();
				System.out.println("获取的图片路径是：：：：+" + userIma.trim());

				if (userIma != null && !("".equals(userIma))) {

					Constant.user.PhotoPath = userIma;

				} else {

					Constant.user.PhotoPath = null;

				}

				// The user name comes from the caller, not from the answer.
				Constant.user.UserName = name;
				Constant.user.hasPhoto = true;
				Constant.user.hasLogined = true;

			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("JsonParserUserLogin", "error");
			msg = null;
		}

		return msg;
	}

	public static String ParserUserRegister(String name, String result) {

		String registerCode;
		try {
			JSONObject jobg = new JSONObject(result);
			registerCode = jobg.getString(code);

			if ("0".equals(registerCode)) {

				// Only the id, the caller's name and the login flag are set here. The phone,
				// number and photo fields are not filled by this parser.
				Constant.user = new User();
				Constant.user.UserId = jobg.getString("userid");
				Constant.user.UserName = name;
				Constant.user.hasLogined = true;

			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("JsonParserUserRegister", "error");
			// On a parse failure the result is an empty string, not null.
			registerCode = "";
		}

		return registerCode;
	}

	public static UserDetail ParserUserDetail(String result) {

		try {
			JSONObject jobg = new JSONObject(result);
			String msg = jobg.getString(code);

			if ("-99".equals(msg)) {
				errorDetail = jobg.getString(error);
			}

			if ("0".equals(msg)) {
				// getString returns a nested object or array as its JSON text, which Gson then
				// maps. Malformed nested data makes Gson throw its unchecked JsonSyntaxException,
				// which this catch does not stop.
				String detailResult = jobg.getString("users");
				Gson gson = new Gson();

				return gson.fromJson(detailResult, UserDetail.class);

			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("JsonParserUser", "error");
		}
		return null;

	}

	/**
	 * 搜索返回json数据
	 */
	public static List<StoreNearby> ParserSearchStoreList(String result) {
		try {

			JSONObject jobg = new JSONObject(result);
			String msg = jobg.getString(code);

			if ("-99".equals(msg)) {
				errorDetail = jobg.getString(error);
			}

			// The -1 and -2 test does not change the outcome. Only code 0 returns the parsed
			// "stores" list, and every other code returns null.
			if (!"-1".equals(msg) && !"-2".equals(msg)) {
				if ("0".equals(msg)) {
					String detailResult = jobg.getString("stores");
					Gson gson = new Gson();

					return gson.fromJson(detailResult,
							new TypeToken<List<StoreNearby>>() {
							}.getType());
				}
			}

		} catch (JSONException e) {
			Log.e("ParserSearchStoreList", "error");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 热门推荐
	 */
	public static List<StoreNearby> ParserStoreRecommed(String result) {
		try {

			JSONObject jobg = new JSONObject(result);
			String msg = jobg.getString(code);

			if ("-99".equals(msg)) {
				errorDetail = jobg.getString(error);
			}

			if (!"-1".equals(msg) && !"-2".equals(msg)) {
				if ("0".equals(msg)) {
					// Same answer layout as ParserSearchStoreList, read from the same "stores"
					// key.
					String detailResult = jobg.getString("stores");
					Gson gson = new Gson();

					return gson.fromJson(detailResult,
							new TypeToken<List<StoreNearby>>() {
							}.getType());
				}
			}

		} catch (JSONException e) {
			Log.e("ParserStoreRecommed", "error");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 商家详情
	 */
	public static Store ParserStoreDetail(String result) {
		try {

			JSONObject jobg = new JSONObject(result);
			String msg = jobg.getString(code);

			if ("-99".equals(msg)) {
				errorDetail = jobg.getString(error);
			}

			if (!"-1".equals(msg) && !"-2".equals(msg)) {
				if ("0".equals(msg)) {
					// Here the "store" key holds a single object, which is mapped to one Store.
					String detailResult = jobg.getString("store");
					Gson gson = new Gson();

					return gson.fromJson(detailResult, Store.class);
				}
			}

		} catch (JSONException e) {
			Log.e("store", "error");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 优惠券详情
	 */
	public static Proof ParserProofDetail(String result) {
		try {

			JSONObject jobg = new JSONObject(result);
			String msg = jobg.getString(code);

			if ("-99".equals(msg)) {
				errorDetail = jobg.getString(error);
			}

			// -6 is excluded as well, but again only code 0 yields a Proof.
			if (!"-1".equals(msg) && !"-2".equals(msg) && !"-6".equals(msg)) {
				if ("0".equals(msg)) {
					
					// The "proofs" key is read as one object here, while ParserProofMine reads the
					// same key as a list.
					String detailResult = jobg.getString("proofs");

					Gson gson = new Gson();

					return gson.fromJson(detailResult,
							Proof.class);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("ParserProof", "error");

		}
		return null;
	}

	/**
	 * 我的优惠券
	 */
	public static List<ProofMine> ParserProofMine(String result) {
		try {

			JSONObject jobg = new JSONObject(result);
			String msg = jobg.getString(code);

			if ("-99".equals(msg)) {
				errorDetail = jobg.getString(error);
			}

			if (!"-1".equals(msg) && !"-2".equals(msg)) {
				if ("0".equals(msg)) {
					String detailResult = jobg.getString("proofs");

					Gson gson = new Gson();

					return gson.fromJson(detailResult,
							new TypeToken<List<ProofMine>>() {
							}.getType());
				}
			}

		} catch (JSONException e) {
			Log.e("ParserCity", "error");
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 解析城市信息
	 */
	public static List<City> ParserCity(String provice, String result) {
		try {

			JSONObject jobg = new JSONObject(result);
			String msg = jobg.getString(code);

			if ("-99".equals(msg)) {
				errorDetail = jobg.getString(error);
			}

			if (!"-1".equals(msg) && !"-2".equals(msg)) {
				if ("0".equals(msg)) {
					// The list sits under a key named by the provice argument, so the caller must
					// pass it exactly as the server spells it. If that key is absent, getString
					// throws and the method returns null.
					String detailResult = jobg.getString(provice);

					Gson gson = new Gson();
					
					return gson.fromJson(detailResult,
							new TypeToken<List<City>>() {
							}.getType());
				}
			}

		} catch (JSONException e) {
			Log.e("ParserCity", "error");
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 附近商家, 首次解析时记录总页数
	 */
	public static List<StoreNearby> ParserStoreNearby(String result,
			int subClass) {
		try {

			JSONObject jobg = new JSONObject(result);
			String msg = jobg.getString(code);

			if ("-99".equals(msg)) {
				errorDetail = jobg.getString(error);
			}

			if (!"-1".equals(msg) && !"-2".equals(msg)) {
				if ("0".equals(msg)) {
					String detailResult = jobg.getString("stores");

					Gson gson = new Gson();

					List<StoreNearby> list = gson.fromJson(detailResult,
							new TypeToken<List<StoreNearby>>() {
							}.getType());

					// subClass is an index into NearbyActivity.pageCount. Only the first success
					// for a slot records the total, while the slot is still 0. A missing "pages"
					// key discards the parsed list and returns null. A non-numeric value throws
					// NumberFormatException to the caller.
					if (NearbyActivity.pageCount[subClass] == 0) {
						NearbyActivity.pageCount[subClass] = Integer
								.parseInt(jobg.getString("pages"));
					}

					// Later successful pages for a slot return their list without touching
					// pageCount. A subClass outside the array's bounds throws
					// ArrayIndexOutOfBoundsException to the caller.
					return list;
				}
			}

		} catch (JSONException e) {
			Log.e("ParserStoreNearby", "error");
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 信息推送
	 */
	public static List<PushMsg> ParserPushDetails(String result) {
		try {

			JSONObject jobg = new JSONObject(result);
			String msg = jobg.getString(code);

			if ("-99".equals(msg)) {

				errorDetail = jobg.getString(error);

			}

			if (!"-1".equals(msg) && !"-2".equals(msg)) {
				if ("0".equals(msg)) {

					String detailResult = jobg.getString("pushinfo");
					Log.e("resultresultresultresultresult", detailResult);
					Gson gson = new Gson();

					return gson.fromJson(detailResult,
							new TypeToken<List<PushMsg>>() {
							}.getType());
				}
			}

		} catch (JSONException e) {
			Log.e("ParserPushDetails", "error");
			e.printStackTrace();
		}
		return null;
	}

	/*
	 * 分类说明
	 */
	public static List<Categroye> ParserCategroye(String result) {
		try {

			JSONObject jobg = new JSONObject(result);
			String msg = jobg.getString(code);

			if ("-99".equals(msg)) {
				errorDetail = jobg.getString(error);
			}

			if (!"-1".equals(msg) && !"-2".equals(msg)) {
				if ("0".equals(msg)) {

					String detailResult = jobg.getString("categroyes");

					Gson gson = new Gson();

					return gson.fromJson(detailResult,
							new TypeToken<List<Categroye>>() {
							}.getType());
				}
			}

		} catch (JSONException e) {
			Log.e("ParserCategroye", "error");
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断提交是否成功
	 * 
	 */
	public static boolean isSuccess(String result) {
		boolean success = false;
		try {

			JSONObject jobg = new JSONObject(result);
			String msg = jobg.getString(code);
			System.out.println("*******手机绑定返回值********"
					+ msg);
			if ("-99".equals(msg)) {
				errorDetail = jobg.getString(error);
			}

			// -11 joins the excluded codes, but only "0" sets success. A -99 answer, any other
			// code and any unparsable answer all give false.
			if (!"-1".equals(msg) && !"-2".equals(msg) && !"-11".equals(msg)) {
				if ("0".equals(msg)) {

					success = true;

				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return success;

	}
	
	/**
	 * 判断提交是否成功(获取验证码), 返回code或错误信息
	 * 
	 */
	public static String getValidateCode(String result) {
		String success = null;
		try {

			JSONObject jobg = new JSONObject(result);
			String msg = jobg.getString(code);
			// The code is kept before the -99 check, so for {"code":"-99"} with no "error" key
			// getString throws and the method still returns "-99". {"code":"-99","error":"busy"}
			// returns "busy", {"code":"3"} returns "3", and unparsable text gives null.
			success = msg;
			System.out.println("*******手机绑定返回值********"
					+ msg);
			if ("-99".equals(msg)) {
				errorDetail = jobg.getString(error);
				success = errorDetail;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return success;

	}

	public static AppVersion ParserUpdataVersion(String result) {

		Gson gson = new Gson();
		// The whole answer is mapped straight to AppVersion with no code check. Malformed text
		// throws Gson's unchecked exception to the caller.
		return gson.fromJson(result, AppVersion.class);

	}

}
