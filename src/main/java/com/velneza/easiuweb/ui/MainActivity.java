/*
 * Builds the main screen's bottom tab bar with four tabs, each an inflated homepage_bottom_menu
 * view holding an icon and a title, whose content is an Activity launched by Intent. setIndicator
 * keeps each tab's view and title TextView in list and text, in the order the tabs are added. It
 * also tags each tab with its index as a string. onTabChanged parses that tag to highlight the
 * selected tab and reset the other three.
 */
package com.velneza.easiuweb.ui;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.velneza.easiuweb.R;

import java.util.ArrayList;

public class MainActivity extends TabActivity implements View.OnClickListener, TabHost.OnTabChangeListener {
    private TabHost mTabHost;
    private TabWidget mTabWidget;
    private ArrayList<View> list = new ArrayList<View>();
    private ArrayList<View> text = new ArrayList<View>();

    /**
     * The tab-change listener is registered before the tabs are added. The first tab's title is
     * coloured white directly, matching what onTabChanged applies to a selected tab.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mains);
        // 取得TabHost对象
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        // 取得TabWidget对象
        mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
        mTabHost.setOnTabChangedListener(MainActivity.this);
        InitView();
        // 设置默认的tab
        mTabHost.setCurrentTab(0);
        ((TextView) text.get(0)).setTextColor(Color.WHITE);
    }

    private void InitView() {
        // 创建一个 TabSpec 对象，设置显示。
        setIndicator(R.drawable.home_c, 0, new Intent(this,
                FirstPageActivity.class), "首页");

        setIndicator(R.drawable.order, 1, new Intent(this,
                DingdansActivity.class), "订单");

        setIndicator(R.drawable.phone, 2, new Intent(this,
                KeFuActivity.class), "客服");
        setIndicator(R.drawable.personal_center, 3, new Intent(this,
                UserCenterActivity.class), "个人中心");
    }

    /**
     * The tag is tabID as text, and the views are appended to list and text in call order.
     * InitView passes ids 0 to 3 in order, so each list index equals its tab's tag, which
     * onTabChanged depends on.
     */
    private void setIndicator(int icon, int tabID, Intent intent,
                              String title) {
        View tabView = LayoutInflater.from(mTabHost.getContext()).inflate(
                R.layout.homepage_bottom_menu, null); // 获得总的localView
        TextView tView = (TextView) tabView.findViewById(R.id.name); // 底部菜单文字
        ImageView imageView = (ImageView) tabView
                .findViewById(R.id.main_activity_tab_image);
        imageView.setBackgroundResource(icon);
        Log.e("test", title);
        tView.setText(title);

        String tabKey = String.valueOf(tabID);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabKey)
                .setIndicator(tabView).setContent(intent);
        mTabHost.addTab(tabSpec);
        list.add(tabView);
        text.add(tView);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onTabChanged(String tabId) {
        // Works because every tag was created by String.valueOf on an index 0 to 3.
        int tabID = Integer.valueOf(tabId);
        // The selected child gets the select background and white text; every other child has its
        // own background cleared and its title turned black.
        for (int i = 0; i < mTabWidget.getChildCount(); i++) {
            if (i == tabID) {
                if (list.size() != 0) {
                    if (i == 0) {
                        list.get(i)
                                .setBackgroundResource(R.color.select);
                    } else if (i == 1) {
                        list.get(i)
                                .setBackgroundResource(R.color.select);
                    } else if (i == 2) {
                        list.get(i)
                                .setBackgroundResource(R.color.select);
                    } else if (i == 3) {
                        list.get(i)
                                .setBackgroundResource(R.color.select);
                    }
                    ((TextView) text.get(i)).setTextColor(Color.WHITE);
                }
            } else {
                mTabWidget.getChildAt(i).setBackgroundDrawable(
                        null);
                if (list.size() != 0) {
                    if (i == 0 && i != tabID) {
                        list.get(i)
                                .setBackgroundResource(Color.TRANSPARENT);
                    } else if (i == 1 && i != tabID) {
                        list.get(i)
                                .setBackgroundResource(Color.TRANSPARENT);
                    } else if (i == 2 && i != tabID) {
                        list.get(i)
                                .setBackgroundResource(Color.TRANSPARENT);
                    } else if (i == 3 && i != tabID) {
                        list.get(i)
                                .setBackgroundResource(Color.TRANSPARENT);
                    }
                    ((TextView) text.get(i)).setTextColor(Color.BLACK);
                }
            }
        }

    }

}
