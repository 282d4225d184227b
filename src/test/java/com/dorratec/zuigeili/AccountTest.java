/*
 * Drives the account screens end to end against ReplacementServer through AppTestCase helpers. The
 * tests cover sign-in with its error messages and offline behaviour, sign-in through a third-party
 * page, password reset by mailed code, the user centre with session refresh and logout, and
 * binding email, phone and payment account in settings. Each test moves between screens by
 * asserting which Activity was started and launching its Intent, and checks the stored user
 * through UserInfoUtil. Pages shown in WebViews are fetched directly by URL so their HTML can be
 * searched for links and codes.
 */
package com.dorratec.zuigeili;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.dorratec.zuigeili.activity.BindAliActivity;
import com.dorratec.zuigeili.activity.BindEmailActivity;
import com.dorratec.zuigeili.activity.BindPhoneActivity;
import com.dorratec.zuigeili.activity.BindSuccessActivity;
import com.dorratec.zuigeili.activity.EmailWebActivity;
import com.dorratec.zuigeili.activity.FwdActivity;
import com.dorratec.zuigeili.activity.FwdEmailActivity;
import com.dorratec.zuigeili.activity.FwdEmailResultActivity;
import com.dorratec.zuigeili.activity.LoginActivity;
import com.dorratec.zuigeili.activity.MainActivity;
import com.dorratec.zuigeili.activity.MoreActivity;
import com.dorratec.zuigeili.activity.MyAliActivity;
import com.dorratec.zuigeili.activity.MyCenterActivity;
import com.dorratec.zuigeili.activity.MyExchangeActivity;
import com.dorratec.zuigeili.activity.MyHistoryActivity;
import com.dorratec.zuigeili.activity.MyOrderActivity;
import com.dorratec.zuigeili.activity.MyProfitAcitivity;
import com.dorratec.zuigeili.activity.MySettingActivity;
import com.dorratec.zuigeili.activity.RegisterActivity;
import com.dorratec.zuigeili.activity.SetPasswordActivity;
import com.dorratec.zuigeili.activity.WebThirdLoginActivity;
import com.dorratec.zuigeili.stub.ReplacementServer;
import com.dorratec.zuigeili.util.UserInfoUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Login, register and third-party login, the forgotten password, the user centre and the account settings. */
public class AccountTest extends AppTestCase {

	/** What a page of the replacement shows, as the WebView would fetch it. */
	private static String page(String url) throws Exception {
		// Opens the URL with java.net and reads the whole body as UTF-8. Try-with-resources closes
		// the stream even when reading fails.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Returns the first capture group of the first match. When nothing matches, it fails the test
	 * and prints the whole text.
	 */
	private static String find(String regex, String text) {
		Matcher matcher = Pattern.compile(regex).matcher(text);
		assertTrue(text, matcher.find());
		return matcher.group(1);
	}

	private static MyCenterActivity centre() {
		// The flag is saved before launch so MainActivity starts with it already set.
		UserInfoUtil.saveOpen(1);
		MainActivity main = launch(MainActivity.class);
		click(main, R.id.center_title_item4);
		// Reaches MyCenterActivity by clicking center_title_item4 and following the Intent that
		// click started.
		return follow(main, MyCenterActivity.class);
	}

	@Test
	public void loginRulesAndSavingTheUser() {
		MyCenterActivity centre = centre();
		// With nobody logged in, the centre shows the account block that holds the login button.
		assertEquals(View.VISIBLE, centre.findViewById(R.id.my_center_account).getVisibility());
		click(centre, R.id.my_center_account_login);
		LoginActivity login = follow(centre, LoginActivity.class);

		// Empty fields are rejected on the device with a toast before any request.
		click(login, R.id.login_commit);
		assertEquals("账号或密码为空！", toast());
		type(login, R.id.login_account, ACCOUNT);
		type(login, R.id.login_password, "wrong");
		click(login, R.id.login_commit);
		assertEquals("账号或密码错误", toast());
		// The two delete buttons each clear only their own field.
		click(login, R.id.tv_delete_password);
		assertEquals("", text(login, R.id.login_password));
		click(login, R.id.tv_delete_content);
		assertEquals("", text(login, R.id.login_account));

		type(login, R.id.login_account, ACCOUNT);
		type(login, R.id.login_password, PASSWORD);
		click(login, R.id.login_commit);
		// The seeded account logs in as id 1001 with the name 张三, and the login screen finishes.
		assertEquals(1001, UserInfoUtil.getId());
		assertEquals("张三", UserInfoUtil.getAccount());
		assertTrue(login.isFinishing());
		// The login action must have reached ReplacementServer over https.
		assertHttps("Passport/loginNormal");

		// with the server gone, both its messages reach the screen that asked
		ReplacementServer.stop();
		LoginActivity offline = launch(LoginActivity.class);
		type(offline, R.id.login_account, ACCOUNT);
		type(offline, R.id.login_password, PASSWORD);
		// The count is taken here so that only toasts from the next click are inspected.
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		int before = toasts.size();
		click(offline, R.id.login_commit);
		// The failed request must produce exactly two toasts.
		assertEquals(before + 2, toasts.size());
		for (Toast shown : toasts.subList(before, toasts.size())) {
			// mContext of each Toast is read by reflection to check that it was built with the
			// offline LoginActivity itself.
			assertSame(offline, ReflectionHelpers.getField(shown, "mContext"));
		}
	}

	@Test
	public void thirdPartyLoginThroughTheSignInPage() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_register);
		RegisterActivity register = follow(login, RegisterActivity.class);
		click(register, R.id.register_qq);
		// The register screen opens WebThirdLoginActivity, whose WebView must load the loginThird
		// page for type qq over https.
		WebThirdLoginActivity signIn = follow(register, WebThirdLoginActivity.class);
		WebView web = (WebView) signIn.findViewById(R.id.web_news);
		String loaded = shadowOf(web).getLastLoadedUrl();
		assertTrue(loaded, loaded.startsWith("https://") && loaded.endsWith("m=Passport&a=loginThird&type=qq"));

		// The first href on that page is the callback URL. It is handed to the WebViewClient as if
		// the user had tapped it.
		String callback = find("href=\"([^\"]+)\"", page(loaded));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
		// settle lets the callback request finish and the user be saved.
		settle();
		// Only a lower bound is checked for the new id.
		assertTrue(UserInfoUtil.getId() > 1002);
		assertEquals("qq用户", UserInfoUtil.getAccount());
		assertTrue(signIn.isFinishing());
		assertHttps("Passport/loginThirdCallback");

		// onResume is called by hand on the earlier screens, and each must then finish because a
		// user is now saved.
		register.onResume();
		assertTrue(register.isFinishing());
		login.onResume();
		assertTrue(login.isFinishing());

		// the code is good once
		UserInfoUtil.cleanUser();
		// After the user is cleared, a fresh sign-in screen with login_type qq replays the same
		// callback URL.
		Intent qq = new Intent(register, WebThirdLoginActivity.class);
		qq.putExtra("login_type", "qq");
		WebThirdLoginActivity again = launch(WebThirdLoginActivity.class, qq);
		shadowOf((WebView) again.findViewById(R.id.web_news)).getWebViewClient()
				.shouldOverrideUrlLoading((WebView) again.findViewById(R.id.web_news), callback);
		settle();
		// The replayed callback must leave the user logged out, with id 0.
		assertEquals(0, UserInfoUtil.getId());
	}

	@Test
	public void forgottenPasswordIsResetThroughTheMailedCode() throws Exception {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.login_fwd);
		FwdActivity fwd = follow(login, FwdActivity.class);
		click(fwd, R.id.fwd_eamil);
		FwdEmailActivity mail = follow(fwd, FwdEmailActivity.class);
		// An address without a domain fails the format check with a toast.
		type(mail, R.id.fwd_email_text, "zhangsan@");
		click(mail, R.id.fwd_email_commit);
		assertEquals("邮箱格式不正确或为空！", toast());
		type(mail, R.id.fwd_email_text, "nobody@mail.example");
		click(mail, R.id.fwd_email_commit);
		// A well-formed but unregistered address gets the server's message.
		assertEquals("该邮箱未注册", toast());
		type(mail, R.id.fwd_email_text, "zhangsan@mail.example");
		click(mail, R.id.fwd_email_commit);
		// The registered address leads to FwdEmailResultActivity, which shows that address.
		FwdEmailResultActivity result = follow(mail, FwdEmailResultActivity.class);
		assertEquals("zhangsan@mail.example", text(result, R.id.email_result_title));

		click(result, R.id.email_result_send);
		assertEquals("邮件已发送！", toast());
		click(result, R.id.email_result_web);
		EmailWebActivity inbox = follow(result, EmailWebActivity.class);
		// The six-digit code is read from the page the inbox WebView last loaded, fetched again
		// directly.
		String code = find("验证码：(\\d{6})", page(shadowOf((WebView) inbox.findViewById(R.id.web_email)).getLastLoadedUrl()));

		// The wrong code always differs from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(result, R.id.email_result_code, "000000".equals(code) ? "111111" : "000000");
		click(result, R.id.email_result_commit);
		assertEquals("验证码错误", toast());
		type(result, R.id.email_result_code, code);
		click(result, R.id.email_result_commit);
		// next only checks the Intent; the password screen is launched from it separately.
		Intent reset = next(result, SetPasswordActivity.class);
		assertEquals(1, reset.getIntExtra("type", 0));
		SetPasswordActivity password = launch(SetPasswordActivity.class, reset);

		// Mismatched passwords and too-short ones (abc) both get the same toast.
		type(password, R.id.set_password1, "newpass1");
		type(password, R.id.set_password2, "newpass2");
		click(password, R.id.set_passwords_commit);
		assertEquals("请核实两次密码的是否一致或长度满足要求！", toast());
		type(password, R.id.set_password1, "abc");
		type(password, R.id.set_password2, "abc");
		click(password, R.id.set_passwords_commit);
		assertEquals("请核实两次密码的是否一致或长度满足要求！", toast());
		type(password, R.id.set_password1, "newpass1");
		type(password, R.id.set_password2, "newpass1");
		click(password, R.id.set_passwords_commit);
		assertEquals("密码修改成功！", toast());
		// All three steps of the reset must have gone over https.
		assertHttps("Passport/sendEmailCode", "Passport/checkEmailCode", "Passport/modifyPassword");

		// Afterwards the old password is rejected and the new one logs in as the same id 1001.
		LoginActivity again = launch(LoginActivity.class);
		type(again, R.id.login_account, ACCOUNT);
		type(again, R.id.login_password, PASSWORD);
		click(again, R.id.login_commit);
		assertEquals("账号或密码错误", toast());
		type(again, R.id.login_password, "newpass1");
		click(again, R.id.login_commit);
		assertEquals(1001, UserInfoUtil.getId());
	}

	@Test
	public void userCentreShowsTheAccountRefreshesAStaleSessionAndLogsOut() {
		login();
		String token = UserInfoUtil.getToken();
		// The saved session is made stale after login, so opening the centre has to obtain a new
		// token.
		ReplacementServer.ageSessions(7200);
		MyCenterActivity centre = centre();
		// A different token shows the refresh happened.
		assertNotEquals(token, UserInfoUtil.getToken());
		assertEquals("张三", text(centre, R.id.my_center_name));
		// Amounts are shown with a unit and three trailing spaces, and the profit and balance
		// screens receive these exact strings as extras.
		assertEquals("128.5元   ", text(centre, R.id.my_center_money));
		assertEquals("860个   ", text(centre, R.id.my_center_jifenbao));

		// Each entry is only checked to start the right screen; those Intents are not launched.
		click(centre, R.id.my_center_profit);
		assertEquals("128.5元   ", next(centre, MyProfitAcitivity.class).getStringExtra("money"));
		click(centre, R.id.my_center_ali);
		assertEquals("860个   ", next(centre, MyAliActivity.class).getStringExtra("jifenbao"));
		click(centre, R.id.my_center_order);
		next(centre, MyOrderActivity.class);
		click(centre, R.id.my_center_history);
		next(centre, MyHistoryActivity.class);
		click(centre, R.id.my_center_exchange);
		next(centre, MyExchangeActivity.class);
		click(centre, R.id.my_center_setting);
		next(centre, MySettingActivity.class);
		click(centre, R.id.title_more);
		next(centre, MoreActivity.class);

		// Logout asks for confirmation. Clicking dialog_ok in the latest dialog must clear the
		// user id to 0.
		click(centre, R.id.my_center_exit);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok));
		assertEquals(0, UserInfoUtil.getId());
	}

	@Test
	public void settingsBindEmailPhoneThenAlipay() throws Exception {
		login();
		// The controller is kept so the screen can be paused and resumed later, which reloads the
		// bindings after each step.
		ActivityController<MySettingActivity> controller = Robolectric.buildActivity(MySettingActivity.class).setup();
		MySettingActivity settings = controller.get();
		settle();
		// Without a bound phone, the payment-account entry only shows a toast and opens nothing.
		click(settings, R.id.my_setting_ali);
		assertEquals("请先绑定手机，再绑定支付宝", toast());

		click(settings, R.id.my_setting_email);
		// The seeded account already has an email, so that entry opens BindSuccessActivity with
		// it.
		assertEquals("zhangsan@mail.example", next(settings, BindSuccessActivity.class).getStringExtra("email"));
		BindEmailActivity email = launch(BindEmailActivity.class);
		type(email, R.id.bind_email_num, "zhang@");
		click(email, R.id.bind_email_send);
		assertEquals("邮箱格式不正确", toast());
		type(email, R.id.bind_email_num, "zhang@mail.example");
		click(email, R.id.bind_email_send);
		// The mailed code is read back from ReplacementServer.emailCode for the new address.
		type(email, R.id.bind_email_code, ReplacementServer.emailCode("zhang@mail.example"));
		click(email, R.id.bind_email_commit);
		assertEquals("你已绑定收款邮箱：zhang@mail.example", text(follow(email, BindSuccessActivity.class), R.id.bind_success_info));

		click(settings, R.id.my_setting_phone);
		BindPhoneActivity phone = follow(settings, BindPhoneActivity.class);
		type(phone, R.id.bind_phone_num, "13912345678");
		click(phone, R.id.bind_phone_commit);
		assertEquals("你已经绑定手机13912345678", text(follow(phone, BindSuccessActivity.class), R.id.bind_success_info));

		// Pause and resume reload the settings, now with the phone bound, before the payment entry
		// is tried again.
		controller.pause().resume();
		settle();
		click(settings, R.id.my_setting_ali);
		Intent bindAli = next(settings, BindAliActivity.class);
		// type is 1 here. The next test gets 0 once alipay_need_code is set to 0.
		assertEquals(1, bindAli.getIntExtra("type", 0));
		BindAliActivity ali = launch(BindAliActivity.class, bindAli);
		type(ali, R.id.bind_ali_account, "zhang@alipay.example");
		type(ali, R.id.bind_ali_name, "张三");
		click(ali, R.id.bind_ali_commit);
		assertEquals("你已绑定收款支付宝：zhang@alipay.example", text(follow(ali, BindSuccessActivity.class), R.id.bind_success_info));

		controller.pause().resume();
		settle();
		// After another reload the email entry carries the newly bound address instead of the
		// seeded one.
		click(settings, R.id.my_setting_email);
		assertEquals("zhang@mail.example", next(settings, BindSuccessActivity.class).getStringExtra("email"));
		assertHttps("User/bindEmail", "User/bindMobile", "User/bindAlipay");
	}

	@Test
	public void settingsOpenWhenTheServerAsksNoAlipayCode() {
		login();
		// The stored user is changed before the screen opens: no code is needed and a phone is
		// already bound.
		ReplacementServer.user(1001).addProperty("alipay_need_code", 0);
		ReplacementServer.user(1001).addProperty("mobile", "13912345678");
		MySettingActivity settings = launch(MySettingActivity.class);
		click(settings, R.id.my_setting_ali);
		Intent bindAli = next(settings, BindAliActivity.class);
		// The default of 1 makes the assertion fail when the extra is missing.
		assertEquals(0, bindAli.getIntExtra("type", 1));
		BindAliActivity ali = launch(BindAliActivity.class, bindAli);
		// In this mode the web button is visible and the commit button is hidden.
		assertTrue(ali.findViewById(R.id.bind_ali_web).isShown());
		assertFalse(ali.findViewById(R.id.bind_ali_commit).isShown());
	}
}
