/*
 * Calls JsonFactory.getData directly with a URL, a request object and an int, the same way the
 * screens do, and casts the answer to the expected response class. The int differs by endpoint: 6
 * for login and the missing endpoint, 3 for the upgrade check and 5 for user info. A refused or
 * failed call comes back as a plain BaseResponse with a msg. The HTTPS user call succeeds only
 * after the login's id and token are saved through UserInfoUtil.
 */
package com.dorratec.zuigeili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorratec.zuigeili.json.JsonFactory;
import com.dorratec.zuigeili.json.Request.IsUpdateRequest;
import com.dorratec.zuigeili.json.Request.LoginRequest;
import com.dorratec.zuigeili.json.Request.MyCenterRequest;
import com.dorratec.zuigeili.json.response.BaseResponse;
import com.dorratec.zuigeili.json.response.IsUpdateResponse;
import com.dorratec.zuigeili.json.response.LoginReponse;
import com.dorratec.zuigeili.json.response.MyCenterResponse;
import com.dorratec.zuigeili.util.UserInfoUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** JsonFactory.getData → NetWork → the backend replacement, as the screens call it. */
public class ServerTest extends AppTestCase {

	/**
	 * One factory per test instance, built on the Robolectric application, so getResponseCode()
	 * reflects this instance's last call.
	 */
	private final JsonFactory factory = JsonFactory.getNewFactory(RuntimeEnvironment.getApplication());

	/**
	 * Uses the default account, so only the password changes between calls. The last two arguments
	 * are empty.
	 */
	private Object login(String password) {
		return factory.getData("http://www.shop.example/mobile/api.php?m=Passport&a=loginNormal",
				new LoginRequest(ACCOUNT, password, "", ""), 6);
	}

	@Test
	public void loginGivesTheSeededUserAndAWrongPasswordTheServersMessage() {
		LoginReponse user = (LoginReponse) login(PASSWORD);
		assertEquals(1001, user.userid);
		assertEquals("张三", user.username);
		assertTrue(user.session_token.length() > 0);

		Object wrong = login("wrong");
		// The exact class is checked, which shows that a refused login is a bare BaseResponse and
		// not a LoginReponse with empty fields.
		assertEquals(BaseResponse.class, wrong.getClass());
		assertEquals("账号或密码错误", ((BaseResponse) wrong).msg);
	}

	@Test
	public void versionCheckAnswersExpired() {
		IsUpdateResponse answer = (IsUpdateResponse) factory.getData(
				"http://update.example/service/api.php?m=More&a=checkUpgrade", new IsUpdateRequest("1.0"), 3);
		assertEquals("expired", answer.version);
		assertTrue(answer.download.startsWith("http://"));
	}

	@Test
	public void httpsUserCallNeedsTheTokenFromLogin() {
		String url = "https://www.mall.example/mobile/api.php?m=User&a=getBaseInfo";
		// No token is stored yet, so the server reports an expired session.
		Object stale = factory.getData(url, new MyCenterRequest(), 5);
		assertEquals("登录已失效，请重新登录", ((BaseResponse) stale).msg);

		LoginReponse user = (LoginReponse) login(PASSWORD);
		// Storing the id and token from the login is what lets the same request succeed the second
		// time.
		UserInfoUtil.saveUser(user.userid, user.session_token, user.avatar, user.username);
		MyCenterResponse info = (MyCenterResponse) factory.getData(url, new MyCenterRequest(), 5);
		assertEquals("张三", info.username);
		assertEquals(128.5f, info.money, 0.001f);
	}

	@Test
	public void httpErrorGoesThroughTheFailPath() {
		// An unknown module and action give HTTP 404, which getResponseCode() records. The caller
		// gets a BaseResponse with the generic busy message, and a null request is accepted.
		Object answer = factory.getData("http://www.shop.example/mobile/api.php?m=No&a=such", null, 6);
		assertEquals(404, factory.getResponseCode());
		assertEquals("亲，系统这会有点忙，稍后重试哈", ((BaseResponse) answer).msg);
	}
}
