/*
 * Every public method calls the private post with one path and its name/value pairs. post builds
 * the body, sends it and returns the reply text, or null on any failure. The public method then
 * passes that text to a JsonParser method, or maps failure to null, false or "". User-scoped calls
 * that take no id read it from Constant.user through userId. The three Handler methods each send
 * exactly one empty message carrying a result code.
 */
package com.edu.bestlife.utils;

import android.os.Handler;
import android.util.Log;

import com.edu.bestlife.domain.Proof;
import com.edu.bestlife.domain.ProofMine;
import com.edu.bestlife.domain.PushMsg;
import com.edu.bestlife.domain.Store;
import com.edu.bestlife.domain.StoreNearby;
import com.edu.bestlife.domain.UserDetail;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * 网络请求: 每个请求以表单POST发往 Constant.SERVER + 路径, 应答交给 JsonParser 解析。
 * 带Handler的方法在新线程中请求, 其余方法同步返回(请求失败时返回 null / false / "")。
 */
public class HttpUtils {

	/**
	 * Used for both connect and read, in milliseconds, so each of those waits at most 5 s before
	 * failing.
	 */
	private static final int TIMEOUT = 5000;

	/**
	 * POST 表单(UTF-8), params 为 名, 值, 名, 值 ...; 返回应答文本, 失败返回 null。
	 */
	private static String post(String path, String... params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			// Names and values are taken two at a time, and a trailing name with no value is
			// dropped; ("a","1","b") sends a=1.
			for (int i = 0; i + 1 < params.length; i += 2) {
				// An '&' goes only between pairs, never before the first one.
				if (body.length() > 0) {
					body.append('&');
				}
				// Names and values are URL-encoded, so "a b&c" goes out as a+b%26c; a null value
				// is sent as an empty string.
				body.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
						.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
			}
			byte[] data = body.toString().getBytes("UTF-8");

			// path is appended directly to Constant.SERVER, so the base decides how the two join.
			conn = (HttpURLConnection) new URL(Constant.SERVER + path).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			// The fixed length equals the body's byte count, so the body goes out unchunked with a
			// matching Content-Length.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();

			// Any status other than 200 is logged and yields null.
			if (conn.getResponseCode() != 200) {
				Log.e("HttpUtils", path + " -> " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len;
			while ((len = in.read(b)) != -1) {
				buf.write(b, 0, len);
			}
			in.close();
			// Decoding only after all bytes arrive keeps multi-byte characters that were split
			// across reads.
			return buf.toString("UTF-8");
		} catch (Exception e) {
			Log.e("HttpUtils", path + " failed: " + e);
			return null;
		} finally {
			// disconnect runs on every path, including the early return on a bad status.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** 当前登录用户的id, 未登录为 "" */
	private static String userId() {
		// Covers both a missing user and a user without an id; either way the request sends "".
		return Constant.user == null || Constant.user.UserId == null ? "" : Constant.user.UserId;
	}

	/*********************************** 用户 ***********************************/

	/**
	 * 登录, msg.what 为服务器返回码: 0 成功, -2 密码错误, -3 用户名未注册 (请求失败为 -1)
	 */
	public static void userLogin(final String name, final String pass, final Handler handler) {
		// Runs on an untracked thread; the Handler always gets exactly one message, -1 when the
		// request or the parsing fails.
		new Thread() {
			public void run() {
				int what = -1;
				String result = post("user/login.aspx", "name", name, "pass", pass);
				if (result != null) {
					try {
						// The parser result has to be a numeric string; null or other text throws
						// NumberFormatException and becomes -1.
						what = Integer.parseInt(JsonParser.ParserUserLogin(name, result));
					} catch (Exception e) {
						what = -1;
					}
				}
				handler.sendEmptyMessage(what);
			}
		}.start();
	}

	/**
	 * 注册, 返回服务器返回码: "0" 成功, "-3" 用户名已存在; 请求失败为 ""
	 */
	public static String userRegister(String name, String pass) {
		String result = post("user/register.aspx", "name", name, "pass", pass);
		if (result == null) {
			return "";
		}
		// A null from the parser becomes "", the same value as a request failure.
		String code = JsonParser.ParserUserRegister(name, result);
		return code == null ? "" : code;
	}

	/**
	 * 修改当前用户的密码
	 */
	public static boolean userChangePassword(String oldPass, String newPass) {
		String result = post("user/password.aspx", "userid", userId(), "oldpass", oldPass,
				"newpass", newPass);
		// A request failure and a non-success reply both give false.
		return result != null && JsonParser.isSuccess(result);
	}

	/**
	 * 获取手机验证码: 6 已发送, 7 手机号已被绑定, 5 其他
	 */
	public static void getValidateCode(final String userId, final String phone,
			final Handler handler) {
		new Thread() {
			public void run() {
				String result = post("user/validatecode.aspx", "userid", userId, "phone", phone);
				// Server code "0" maps to 6 and "-4" to 7; anything else, failures included, maps
				// to 5.
				String code = result == null ? null : JsonParser.getValidateCode(result);
				if ("0".equals(code)) {
					handler.sendEmptyMessage(6);
				} else if ("-4".equals(code)) {
					handler.sendEmptyMessage(7);
				} else {
					handler.sendEmptyMessage(5);
				}
			}
		}.start();
	}

	/**
	 * 绑定手机: 0 成功, 1 失败
	 */
	public static void userBindingPhone(final String userId, final String phone,
			final String code, final Handler handler) {
		new Thread() {
			public void run() {
				String result = post("user/bindphone.aspx", "userid", userId, "phone", phone,
						"code", code);
				// Exactly one message is sent: 0 on success, 1 for a request failure or any other
				// reply.
				handler.sendEmptyMessage(result != null && JsonParser.isSuccess(result) ? 0 : 1);
			}
		}.start();
	}

	/**
	 * 意见反馈
	 */
	public static boolean getUserIdear(String name, String phone, String text) {
		String result = post("user/feedback.aspx", "userid", userId(), "name", name,
				"phone", phone, "text", text);
		return result != null && JsonParser.isSuccess(result);
	}

	/**
	 * 扫码得到的用户信息, code 为DES加密后的用户id
	 */
	public static UserDetail getCodeDetailUI(String type, String code) {
		String result = post("user/detail.aspx", "type", type, "code", code);
		return result == null ? null : JsonParser.ParserUserDetail(result);
	}

	/*********************************** 商家 ***********************************/

	/**
	 * 当前城市的推荐商家
	 */
	public static List<StoreNearby> getStoreRecommend(String page) {
		// The city is read from Constant.CITY_NAME at call time, so a new pick applies from the
		// next request on.
		String result = post("store/recommend.aspx", "city", Constant.CITY_NAME, "page", page);
		return result == null ? null : JsonParser.ParserStoreRecommed(result);
	}

	/**
	 * 当前城市的全部商家(所有分类), 结果记入 NearbyActivity.pageCount[subClass]
	 */
	public static List<StoreNearby> getStoreNearby(int page, int subClass) {
		// subClass is not sent to the server here; it goes only to the parser.
		String result = post("store/nearby.aspx", "city", Constant.CITY_NAME, "page",
				String.valueOf(page), "category", "0");
		return result == null ? null : JsonParser.ParserStoreNearby(result, subClass);
	}

	/**
	 * 当前城市某一分类的商家: 1 美食, 2 生活, 3 购物, 4 娱乐
	 */
	public static List<StoreNearby> getChildStoreList(int page, int subClass) {
		// Same endpoint as getStoreNearby, but the category sent is subClass itself.
		String result = post("store/nearby.aspx", "city", Constant.CITY_NAME, "page",
				String.valueOf(page), "category", String.valueOf(subClass));
		return result == null ? null : JsonParser.ParserStoreNearby(result, subClass);
	}

	/**
	 * 按名称搜索当前城市的商家
	 */
	public static List<StoreNearby> getSearchStore(String page, String key) {
		String result = post("store/search.aspx", "city", Constant.CITY_NAME, "page", page,
				"key", key);
		return result == null ? null : JsonParser.ParserSearchStoreList(result);
	}

	/**
	 * 商家详情
	 */
	public static Store getStoreDetail(String storeid) {
		String result = post("store/detail.aspx", "storeid", storeid);
		return result == null ? null : JsonParser.ParserStoreDetail(result);
	}

	/*********************************** 凭证 ***********************************/

	/**
	 * 优惠券详情
	 */
	public static Proof getProofDetailed(String proofid) {
		String result = post("proof/detail.aspx", "proofid", proofid);
		return result == null ? null : JsonParser.ParserProofDetail(result);
	}

	/**
	 * 我的优惠券, type: 1 未使用, 2 已使用, 3 已过期
	 */
	public static List<ProofMine> getProofMine(int page, int type) {
		String result = post("proof/mine.aspx", "userid", userId(), "page", String.valueOf(page),
				"type", String.valueOf(type));
		return result == null ? null : JsonParser.ParserProofMine(result);
	}

	/**
	 * 删除我的一张优惠券
	 */
	public static boolean deleteProofMine(String proofid) {
		String result = post("proof/delete.aspx", "userid", userId(), "proofid", proofid);
		return result != null && JsonParser.isSuccess(result);
	}

	/**
	 * 把我的优惠券赠送给 ruserid, 返回服务器返回码("0" 成功, "-3" 无此用户); 请求失败为 null
	 */
	public static String presentProof(String proofid, String ruserid) {
		String result = post("proof/present.aspx", "userid", userId(), "proofid", proofid,
				"ruserid", ruserid);
		// Reuses the validate-code parser to pull the return code out of the reply.
		return result == null ? null : JsonParser.getValidateCode(result);
	}

	/*********************************** 推送 ***********************************/

	/**
	 * 推送消息列表
	 */
	public static List<PushMsg> getPushDetailed() {
		// With no pairs, the body is empty and sent with a length of 0.
		String result = post("push/list.aspx");
		return result == null ? null : JsonParser.ParserPushDetails(result);
	}
}
