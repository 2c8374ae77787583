// Stand-in for the SDK's web services (OAuth2 accounts, captcha, ID cards, news, orders, pay,
// spread codes): sign-in, billing and game-server services that can't be had here. A small
// in-memory server on the JDK's HttpServer at 127.0.0.1 and a free port, started in-process by
// a test or the example. As a billing stand-in it answers unpaid until a test's own call to
// setPay(true).
package cn.dranotec.gamesdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class Oro_StubServer {
	/** account -> {md5 password, mobile, ID number} */
	public final Map<String, String[]> accounts = new HashMap<String, String[]>();
	/** imei -> guest name; guest name -> the account it was bound to */
	private final Map<String, String> guests = new HashMap<String, String>();
	private final Map<String, String> boundGuests = new HashMap<String, String>();
	/** mobile -> the last code sent to it by SMS */
	private final Map<String, String> sms = new HashMap<String, String>();
	/** session cookie -> captcha text */
	private final Map<String, String> captchas = new HashMap<String, String>();
	private String lastCaptcha;
	public final List<String> activations = new ArrayList<String>();
	public final List<String> logouts = new ArrayList<String>();
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	/** orders: {userid, amount, paid "1"/"0", date, productdata} */
	public final List<String[]> orders = new ArrayList<String[]>();
	private final Map<String, Set<String>> spreadCodes = new HashMap<String, Set<String>>();
	private boolean pay = false;
	private final Random random = new Random();
	private final HttpServer server;

	public Oro_StubServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange);
			} catch (Exception e) {
				e.printStackTrace();
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized String sms(String mobile) {
		return sms.get(mobile);
	}

	public synchronized String captchaText() {
		return lastCaptcha;
	}

	public synchronized void addMessage(String id, String title, String content) throws JSONException {
		messages.add(new JSONObject().put("Id", id).put("Title", title).put("Content", content)
				.put("BeginTime", "").put("BegiEndTimenTime", ""));
	}

	public synchronized void addSpreadCode(String code) {
		spreadCodes.put(code, new HashSet<String>());
	}

	public synchronized void setPay(boolean pay) {
		this.pay = pay;
	}

	private synchronized void handle(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery() + "&" + new String(ex.getRequestBody().readAllBytes(), "UTF-8");
		for (String pair : query.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		String session = cookie == null ? null : cookie.replaceAll(".*SESSIONID=([^;]*).*", "$1");
		String[] acc = q.get("account") == null ? null : accounts.get(q.get("account"));
		if (path.endsWith("/Captcha/GetValidateCode")) {
			if (session == null) {
				session = UUID.randomUUID().toString();
				ex.getResponseHeaders().add("Set-Cookie", "SESSIONID=" + session + "; Path=/");
			}
			lastCaptcha = randomText("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 4);
			captchas.put(session, lastCaptcha);
			BufferedImage img = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, 80, 30);
			g.setColor(Color.BLACK);
			g.drawString(lastCaptcha, 20, 20);
			g.dispose();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img, "png", png);
			send(ex, png.toByteArray());
		} else if (path.endsWith("/OAuth2/OpenSDK")) {
			activations.add(q.get("gamecode"));
			reply(ex, 1, null, "Success", null);
		} else if (path.endsWith("/OAuth2/Authoriza")) {
			if (acc == null) {
				reply(ex, 0, null, "Account_Not_Exist", null);
			} else if (!acc[0].equals(q.get("md5Password"))) {
				reply(ex, 0, null, "Account_Password_Error", null);
			} else {
				reply(ex, 1, UUID.randomUUID().toString(), "Success", q.get("account"));
			}
		} else if (path.endsWith("/OAuth2/QuickAuthoriza")) {
			String guest = guests.get(q.get("imei"));
			if (guest == null) {
				guest = "Guest" + (10000000 + random.nextInt(90000000));
				guests.put(q.get("imei"), guest);
			}
			if (boundGuests.containsKey(guest)) {
				reply(ex, 1, null, "QuickLogin_Account", boundGuests.get(guest));
			} else {
				reply(ex, 1, UUID.randomUUID().toString(), "QuickLogin_VistorAccount", guest);
			}
		} else if (path.endsWith("/OAuth2/Register") || path.endsWith("/OAuth2/MobileRegister")) {
			String mobile = q.get("mobile");
			String account = mobile == null ? q.get("account") : mobile;
			if (mobile != null && (sms.get(mobile) == null || !sms.get(mobile).equals(q.get("verifycode")))) {
				reply(ex, 0, null, "ValidateCode_Error", null);
			} else if (accounts.containsKey(account)) {
				reply(ex, 0, null, "Account_Existed", null);
			} else {
				accounts.put(account, new String[] { q.get("md5Password"), mobile, null });
				reply(ex, 1, UUID.randomUUID().toString(), "Success", account);
			}
		} else if (path.endsWith("/OAuth2/sendmobilecode")) {
			if ("2".equals(q.get("codemode")) && acc == null) {
				reply(ex, 0, null, "Account_Not_Exist", null);
			} else if ("2".equals(q.get("codemode")) && !q.get("mobile").equals(acc[1])) {
				reply(ex, 0, null, "Email_Not_Exist", null);
			} else {
				sms.put(q.get("mobile"), randomText("0123456789", 6));
				ex.getResponseHeaders().add("Set-Cookie", "SESSIONID=" + UUID.randomUUID() + "; Path=/");
				reply(ex, 1, null, "Success", null);
			}
		} else if (path.endsWith("/OAuth2/verifyretrievepwdcode")) {
			String code = sms.get(q.get("retrievetype"));
			boolean ok = acc != null && q.get("retrievetype").equals(acc[1]) && code != null && code.equals(q.get("verifycode"));
			reply(ex, ok ? 1 : 0, null, ok ? "Success" : "ValidateCode_Error", null);
		} else if (path.endsWith("/OAuth2/retrievepwd")) {
			if (acc == null) {
				reply(ex, 0, null, "Account_Not_Exist", null);
			} else {
				acc[0] = q.get("newpassword");
				reply(ex, 1, null, "Success", null);
			}
		} else if (path.endsWith("/OAuth2/Bind")) {
			if (acc != null) {
				reply(ex, 0, null, "Account_Existed", null);
			} else {
				accounts.put(q.get("account"), new String[] { q.get("md5password"), q.get("account"), null });
				boundGuests.put(q.get("accountid"), q.get("account"));
				reply(ex, 1, UUID.randomUUID().toString(), "Success", q.get("account"));
			}
		} else if (path.endsWith("/OAuth2/ChangePasswordV2")) {
			String text = session == null ? null : captchas.get(session);
			if (text == null || !text.equalsIgnoreCase(q.get("validatecode"))) {
				reply(ex, 0, null, "ValidateCode_Error", null);
			} else if (acc == null) {
				reply(ex, 0, null, "Account_Not_Exist", null);
			} else if (!acc[0].equals(q.get("oldpassword"))) {
				reply(ex, 0, null, "Password_Error", null);
			} else {
				acc[0] = q.get("newpassword");
				reply(ex, 1, null, "Success", null);
			}
		} else if (path.endsWith("/OAuth2/LoginOut")) {
			logouts.add(q.get("userid") + "@" + q.get("servercode"));
			reply(ex, 1, UUID.randomUUID().toString(), "Success", null);
		} else if (path.endsWith("/IDCardBind/GetIdCodeInfo")) {
			send(ex, new JSONObject().put("status", 1).put("code", acc != null && acc[2] != null ? 2 : 1)
					.put("data", new JSONObject().put("msgCode", "Success")));
		} else if (path.endsWith("/IDCardBind/AntiAddiction")) {
			String idcard = q.get("idcard");
			boolean ok = acc != null && q.get("name") != null && !q.get("name").isEmpty()
					&& idcard != null && idcard.length() == 18;
			if (ok) {
				acc[2] = idcard;
			}
			reply(ex, ok ? 1 : 0, null, ok ? "Success" : "IDCard_Error", null);
		} else if (path.endsWith("/SDKNewsInfo/GetSdkNewsInfo")) {
			JSONArray lists = new JSONArray();
			for (JSONObject m : messages) {
				if (Long.parseLong(m.getString("Id")) > Long.parseLong(q.get("id"))) {
					lists.put(m);
				}
			}
			sendList(ex, lists);
		} else if (path.endsWith("/paymethod/GetPayMethodsByGameCode")) {
			sendList(ex, new JSONArray().put(new JSONObject().put("showName", "支付宝").put("payType", "alipay"))
					.put(new JSONObject().put("showName", "微信支付").put("payType", "wxpay")));
		} else if (path.endsWith("/order/GetPayOrder")) {
			orders.add(new String[] { q.get("userid"), q.get("amount"), pay ? "1" : "0",
					new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()), q.get("productdata") });
			reply(ex, pay ? 1 : 0, null, pay ? "Success" : "Unpaid", null);
		} else if (path.endsWith("/Order/GetAnySdkOrderByUserId")) {
			JSONArray lists = new JSONArray();
			for (String[] o : orders) {
				if (o[0] != null && o[0].equals(q.get("userId")) && o[2].equals("1")) {
					lists.put(new JSONObject().put("UpdateDate", o[3]).put("Amount", o[1]));
				}
			}
			sendList(ex, lists);
		} else if (path.endsWith("/Login/GetUserInfoByCode")) {
			Set<String> users = spreadCodes.get(q.get("SpreadCode"));
			if (users == null) {
				send(ex, new JSONObject().put("status", 0).put("data", "推荐码不存在"));
			} else if (!users.add(q.get("UserId"))) {
				send(ex, new JSONObject().put("status", 0).put("data", "您已领取过该推荐码"));
			} else {
				send(ex, new JSONObject().put("status", 1).put("data", "领取成功"));
			}
		} else {
			ex.sendResponseHeaders(404, -1);
		}
	}

	private String randomText(String chars, int length) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++) {
			sb.append(chars.charAt(random.nextInt(chars.length())));
		}
		return sb.toString();
	}

	private void reply(HttpExchange ex, int status, String code, String msgCode, String tmpUserName) throws Exception {
		send(ex, new JSONObject().put("status", status).put("data", new JSONObject().put("code", code)
				.put("msgCode", msgCode).put("tmpUserName", tmpUserName)));
	}

	private void sendList(HttpExchange ex, JSONArray lists) throws Exception {
		send(ex, new JSONObject().put("status", 1).put("data", new JSONObject().put("lists", lists).put("msgCode", "Success")));
	}

	private void send(HttpExchange ex, Object body) throws IOException {
		byte[] bytes = body instanceof byte[] ? (byte[]) body : body.toString().getBytes("UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}
}
