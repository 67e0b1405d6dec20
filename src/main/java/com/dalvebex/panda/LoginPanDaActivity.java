/*
 * Login screen: it reads the phone number and password, hashes the password with SHA256 and passes
 * both to LoginUtil.login. On success it opens the activity named by the launching intent's
 * "nextActivity" extra, or SlidingMeanActivity, and then finishes itself. getData runs at creation
 * and again on each new intent, so the target class, the forwarded extras and any re-login message
 * always come from the latest intent. The shared intent field is reused for every screen this
 * activity starts.
 */
package com.dalvebex.panda;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dj.zigonglanternfestival.network.HttpGetFromServer;
import com.dj.zigonglanternfestival.utils.L;
import com.dj.zigonglanternfestival.utils.ToastUtil;
import com.dalvebex.panda.slidingmean.fragment.SlidingMeanActivity;
import com.dalvebex.panda.utils.LoadingButton;
import com.dalvebex.panda.utils.LoginUtil;
import com.dalvebex.panda.utils.MyStack;
import com.dalvebex.panda.utils.SHA256;
import com.dalvebex.panda.utils.SharedPreferencesUtil;

import org.json.JSONObject;

/**
 * @Description: 登录界面
 * */
public class LoginPanDaActivity extends BaseActivity implements OnClickListener{
   
	private String TAG  = "LoginActivity";
	private TextView txt3;
	private TextView txt4;
	private ImageButton navigation_back;
	
	private HttpGetFromServer hpGetFromServer;
	
	private LoadingButton btn_login;
	private EditText txt_phone;
	private EditText txt_pwd;
	
	private Context mContext;
	private SharedPreferences mPrefs;
	private SharedPreferences.Editor mEditor;
	
	/**
	 * Recreated in each getData call and reused by onClick and startNextActivity as the intent for
	 * whichever screen is started next.
	 */
	private Intent intent;
	private JSONObject jsonString;
	/**
	 * Fully qualified class name of the screen to open after login, taken from the "nextActivity"
	 * extra; null means SlidingMeanActivity.
	 */
	private String clsString = null;
	/**
	 * All extras of the launching intent, forwarded unchanged to the screen opened after login.
	 */
	private Bundle bun;
	/**
	 * Message for the re-login dialog; null or empty means no dialog is shown.
	 */
	private String reLoginStr = null;
	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "--->>>LoginPanDaActivity");
        setContentView(R.layout.userlogin);
        
        // 取得控件
        txt3 = (TextView) findViewById(R.id.txt3); 
        txt4 = (TextView) findViewById(R.id.txt4); 
        navigation_back = (ImageButton) findViewById(R.id.navigation_back); 
        btn_login = (LoadingButton) findViewById(R.id.btn_login);
        txt_phone = (EditText) findViewById(R.id.txt_phone_login);
        txt_pwd = (EditText) findViewById(R.id.txt_pwd_login);
        
        navigation_back.setOnClickListener(this);
        txt3.setOnClickListener(this);
        txt4.setOnClickListener(this);
        
        // 设置等待时显示的文本
        btn_login.setText(getString(R.string.login), getString(R.string.login_loding));
        btn_login.setBackgroundResource(R.drawable.button_selector);
        btn_login.setEnabled(true);
        btn_login.setTextColor(Color.WHITE);
        btn_login.setOnClickListener(this);
        
        mContext = this;
        mPrefs = getSharedPreferences("Panda_DATA", Context.MODE_PRIVATE);
        mEditor = mPrefs.edit();
        
        getData();
        
        // Registered in MyStack under the class's simple name; onDestroy removes the entry under
        // the same key.
        MyStack.put(LoginPanDaActivity.class.getSimpleName(), this);
        
    }
    
  
    /**
     * @方法描述：接收数据
     * @方法名:getData
     * @返回类型:void
     */
    private void getData(){
    	// A fresh Intent on every call drops anything set on the previous one, and the three
    	// values are then read from the current intent; only a non-empty message opens the dialog.
    	intent = new Intent();
    	clsString = this.getIntent().getStringExtra("nextActivity");
    	bun = this.getIntent().getExtras();
    	reLoginStr = this.getIntent().getStringExtra("reLoginStr");
    	if(reLoginStr !=null && !reLoginStr.equals("")){
    		myAlertDialog(reLoginStr);
    	}
    }
    
    
    /**
     * 重新登录提示框
     */
	private void myAlertDialog(String msg){
		final Dialog dialog = new Dialog(context, R.style.new_custom_dialog);
		// Not cancellable, so back or an outside tap cannot close it; the single button is the
		// only way out, and it only dismisses, leaving the user on this login form.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.my_pop_window);
		dialog.show();
		
		window.setBackgroundDrawable(new BitmapDrawable());
		Button btn_ok = (Button) window.findViewById(R.id.positive);
		TextView txtinfo = (TextView) window.findViewById(R.id.title);
		Button btn_cancel = (Button) window.findViewById(R.id.negetive);
		
		txtinfo.setText(msg);
		
		btn_ok.setText("重新登录");
		btn_cancel.setVisibility(View.GONE);
		
		btn_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
	}
    
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void initView() {
		super.initView();
		hideNavigation();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.navigation_back:
			this.finish();
			break;
		case R.id.txt3:    
			intent.setClass(this,ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.txt4:    
            intent.setClass(this,RegisterUserActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_login:
			login();
			break;
		default:
			break;
		}

	}
    /**
     * @Description：登录
     */
    private void login(){
    	String username=txt_phone.getText().toString().trim();
		// Hashing happens before the checks, and only the hash, never the typed text, is passed to
		// LoginUtil.login.
		String pwd = SHA256.Encrypt(txt_pwd.getText().toString().trim(), null);
		if("".equals(username)){
			ToastUtil.makeText(mContext, "账号不能为空！"
                , Toast.LENGTH_SHORT).show();
		}else if("".equals(txt_pwd.getText().toString())){
			ToastUtil.makeText(mContext, "密码不能为空！"
                , Toast.LENGTH_SHORT).show();
		}else{
			// Puts the button into its loading state; faild stops it again, while suc leaves it
			// running because startNextActivity finishes this activity and onDestroy stops it.
			btn_login.start();
			LoginUtil.login(mContext, username, pwd, new LoginUtil.LoginBackListener() {
				
				@Override
				public void suc() {
					startNextActivity();
				}
				
				@Override
				public void faild(LoginUtil.FAILD_TYPE type, String msg) {
					btn_login.stop();
				}
			});
		}
		
    }
    
    
    /**
     * 跳转到下一个界面
     */
    private void startNextActivity(){
    	L.i(TAG, "--->>>clsString1:"+clsString);
    	Class cls;
        // All original extras, including nextActivity and reLoginStr, are copied onto the intent
        // for the next screen.
        if(bun != null){
        	intent.putExtras(bun);
        	L.i(TAG, "--->>>clsString1 BROWSABLE_GG_LIST:"+bun.getString("BROWSABLE_GG_LIST_KEY"));
        }
        
        // A class name that cannot be loaded falls back to SlidingMeanActivity: Class.forName
        // throws ClassNotFoundException and the catch picks the main screen instead.
        if(clsString != null){
        	try {
				cls =Class.forName(clsString);
			} catch (ClassNotFoundException e) {
				cls = SlidingMeanActivity.class;
			}
    		intent.setClass(this,cls);
        	startActivity(intent);
        	
        }else{
        	 intent.setClass(this,SlidingMeanActivity.class);
        	 startActivity(intent);
        }
        // The login screen is closed on every path, so back from the next screen does not return
        // here.
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if (keyCode == KeyEvent.KEYCODE_BACK) {
    		
    		// Reads the "login" flag through SharedPreferencesUtil, not through mPrefs.
    		boolean isLogin = SharedPreferencesUtil.getBoolean("login");
    		
    		// 未登录时按返回键回到桌面
    		if(!isLogin){
    			Intent intent = new Intent(Intent.ACTION_MAIN);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addCategory(Intent.CATEGORY_HOME);

                startActivity(intent);
                // Returning true consumes the key, so this activity is not finished and stays in
                // its task behind the home screen; when logged in, the default back handling runs.
                return true;
    		}
        }

        return super.onKeyDown(keyCode, event);
    }
 
    @Override
    protected void onDestroy() {
        super.onDestroy();
        
        // Stops the loading state that a successful login left running.
        btn_login.stop();
        
        MyStack.remove(LoginPanDaActivity.class.getSimpleName());
    }

	@Override
	public void destoryAsyncTask() {
		super.destoryAsyncTask();
		if(hpGetFromServer != null){
			hpGetFromServer.destoryDialog();
		}
	}
	
	
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent must come before getData, since getIntent would otherwise still return the
		// intent that created the activity and the new extras would be ignored.
		setIntent(intent);
		
		getData();
		
	}
    
}
