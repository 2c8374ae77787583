/*
 * Each test feeds fixed inputs to one SDK helper and asserts its exact output. The storage tests
 * share the app context from Oro_SdkTestBase and reach their helpers through getInstance
 * singletons. Two of them call cleanup() and then fetch a fresh instance, to show that saved rows
 * outlive the helper object.
 */
package cn.dranotec.gamesdk.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.dranotec.gamesdk.Oro_SdkTestBase;
import cn.dranotec.gamesdk.datas.Oro_MetaDataUtil;
import cn.dranotec.gamesdk.domain.Oro_MsgInfo;
import cn.dranotec.gamesdk.domain.Oro_PaymentRecordInfo;
import cn.dranotec.gamesdk.result.Oro_CodeResult;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;

/** The rules that the jobs rest on: input checks, digests and signs, JSON, URLs and local storage. */
public class Oro_RulesTest extends Oro_SdkTestBase {

	@Test
	public void verifyAcceptsAndRejects() {
		// "player_01" is accepted even with an underscore. "1player" fails for starting with a
		// digit, and the 5- and 18-character names fall outside the accepted length.
		assertTrue(Oro_Verify.CheckAccount("player_01"));
		assertFalse(Oro_Verify.CheckAccount("1player"));
		assertFalse(Oro_Verify.CheckAccount("abcde"));
		assertFalse(Oro_Verify.CheckAccount("a23456789012345678"));
		// Phone numbers need 11 digits with a leading 1: "23800138000" fails on its first digit
		// and "1380013800" has only ten.
		assertTrue(Oro_Verify.CheckTell("13800138000"));
		assertFalse(Oro_Verify.CheckTell("23800138000"));
		assertFalse(Oro_Verify.CheckTell("1380013800"));
		// Symbols are allowed in passwords, but a space is not, and five characters are too few.
		assertTrue(Oro_Verify.CheckPassword("pa$$w0rd"));
		assertFalse(Oro_Verify.CheckPassword("pass word"));
		assertFalse(Oro_Verify.CheckPassword("12345"));
		assertTrue(Oro_Verify.CheckCaptcha("aB3d"));
		assertFalse(Oro_Verify.CheckCaptcha("aB3"));
		// The type is 1 for an account-style name, 2 for a phone number and -1 when the text is
		// neither, as with the four-digit "1234".
		assertEquals(1, Oro_Verify.GetAccountType("player01"));
		assertEquals(2, Oro_Verify.GetAccountType("13800138000"));
		assertEquals(-1, Oro_Verify.GetAccountType("1234"));
	}

	@Test
	public void md5AndSignMatchKnownDigests() {
		// This is the well-known MD5 of "abc", so the helper must return lowercase hex with no
		// separators.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Oro_MD5Helper.getMD5("abc"));
		// A non-ASCII input pins down which charset the text is encoded with before hashing.
		assertEquals("a8105204604a0b11e916f3879aae3b0b", Oro_MD5Helper.getMD5("密码"));
		// The keys go in as b then a, so the expected sign digest also fixes whether the signer
		// sorts keys or keeps map order.
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("b", "2");
		params.put("a", "1");
		assertEquals("1c123a5dc12e90deeaa1cd94681f0d88", Oro_Util_MD5.getMD5SignData(params, "key"));
	}

	@Test
	public void jsonHelperFillsNestedObjectsAndLists() throws JSONException {
		// The unknown "extra" field must be skipped, and the nested "data" object must be filled
		// into its typed class.
		Oro_CodeResult r = Oro_JSONHelper.parseObject(
				"{\"status\":1,\"data\":{\"code\":\"c1\",\"msgCode\":\"Success\",\"tmpUserName\":\"g1\"},\"extra\":5}",
				Oro_CodeResult.class);
		assertEquals(1, r.getStatus());
		assertEquals("c1", r.getData().getCode());
		assertEquals("Success", r.getData().getMsgCode());
		assertEquals("g1", r.getData().getTmpUserName());
		// Amount arrives once as the number 600 and once as the text "100". Both land in a String
		// field, as the "600" check shows.
		List<Oro_PaymentRecordInfo> list = Oro_JSONHelper.parseCollection(
				new JSONArray("[{\"UpdateDate\":\"2026-01-02\",\"Amount\":600},{\"UpdateDate\":\"2026-01-03\",\"Amount\":\"100\"}]"),
				List.class, Oro_PaymentRecordInfo.class);
		assertEquals(2, list.size());
		assertEquals("600", list.get(0).getAmount());
		assertEquals("2026-01-03", list.get(1).getUpdateDate());
		Oro_PhoneState state = new Oro_PhoneState();
		state.setImei("86");
		state.setScreenWidth(720);
		String json = Oro_JSONHelper.toJSON(state);
		// The test checks with contains rather than a full string, so the order in which fields
		// are written does not matter.
		assertTrue(json, json.contains("\"imei\":\"86\"") && json.contains("\"screenWidth\":720"));
	}

	@Test(expected = JSONException.class)
	public void jsonHelperRejectsBrokenText() throws JSONException {
		// Text that is not JSON must throw JSONException rather than give a half-filled object.
		Oro_JSONHelper.parseObject("<html>", Oro_CodeResult.class);
	}

	@Test
	public void urlHelperEncodesValuesInMapOrder() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("z", "a b&c=d");
		params.put("name", "中");
		params.put("imei", null);
		// The space becomes "+", while "&" and "=" are escaped so they cannot split the pair. "中"
		// becomes its percent-escaped bytes, a null value gives an empty value, and pairs keep
		// LinkedHashMap order.
		assertEquals("z=a+b%26c%3Dd&name=%E4%B8%AD&imei=", Oro_UrlHelper.MapToString(params));
	}

	@Test
	public void userTableKeepsOneRowPerNameAndListsSavedAccounts() throws Exception {
		Oro_DBHelper db = Oro_DBHelper.getInstance(app);
		// With no saved user, the result is four empty strings rather than null.
		assertArrayEquals(new String[] { "", "", "", "" }, db.GetLastUser());
		for (int i = 0; i < 12; i++) {
			db.AddUser("player" + i, "pw" + i, 0, 0);
			// The 2 ms pauses keep save times distinct, so the newest-first order checked below
			// does not rest on ties.
			Thread.sleep(2);
		}
		db.AddUser("player0", "newpw", 0, 0);
		Thread.sleep(2);
		db.AddUser("Guest1", null, 1, 1);
		String[] names = db.GetUserList();
		// There are 12 player rows, yet only nine names come back, newest first. The guest is
		// absent, and player0 leads because it was saved again after player11.
		assertEquals(9, names.length);
		assertEquals("player0", names[0]);
		assertEquals("player11", names[1]);
		assertEquals("newpw", db.GetUser("player0")[1]);
		assertEquals("newpw", db.GetUserInfo("player0").password);
		// player12 was never added, so the lookup must give null.
		assertNull(db.GetUserInfo("player12"));
		assertTrue(db.HasQuickUser());
		assertEquals("Guest1", db.GetLastUser()[0]);
		db.DeleteQuickUser();
		assertFalse(db.HasQuickUser());
		// Once the guest row is deleted, the last user falls back to the newest remaining account.
		assertEquals("player0", db.GetLastUser()[0]);
		db.cleanup();
		assertEquals("player0", Oro_DBHelper.getInstance(app).GetLastUser()[0]);
	}

	@Test
	public void msgTableStoresEachIdOnce() {
		Oro_DBHelper_Msg db = Oro_DBHelper_Msg.getInstance(app);
		// An empty table reports "0" as the highest id.
		assertEquals("0", db.getMaxMsgID());
		Oro_MsgInfo m = new Oro_MsgInfo();
		m.setId("7");
		m.setTitle("t");
		assertTrue(db.AddMsg(m));
		// Adding the same id again returns false instead of making a second row.
		assertFalse(db.AddMsg(m));
		m.setId("12");
		assertTrue(db.AddMsg(m));
		// "12" must win over "7", so ids are compared as numbers: as text, "7" would sort higher.
		assertEquals("12", db.getMaxMsgID());
		assertEquals(2, db.getMsgList().size());
		db.cleanup();
		assertEquals("12", Oro_DBHelper_Msg.getInstance(app).getMaxMsgID());
	}

	@Test
	public void onlineTableKeepsOneRowPerUser() {
		Oro_OnLineDBHelper db = Oro_OnLineDBHelper.getInstance(app);
		assertNull(db.GetUserOnlineinfo("player01"));
		long before = System.currentTimeMillis();
		db.AddUserOnline("player01", "", 5);
		db.AddUserOnline("player01", "", 6);
		String[] info = db.GetUserOnlineinfo("player01");
		// The second add replaces the first row, so the count is 6. The second field holds a save
		// time in milliseconds, no earlier than the test start.
		assertEquals("6", info[0]);
		assertTrue(Long.parseLong(info[1]) >= before);
	}

	@Test
	public void metaDataGivesTextOrNull() {
		// A meta-data key that exists gives its value as text, and an unknown key gives null.
		assertEquals("180", Oro_MetaDataUtil.getMetaDataValue("AntiAddiction_Fatigue", app));
		assertNull(Oro_MetaDataUtil.getMetaDataValue("NoSuchKey", app));
	}
}
