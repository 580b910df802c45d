/*
 * Screen that signs a user in by phone number and password. onClick rejects an empty field with a
 * toast, then loadlogin shows a progress dialog and calls getLoginByPsd with a LoginTokenRequest.
 * The callback parses the reply string into a User. If its code is 0, it records the user in
 * AppConfig, stores the phone and the MD5.KL result of the password in preferences, and moves to
 * MainActivity. Otherwise it shows the reply's msg. If the request itself fails, it logs the
 * detail and shows a network error.
 */
package com.belvavo.happyfinancing.login.copy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.belvavo.happyfinancing.AppConfig;
import com.belvavo.happyfinancing.MainActivity;
import com.belvavo.happyfinancing.R;
import com.belvavo.happyfinancing.base.BaseFragmentActivity;
import com.belvavo.happyfinancing.callback.UIHanderInterface;
import com.belvavo.happyfinancing.login.MD5;
import com.belvavo.happyfinancing.login.model.User;
import com.belvavo.happyfinancing.myview.ClearEditText;
import com.belvavo.happyfinancing.net.FunCarApiService;
import com.belvavo.happyfinancing.net.request.LoginTokenRequest;
import com.belvavo.happyfinancing.utils.PreferencesUtil;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener{
	private final String TAG = LoginActivity.class.getSimpleName() ;
	private User mUser;

	/**
	 * 登陆的用户名
	 */
	private ClearEditText username;
	/**
	 * 登陆的密码
	 */
	private ClearEditText password;
	/**
	 * 登录
	 */
	private Button btn_login;
	/**
	 * Captured from the two fields at click time. Both loadlogin and the success callback read
	 * these, not the live views.
	 */
	private String phone;
	private String psd;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initview();
	}

	private void initview() {
		username=(ClearEditText) findViewById(R.id.username);
		password=(ClearEditText) findViewById(R.id.password);
		btn_login=(Button) findViewById(R.id.maina_activity_btn_login);
		btn_login.setOnClickListener(this);
		// The stored phone prefills the username once and is then set to null. It only comes back
		// after a later successful login writes it again.
		if (!TextUtils.isEmpty(PreferencesUtil
				.getUserPhoneByPreferences())) {
			username.setText(PreferencesUtil.getUserPhoneByPreferences());
			PreferencesUtil.setUserPhoneToPreferences(null);
		}

	}

	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		return intent;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.maina_activity_btn_login:
				phone =username.getText().toString();
				// Phone is validated before password, and the method returns at the first empty
				// one, so nothing is sent in that case.
				if (TextUtils.isEmpty(phone)) {
					showToast("请输入手机号");
					return;
				}
				psd=password.getText().toString();
				if (TextUtils.isEmpty(psd)) {
					showToast("请输入密码");
					return;
				}
				loadlogin();
				break;

			default:
				break;
		}

	}

	/**
	 * 登陆
	 */
	private void loadlogin() {
		showProgressDialog("正在登录");
		LoginTokenRequest requestModel = new LoginTokenRequest(this);
		requestModel.setUserPhone(phone);
		requestModel.setPassword(psd);
		FunCarApiService.getInstance(getBaseContext()).getLoginByPsd(this, requestModel,
				new UIHanderInterface() {

					@Override
					public void onSuccess(Object object) {
						// The reply must arrive as a String. Gson then maps its code and msg
						// fields, plus its user object, onto User.
						String result = (String) object;

						closeProgressDialog();
						Gson gson = new Gson();
						mUser = gson.fromJson(result, User.class);
						// Only code 0 counts as success. Any other value, such as 1, leaves the
						// screen open and shows the msg the server returned.
						if (mUser.getCode() == 0) {
							AppConfig.setmUser(mUser);
							PreferencesUtil.setUserPhoneToPreferences(phone);
							PreferencesUtil.setUserPsdToPreferences(MD5.KL(psd));
							Log.i(TAG,PreferencesUtil.getUserPhoneByPreferences());
							showToast("登录成功");
							AppConfig.setmUser(mUser);
							finishactivity();
							mUser.getUser().getUserId();
						} else {
							closeProgressDialog();
							showToast(mUser.getMsg());
						}

					}

					@Override
					public void onFaile(Object message) {
						Log.i(TAG,"3"+message.toString());
						closeProgressDialog();
						showToast("网络异常");

					}
				});
	}
	/**
	 * Opens MainActivity and then finishes this activity, which takes the login screen out of the
	 * back stack.
	 */
	protected void finishactivity(){
		startActivity(MainActivity.createIntent(this));
		finish();
	}
}
