/*
 * Main screen for a logged-in shop account: it opens the zxing CaptureActivity, reads the scanned
 * code and sends the user id it carries, with the account's shop id, to the server for checking.
 * Login state lives in the static AppConfig, and loginBack restores it from the saved phone and
 * password or hands over to LoginActivity and finishes. Network state is checked in initview and
 * onResume and updated by InformationEvent posts on the EventBus. Each check shows or hides the
 * broken-network banner and disables or enables the scan button together. A broadcast receiver and
 * the EventBus subscription are registered in onCreate and released in onDestroy.
 */
package com.belvavo.happyfinancing;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dorritro.happyfinancing.envent.InformationEvent;
import com.belvavo.happyfinancing.base.BaseFragmentActivity;
import com.belvavo.happyfinancing.base.Model;
import com.belvavo.happyfinancing.broadreceiver.RegisterBroadReceiver;
import com.belvavo.happyfinancing.callback.UIHanderInterface;
import com.belvavo.happyfinancing.login.LoginActivity;
import com.belvavo.happyfinancing.login.MD5;
import com.belvavo.happyfinancing.login.model.User;
import com.belvavo.happyfinancing.mytool.NetworkConnectionState;
import com.belvavo.happyfinancing.myview.CustomDialog;
import com.belvavo.happyfinancing.net.FunCarApiService;
import com.belvavo.happyfinancing.net.request.LoginTokenRequest;
import com.belvavo.happyfinancing.net.request.ScanningRequest;
import com.belvavo.happyfinancing.utils.PreferencesUtil;
import com.karics.library.zxing.android.CaptureActivity;
import de.greenrobot.event.EventBus;

public class MainActivity extends BaseFragmentActivity implements OnClickListener{

    /**
     * Registered in onCreate and unregistered in onDestroy, so its registration lasts as long as
     * the activity.
     */
    private RegisterBroadReceiver rBroadReceiver;
    private LinearLayout Scan_broken_network;
    private TextView main_tv_Scan,textView1;
    private static final String TAG="MainActivity";

    /**
     * Request code given to startActivityForResult for the scanner; onActivityResult handles only
     * results that come back with this same code.
     */
    private final int REQUEST_CODE_SCAN=0x0010;
    /**
     * Extra keys the scanner's result intent is read with; if they differ from the keys the
     * scanner writes, getStringExtra yields null.
     */
    private static final String DECODED_CONTENT_KEY = "codedContent";
    private static final String DECODED_BITMAP_KEY = "codedBitmap";
    /**
     * Scanned code with its four-character prefix removed; set in onActivityResult and sent by
     * loadusercode as the user id.
     */
    private String text;
    private Model model;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registration must come before any event can reach onEventMainThread; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        rBroadReceiver = new RegisterBroadReceiver(mContext);
        rBroadReceiver.registerReceiver();
        initview();
        // May start LoginActivity and finish this activity at once when no phone or password is
        // saved.
        loginBack();
        new VersionUpdating(mContext);
    }

    /**
     * EventBus calls this on the main thread, so it can change views directly. Only the
     * "brokennetwork" message is handled: code 200 hides the banner, re-enables scanning and
     * retries the login, 400 does the reverse, and any other code or message leaves the screen
     * unchanged.
     */
    public void onEventMainThread(InformationEvent event) {
        Log.i("onEventMainThread", "200");
        if ("brokennetwork".equals(event.getMessage())) {
            if (event.getCode() == 200) {
                // loginBack returns at once when a user is already held, so a reconnect sends a
                // login request only while nobody is logged in.
                loginBack();
                Scan_broken_network.setVisibility(View.GONE);
                main_tv_Scan.setFocusable(true);
                main_tv_Scan.setEnabled(true);
                main_tv_Scan.setFocusableInTouchMode(true);
            } else if (event.getCode() == 400) {
                Log.i("onEventMainThread", 400 + "");
                Scan_broken_network.setVisibility(View.VISIBLE);
                main_tv_Scan.setFocusable(false);
                main_tv_Scan.setEnabled(false);
                main_tv_Scan.setFocusableInTouchMode(false);
            }
        }

    }
    /**
     * Logs the saved account in again when nobody is logged in; with nothing saved, or when the
     * server refuses it, the login screen takes over.
     */
    private void loginBack() {
        if (AppConfig.getmUser() != null) {
            return;
        }
        String phone = PreferencesUtil.getUserPhoneByPreferences();
        String psd = PreferencesUtil.getUserPsdByPreferences();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(psd)) {
            toLogin();
            return;
        }
        LoginTokenRequest request = new LoginTokenRequest(mContext);
        request.setUserPhone(phone);
        // The saved password is passed through MD5.KL before it goes into the request.
        request.setPassword(MD5.KL(psd));
        FunCarApiService.getInstance(getBaseContext()).getLoginByPsd(mContext, request, new UIHanderInterface() {
            @Override
            public void onSuccess(Object obj) {
                // The response string is parsed into a User. Code 0 makes it the process-wide
                // login in AppConfig; any other code sends the user to the login screen.
                User user = new Gson().fromJson((String) obj, User.class);
                if (user.getCode() == 0) {
                    AppConfig.setmUser(user);
                } else {
                    toLogin();
                }
            }

            @Override
            public void onFaile(Object obj) {
                // Only a log line is written on failure; AppConfig stays empty, so the next tap on
                // the scan button calls loginBack again.
                Log.i(TAG, "loginBack onFaile" + obj);
            }
        });
    }

    /**
     * Finishing here keeps this screen from staying under the login screen in the back stack.
     */
    private void toLogin() {
        startActivity(LoginActivity.createIntent(MainActivity.this));
        finishactivity();
    }

    private void finishactivity(){

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same toggling as initview, repeated on each resume so that a connectivity change while
        // the activity was in the background is shown.
        if(!NetworkConnectionState.isNetworkAvailable(mContext)) {
            Scan_broken_network.setVisibility(View.VISIBLE);
            main_tv_Scan.setFocusable(false);
            main_tv_Scan.setEnabled(false);
            main_tv_Scan.setFocusableInTouchMode(false);
        }else{
            Scan_broken_network.setVisibility(View.GONE);
            main_tv_Scan.setFocusable(true);
            main_tv_Scan.setEnabled(true);
            main_tv_Scan.setFocusableInTouchMode(true);
        }
        Log.i(TAG, "网络监测"
                + !NetworkConnectionState.isNetworkAvailable(mContext));
    }

    private void initview(){
        main_tv_Scan=(TextView)findViewById(R.id.main_tv_Scan);
        main_tv_Scan.setOnClickListener(this);
        textView1=(TextView)findViewById(R.id.textView1);
        findViewById(R.id.main_switch_account).setOnClickListener(this);
        textView1.setOnClickListener(this);
        Scan_broken_network=(LinearLayout)findViewById(R.id.Scan_broken_network);
        if(!NetworkConnectionState.isNetworkAvailable(mContext)) {
            Scan_broken_network.setVisibility(View.VISIBLE);
            main_tv_Scan.setFocusable(false);
            main_tv_Scan.setEnabled(false);
            main_tv_Scan.setFocusableInTouchMode(false);
        }else{
            Scan_broken_network.setVisibility(View.GONE);
            main_tv_Scan.setFocusable(true);
            main_tv_Scan.setEnabled(true);
            main_tv_Scan.setFocusableInTouchMode(true);
        }
    }
    @Override
    public void onClick(View v) {
        // The scan button opens the scanner only when a user is logged in; otherwise it retries
        // the saved login and does not scan. Switch-account opens the logout confirmation.
        switch (v.getId()){
            case R.id.main_tv_Scan:
                Log.i(TAG,AppConfig.getmUser()+"");
                if(AppConfig.getmUser()!=null){
                    Intent intent = new Intent(MainActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                }else{
                    loginBack();
                }
                break;
            case R.id.main_switch_account:
                exitaccount();
                break;

        }

    }


    /**
     * Confirm clears the in-memory user and the saved password, then opens the login screen and
     * finishes; cancel only dismisses the dialog.
     */
    private void  exitaccount() {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.showDialog();
        String content = "您确定要退出当前账号?";
        dialog.getTxt().setText(content);
        dialog.getBtnLeft().setVisibility(View.VISIBLE);
        dialog.getBtnLeft().setText("确定");
        dialog.getBtnLeft().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
                AppConfig.userClear();
                // Only the password is cleared and the saved phone is kept, so on the next start
                // loginBack's empty check fails and goes straight to the login screen.
                PreferencesUtil.setUserPsdToPreferences(null);
                startActivity(LoginActivity.createIntent(MainActivity.this));
                finishactivity();
            }
        });
        dialog.getBtnRight().setVisibility(View.VISIBLE);
        dialog.getBtnRight().setText("取消");
        dialog.getBtnRight().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });
    }

    @Override
      protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          super.onActivityResult(requestCode, resultCode, data);
          // Only a successful scan started with REQUEST_CODE_SCAN is handled; cancelled scans and
          // other request codes fall through.
          if (requestCode == REQUEST_CODE_SCAN && resultCode == RESULT_OK) {
              if (data != null) {
                  String content = data.getStringExtra(DECODED_CONTENT_KEY);
                  Bitmap bitmap = data.getParcelableExtra(DECODED_BITMAP_KEY);
                  textView1.setText("解码结果： \n" + content);
                  // Only codes prefixed with "JDHX" carry a user id
                  if(content.startsWith("JDHX")){
                      // Removes the four-character prefix: "JDHX12345" gives text "12345", while a
                      // bare "JDHX" gives an empty string and no request is sent.
                      text=content.substring(4,content.length());
                      Log.i(TAG,"text="+text);
                      if(!TextUtils.isEmpty(text)) {
                          loadusercode();
                      }
                  }
              }
          }
      }

    private void loadusercode() {

        // The progress dialog stays up until one of the two callbacks closes it.
        showProgressDialog("正在验证信息");
        ScanningRequest request=new ScanningRequest();
        // The check pairs the logged-in account's shop id with the scanned user id.
        request.setShopId(AppConfig.getUser().getShopId());
        request.setUserId(text);
        Log.i(TAG,request.toString());
        FunCarApiService.getInstance(getBaseContext()).getuserCode(mContext, request, new UIHanderInterface() {
            @Override
            public void onSuccess(Object obj) {

                closeProgressDialog();
                String json = (String) obj;
                Log.i(TAG, "json" + json.toString());
                Gson gson = new Gson();
                model = gson.fromJson(json, Model.class);
                // Code 0 means the user was verified and shows the server's message as a toast;
                // any other code shows the message through showToast.
                if (model.getCode() == 0) {

                    Log.i(TAG, "onSuccess" + model.getMsg());
                    Toast.makeText(MainActivity.this, "" + model.getMsg(), Toast.LENGTH_SHORT).show();

                } else {

                    closeProgressDialog();
                    Log.i(TAG, "onSuccess=====" + model.getMsg());
                    showToast(model.getMsg());
                }
            }

            @Override
            public void onFaile(Object obj) {

                // On failure the callback object is treated as the error message and shown to the
                // user.
                String errMsg = (String) obj;
                Log.i(TAG, "onFaile" + obj.toString());
                closeProgressDialog();
                showToast(errMsg);
            }
        });
    }

    /**
     * Explicit intent other screens use to start this activity.
     */
    public static Intent createIntent(Context context) {
        Intent intent=new Intent(context,MainActivity.class);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what onCreate registered; without the EventBus unregister the bus would keep a
        // reference to the destroyed activity.
        rBroadReceiver.unregisterReceiver();
        EventBus.getDefault().unregister(this);
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Back key moves the app to the home screen instead of closing it
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // Starting the home category with FLAG_ACTIVITY_NEW_TASK leaves this activity and the
            // held login alive in the background. Repeat events from a held key are ignored, and
            // returning true consumes the key.
            Intent setIntent = new Intent(Intent.ACTION_MAIN);
            setIntent.addCategory(Intent.CATEGORY_HOME);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(setIntent);
            result = true;
        } else {
            result = false;
        }
        return result;
    }




}
