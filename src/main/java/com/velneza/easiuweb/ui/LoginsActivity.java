/*
 * Shows a two-page login screen: a ViewPager holds a phone-and-SMS-code page and an
 * account-and-password page, switched by tapping two tab labels or by swiping, with a cursor image
 * sliding under the tabs. One onClick handler serves every button. Each login path checks the
 * input and the network, shows a progress dialog and hands a CallBackNet to a manager. On success
 * that callback writes uid, phoneNum and islogin into the "userinfo" preferences, sets the push
 * alias and closes the activity. Requesting an SMS code starts a one-second Timer whose task posts
 * message 0 to mHandler, so updateTime counts the resend button down from 60 on the UI thread.
 */
package com.velneza.easiuweb.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velneza.easiuweb.R;
import com.velneza.easiuweb.json.UidParser;
import com.velneza.easiuweb.myadapter.ListViewAdapter;
import com.velneza.easiuweb.network.CallBackNet;
import com.velneza.easiuweb.network.CookieDBManager;
import com.velneza.easiuweb.network.LoginPhoneManager;
import com.velneza.easiuweb.network.LoginRightManager;
import com.velneza.easiuweb.network.RegisterTask;
import com.velneza.easiuweb.util.ExitAppliation;
import com.velneza.easiuweb.util.LogUitl;
import com.velneza.easiuweb.util.ToastUtil;
import com.velneza.easiuweb.util.Utils;
import com.velneza.easiuweb.widget.CustomProgressDialog;
import com.velneza.easiuweb.widget.CustomViewPager;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginsActivity extends Activity implements View.OnClickListener {
    TextView regristTextView, title;
    CustomViewPager viewPager;
    private CallBackNet callBackNet, callBackNetRight;
    ImageButton goback;
    private RegisterTask registerTask;
    private SharedPreferences preferences;
    private ViewPager pager;
    private ImageView imageView;
    private int offset = 0;
    private int currIndex = 0;
    private int bmpW;
    private View view1, view2, view3, view4, view5;
    private Button loginButton, getButton, loginRight;
    private EditText codeEditText, phoneEditText, passwordEditText, accountEditText;
    private ArrayList<View> views;
    private GridView mygridview;
    private Timer timerCount;
    private TimerTask task;
    private Handler mHandler;
    private ListView lv;
    private ListViewAdapter adapter;
    private List<String> list;
    private RelativeLayout forgectRelativeLayout;
    private ImageView leftLine, rightLine;
    private ImageView tab_line;
    private TextView yiJie, suoYou;
    private ImageView back;
    /**
     * Cursor geometry for the tab strip: bmpW2 is the cursor width (half the screen), offset2 its
     * left margin, and currIndex2 the page it currently sits under.
     */
    private int offset2 = 0;
    private int currIndex2 = 0;
    private int bmpW2;
    private ArrayList<View> views2 = new ArrayList<View>();
    private List<NameValuePair> rightList;
    private String rightUrl;
    /**
     * Seconds left before the code can be requested again; updateTime decrements it once per tick
     * and puts it back to 60 when it reaches 0, and each new request also resets it to 60.
     */
    private int number = 60;//重发时间间隔
    /**
     * Set when a code is requested; the phone-login success callback stores it as phoneNum.
     */
    private String phoneNum = null;//手机号
    private String phonecode = "";//验证码
    /**
     * Shared by both login paths: shown before a request is sent and dismissed in both its success
     * and failure callbacks.
     */
    private CustomProgressDialog dialog2 = null; //为进度条设置的信息椅

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loginregister);
        CookieDBManager.getInstance(this);
        // Private preferences file that receives uid, phoneNum, password, islogin and isFirstIn.
        preferences = getSharedPreferences("userinfo", MODE_PRIVATE);
        ExitAppliation.getInstance().addActivity(this);
        dialog2 = CustomProgressDialog.createDialog(this);
        view2 = getLayoutInflater().inflate(R.layout.loginregister, null);
        initView2();
        initHead();
        // Created on the main thread, so messages posted from the Timer's background thread run
        // updateTime on the UI thread, where it may change the button text.
        mHandler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                switch (msg.what) {
                    case 0:
                        updateTime();
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Sizes the tab cursor to half the screen width and 3dp tall, then shifts it by offset2. On a
     * 1080-pixel-wide screen bmpW2 is 540 and offset2 is (540 - 540) / 2 = 0, so the cursor starts
     * at the left edge under the first tab.
     */
    private void InitCursor() {
        tab_line = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        bmpW2 = screenW / 2;// 获取图片宽度
        // LinearLayout params, so the cursor is expected to sit inside a LinearLayout parent.
        android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(bmpW2,
                Utils.dip2px(this, 3));
        tab_line.setLayoutParams(params);
        offset2 = (bmpW2 - bmpW2) / 2;
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset2, 0);
        tab_line.setImageMatrix(matrix);// 设置动画的初始位置
    }

    /**
     * Builds the two pager pages from the phonelogin and zhanghaologin layouts, binds their
     * widgets, and then sets up the cursor and the tab labels. Page 0 is the phone page and page 1
     * the account page; the tab listeners and the page-change listener rely on that order.
     */
    private void initView2() {
        // Account-login endpoint, passed to LoginRightManager in onClick.
        rightUrl = "https://www.service.example/app/login/user";
        pager = (ViewPager) findViewById(R.id.vPager);
        LayoutInflater inflater = getLayoutInflater();
        leftLine = (ImageView) findViewById(R.id.lineleft);
        rightLine = (ImageView) findViewById(R.id.lineright);
        view4 = inflater.inflate(R.layout.phonelogin, null);
        view5 = inflater.inflate(R.layout.zhanghaologin, null);
        views2 = new ArrayList<View>();
        views2.add(view4);
        views2.add(view5);
        // These fill the edit-text and button fields that onClick reads, so they must run before
        // any click can arrive.
        initView5(view5);
        initLeft(view4);
        InitCursor();
        InitTextView2();
        pager.setAdapter(new MyViewPagerAdapter(views2));
        pager.setCurrentItem(0);
        // YkOnPageChangeListener reads offset2 and bmpW2 into its fields when it is constructed.
        // InitCursor therefore has to run before this line; otherwise the cursor's step width
        // would be 0.
        pager.setOnPageChangeListener(new YkOnPageChangeListener());

    }

    /**
     * Label text1 selects page 0 and label text2 selects page 1.
     */
    private void InitTextView2() {
        initBack();
        yiJie = (TextView) findViewById(R.id.text1);
        suoYou = (TextView) findViewById(R.id.text2);
        yiJie.setOnClickListener(new YkOnClickListener(0));
        suoYou.setOnClickListener(new YkOnClickListener(1));
    }

    public void initBack() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
    }

    /**
     * Dispatches on view id for every widget registered with this listener: back, register,
     * get-code, both login buttons and forgot-password.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.regist:// 快速注册
                Intent intentregist = new Intent(getApplicationContext(), RegisterActivity.class);
                startActivity(intentregist);
                break;
            case R.id.reget:
                //重获验证码
                Utils.hideWin(LoginsActivity.this);
                // The network check comes first, so with no connection no timer starts and the
                // button stays clickable.
                if (!Utils.isNetAvaliable(LoginsActivity.this)) {
                    Toast.makeText(LoginsActivity.this, this.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                } else {
                    // Only checks that the phone field is non-empty; the format check is done only
                    // on the login path.
                    if (!Utils.isEditextEmpty(phoneEditText)) {

                        phoneNum = phoneEditText.getText().toString().trim();
                        // The callbacks only show a toast; the countdown below runs whatever the
                        // request's outcome.
                        registerTask = new RegisterTask(
                                new CallBackNet() {
                                    @Override
                                    public void onSuccess(String result) {
                                        Toast.makeText(LoginsActivity.this, R.string.codesuccess, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onFailed() {
                                        Toast.makeText(LoginsActivity.this, R.string.codefail, Toast.LENGTH_SHORT).show();
                                    }
                                }, LoginsActivity.this, 1);
                        // Each request gets a new Timer and a fresh TimerTask from Task(), because
                        // a TimerTask that has already been scheduled cannot be scheduled again.
                        timerCount = new Timer();
                        number = 60;
                        Task();
                        // First tick after one second, then one per second; the 60th tick brings
                        // number to 0 in updateTime.
                        timerCount.schedule(task, 1000, 1000); // 倒计时
                        // Disabled before the request goes out, so repeated taps cannot start a
                        // second timer during the countdown.
                        getButton.setClickable(false); // 将其置为不可点击
                        registerTask.execute("http://www.service.example/app/login/getsmscode?mobile=" + phoneNum);
                    } else {
                        Toast.makeText(LoginsActivity.this, this.getResources().getString(R.string.phonemiss), Toast.LENGTH_SHORT).show();
                    }

                }
                break;

            case R.id.loginleft:
                phonecode = codeEditText.getText().toString();
                // Disabled at once to block double submits. Every rejecting branch below and both
                // callbacks make it clickable again.
                loginButton.setClickable(false);
                Utils.hideWin(LoginsActivity.this);
                // The checks run in order: both fields non-empty, then phone format, then network.
                // Each failure shows its own message.
                if (!Utils.isEditextEmpty(phoneEditText) && !Utils.isEditextEmpty(codeEditText)) {
                    if (Utils.isPhoneValid(phoneEditText)) {
                        if (Utils.isNetAvaliable(LoginsActivity.this)) {
                            dialog2.show();
                            callBackNet = new CallBackNet() {
                                @Override
                                public void onSuccess(String result) {
                                    // commit writes synchronously, so the login state is on disk
                                    // before finish runs. The typed code is stored under the
                                    // "password" key.
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("uid", UidParser.getUid(result));
                                    // Registers the returned uid as this device's push alias.
                                    MiPushClient.setAlias(LoginsActivity.this, UidParser.getUid(result), null);
                                    editor.putString("phoneNum", phoneNum);
                                    editor.putString("password", codeEditText.getText().toString().trim());
                                    editor.putBoolean("islogin", true);
                                    editor.commit();
                                    ExitAppliation.isLogin = true;
                                    dialog2.dismiss();
                                    loginButton.setClickable(true);
                                    Toast.makeText(LoginsActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                    // The two extras are checked independently: gowhere opens
                                    // DeepCleanActivity, and dingdan returns result code 1 to the
                                    // caller. Both may apply, and the activity finishes either
                                    // way.
                                    if (getIntent().getBooleanExtra("gowhere", false)) {
                                        Intent intent = new Intent(getApplicationContext(),
                                                DeepCleanActivity.class);
                                        startActivity(intent);
                                    }
                                    if (getIntent().getBooleanExtra("dingdan", false)) {
                                        LogUitl.sysLog("denglu", "22222222");
                                        Intent intent = new Intent();
                                        setResult(1, intent);

                                    }
                                    LoginsActivity.this.finish();
                                    // Called right after finish so the close uses the
                                    // activity_close exit animation.
                                    LoginsActivity.this.overridePendingTransition(0, R.anim.activity_close);
                                }

                                @Override
                                public void onFailed() {
                                    dialog2.dismiss();
                                    loginButton.setClickable(true);
                                    Toast.makeText(LoginsActivity.this, "验证码输入错误，请重新获得", Toast.LENGTH_SHORT).show();

                                }
                            };
                            // Passes the phone and code text exactly as typed in the fields.
                            new LoginPhoneManager(phoneEditText.getText().toString(), codeEditText.getText()
                                    .toString(), callBackNet,
                                    LoginsActivity.this).login(LoginsActivity.this);
                            // Ends the resend countdown early: the next tick decrements 1 to 0,
                            // which re-enables the button, cancels the timer and restores 60. If
                            // no timer is running, the next code request resets number to 60
                            // anyway.
                            number = 1;
                            // Written as soon as the request is sent, whatever the login outcome.
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putBoolean("isFirstIn", false);
                            editor.commit();
                        } else {
                            loginButton.setClickable(true);
                            Toast.makeText(LoginsActivity.this, LoginsActivity.this.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        loginButton.setClickable(true);
                        ToastUtil.showToast("手机号格式错误", getApplicationContext());
                    }


                } else {
                    loginButton.setClickable(true);
                    if (Utils.isEditextEmpty(phoneEditText)) {
                        Toast.makeText(LoginsActivity.this, "请输入手机号", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LoginsActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.loginRight:
                // The parameter list is built from the trimmed fields before validation; platform
                // is always "android".
                rightList = new ArrayList<NameValuePair>();
                rightList.add(new BasicNameValuePair("platform", "android"));
                rightList.add(new BasicNameValuePair("username", accountEditText.getText().toString().trim()));
                rightList.add(new BasicNameValuePair("password", passwordEditText.getText().toString().trim()));
                Utils.hideWin(LoginsActivity.this);
                if (!Utils.isEditextEmpty(accountEditText) && !Utils.isEditextEmpty(passwordEditText)) {
                    if (Utils.isNetAvaliable(LoginsActivity.this)) {
                        dialog2.show();
                        // Same success path as the phone login, except the account name is stored
                        // as phoneNum. The password key is removed so that a code saved by an
                        // earlier phone login does not remain.
                        callBackNetRight = new CallBackNet() {
                            @Override
                            public void onSuccess(String result) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("uid", UidParser.getUid(result));
                                MiPushClient.setAlias(LoginsActivity.this, UidParser.getUid(result), null);
                                editor.putString("phoneNum", accountEditText.getText().toString().trim());
                                editor.remove("password");
                                editor.putBoolean("islogin", true);
                                editor.commit();
                                ExitAppliation.isLogin = true;
                                dialog2.dismiss();
                                loginRight.setClickable(true);
                                Toast.makeText(LoginsActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                                if (getIntent().getBooleanExtra("gowhere", false)) {
                                    Intent intent = new Intent(getApplicationContext(),
                                            DeepCleanActivity.class);
                                    startActivity(intent);
                                }
                                if (getIntent().getBooleanExtra("dingdan", false)) {
                                    LogUitl.sysLog("denglu", "22222222");
                                    Intent intent = new Intent();
                                    setResult(1, intent);
                                }
                                LoginsActivity.this.finish();
                                LoginsActivity.this.overridePendingTransition(0, R.anim.activity_close);
                            }

                            @Override
                            public void onFailed() {
                                dialog2.dismiss();
                                loginRight.setClickable(true);

                            }
                        };
                        new LoginRightManager(rightList, rightUrl, callBackNetRight, this, 11).login(LoginsActivity.this);
                    } else {
                        Toast.makeText(LoginsActivity.this, LoginsActivity.this.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    loginButton.setClickable(true);
                    // This branch is reached only when at least one field is empty, so exactly one
                    // of the three messages applies.
                    if (Utils.isEditextEmpty(accountEditText) && Utils.isEditextEmpty(passwordEditText)) {
                        Toast.makeText(LoginsActivity.this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
                    } else if (!Utils.isEditextEmpty(accountEditText) && Utils.isEditextEmpty(passwordEditText)) {
                        Toast.makeText(LoginsActivity.this, "请输入密码", Toast.LENGTH_SHORT).show();
                    } else if (Utils.isEditextEmpty(accountEditText) && !Utils.isEditextEmpty(passwordEditText)) {
                        Toast.makeText(LoginsActivity.this, "请输入账号", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.forgect://忘记密码
                Intent intent = new Intent(getApplicationContext(), FindpasswordActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Looks widgets up in the inflated account page rather than in the activity layout.
     */
    public void initView5(View view) {
        accountEditText = (EditText) view.findViewById(R.id.account);
        passwordEditText = (EditText) view.findViewById(R.id.password);
        loginRight = (Button) view.findViewById(R.id.loginRight);
        loginRight.setOnClickListener(this);
        forgectRelativeLayout = (RelativeLayout) view.findViewById(R.id.forgect);
        forgectRelativeLayout.setOnClickListener(this);
    }

    public void initHead() {
        regristTextView = (TextView) findViewById(R.id.regist);
        regristTextView.setOnClickListener(this);

    }

    /**
     * Binds the phone page's fields and its two buttons from the inflated page view.
     */
    public void initLeft(View view) {
        phoneEditText = (EditText) view.findViewById(R.id.phone);
        codeEditText = (EditText) view.findViewById(R.id.code);
        getButton = (Button) view.findViewById(R.id.reget);
        loginButton = (Button) view.findViewById(R.id.loginleft);
        getButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);

    }

    /**
     * Builds a new TimerTask whose run executes on the Timer's thread and only posts message 0,
     * leaving the UI work to mHandler. Must be called before each schedule.
     */
    private void Task() {
        task = new TimerTask() {
            public void run() {

                Message message = new Message();
                message.what = 0;
                mHandler.sendMessage(message);
            }
        };
    }

    /**
     * Runs once per tick on the UI thread. After a request number is 60, so the label shows 59
     * down to 1; the 60th tick reaches 0, re-enables the button, stops the timer and resets number
     * to 60.
     */
    private void updateTime() {
        number--;
        if (number == 0) {
            getButton.setClickable(true);
            getButton.setText("重发验证码");
            timerCount.cancel(); // 关闭 timer
            task.cancel();
            // Nulled so that onDestroy does not cancel a timer that has already finished.
            timerCount = null;
            number = 60;
        } else {
            getButton.setClickable(false);
            getButton.setText("重发验证码" + "(" + number + ")");

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a countdown still in progress, so no more ticks are posted after the activity is
        // gone.
        if (timerCount != null) {
            timerCount.cancel();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the MobclickAgent.onPause call below, so the analytics session covers the
        // time the screen is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Tab-label click handler: jumps the pager to its index and recolours the labels. The selected
     * label gets deepcleantabpress and the other gets deepcleantab, the same colours
     * onPageSelected applies.
     */
    private class YkOnClickListener implements View.OnClickListener {
        private int index = 0;

        public YkOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            pager.setCurrentItem(index);
            if (index == 1) {
                suoYou.setTextColor(LoginsActivity.this.getResources().getColor(R.color.deepcleantab));
                yiJie.setTextColor(LoginsActivity.this.getResources().getColor(R.color.deepcleantabpress));
            } else {
                suoYou.setTextColor(LoginsActivity.this.getResources().getColor(R.color.deepcleantabpress));
                yiJie.setTextColor(LoginsActivity.this.getResources().getColor(R.color.deepcleantab));

            }
        }
    }

    /**
     * Slides the cursor one step per page; the step is offset2 * 2 + bmpW2. With bmpW2 540 and
     * offset2 0, moving from page 0 to page 1 translates the cursor from 0 to 540 pixels.
     */
    public class YkOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int one = offset2 * 2 + bmpW2;// 移动宽
        int two = one * 2;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // The start point uses the old currIndex2, so the animation has to be built before
            // currIndex2 is updated.
            Animation animation = new TranslateAnimation(one * currIndex2, one * position, 0, 0);
            currIndex2 = position;
            // Keeps the cursor drawn at the end position, since a TranslateAnimation does not move
            // the view's layout.
            animation.setFillAfter(true);
            animation.setDuration(100);
            // Beyond the label colours, only the line under the selected side is shown.
            if (position == 1) {
                suoYou.setTextColor(LoginsActivity.this.getResources().getColor(R.color.deepcleantab));
                yiJie.setTextColor(LoginsActivity.this.getResources().getColor(R.color.deepcleantabpress));
                rightLine.setVisibility(View.VISIBLE);
                leftLine.setVisibility(View.INVISIBLE);
            } else {
                suoYou.setTextColor(LoginsActivity.this.getResources().getColor(R.color.deepcleantabpress));
                yiJie.setTextColor(LoginsActivity.this.getResources().getColor(R.color.deepcleantab));
                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.INVISIBLE);
            }
            tab_line.startAnimation(animation);
        }
    }

    /**
     * Same sliding-cursor scheme as YkOnPageChangeListener, but driven by offset, bmpW, currIndex
     * and imageView.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        int one = offset * 2 + bmpW;// 移动宽
        int two = one * 2;

        // 页卡切换后初始化，并且根据不同页卡进入不同input
        @Override
        public void onPageSelected(int arg0) {
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            currIndex = arg0;
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(100);
            imageView.startAnimation(animation);
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Serves pre-built page views. instantiateItem adds a page's view and returns that view as its
     * key, isViewFromObject compares by identity, and destroyItem removes the view again. Because
     * the same View objects are reused, text typed on a page survives swiping away and back.
     */
    public class MyViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public MyViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));// 删除页卡
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
            container.addView(mListViews.get(position), 0);// 添加页卡
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();// 返回页卡的数量
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

}
