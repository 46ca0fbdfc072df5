/*
 * Hosts the app's pages as fragments in one container and swaps them by hiding and showing them
 * inside fragment transactions. Tab clicks and fragment callbacks both go through switchType. It
 * checks connectivity, hides every tracked fragment, reuses or recreates the requested one, then
 * repaints the tab bar through selectMenu. mFragments and mCurrentPage are the shared state: the
 * map keeps one live instance per page type, and mCurrentPage tells the back-key handler which
 * fragment gets first say. A layout listener hides the bottom bar while the soft keyboard takes
 * screen height.
 */
package com.en998;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.en998.fragment.AnalyzerFragment;
import com.en998.fragment.BaseFragment;
import com.en998.fragment.GrammarFragment;
import com.en998.fragment.PageFragmentType;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainActivity extends BaseActivity implements BaseFragment.OnCallbackListener {

    //#region member fields
    private static final String ERROR_TAG = "error";

    private ViewGroup fragment_container;
    private ViewGroup activity_main;
    private ViewGroup lyBottom;

    /**
     * The page passed to the last switchType that got past the network check. It stays null until
     * then, and while it is null onKeyDown hands the back key straight to super.
     */
    private PageFragmentType mCurrentPage;
    /**
     * Id of the container view that every fragment is added to, the same view looked up as
     * fragment_container in onCreate.
     */
    private static final int FRAGMENT_CONTAINER = R.id.fragment_container;
    /**
     * Keyed by PageFragmentType.name(). When switchType recreates a page it overwrites that page's
     * entry, so the map never holds two instances of one type.
     */
    private Map<String, BaseFragment> mFragments;
    /**
     * Time in ms of the last back press that showed the exit toast. It starts at 0, so the first
     * press is always more than 2000 ms after it.
     */
    private long lastClickBackKeyTimestamp;

    private ViewGroup rlMenu;
    private TextView btnMenu;
    private ImageView ivMenu;
    private ViewGroup rlAnalizer;
    private TextView tvAnalizer;
    private ImageView ivAnalizer;
    private ViewGroup rlGrammar;
    private TextView btngrammar;
    private ImageView ivGrammar;
    //#endregion

    //#region Activity override methods

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls below need activity_main already set as the content view, and
        // onInitContentView is where this class sets it.
        super.onCreate(savedInstanceState);

        fragment_container = findViewById(R.id.fragment_container);
        activity_main = findViewById(R.id.activitymain);
        lyBottom = findViewById(R.id.lyBottom);

        rlMenu = findViewById(R.id.rlMenu);
        btnMenu = findViewById(R.id.btnMenu);
        ivMenu = findViewById(R.id.ivMenu);

        rlAnalizer = findViewById(R.id.rlAnalizer);
        tvAnalizer = findViewById(R.id.tvAnalizer);
        ivAnalizer = findViewById(R.id.ivAnalizer);

        rlGrammar = findViewById(R.id.rlGrammar);
        btngrammar = findViewById(R.id.btngrammar);
        ivGrammar = findViewById(R.id.ivGrammar);

        // Must exist before the first switchType call, which reads and writes it.
        mFragments = new HashMap<>();

        // Each tab row's click is routed to onClick below.
        registerOnClickListener(rlMenu);
        registerOnClickListener(rlAnalizer);
        registerOnClickListener(rlGrammar);

        // Non-null args force a fresh Analyzer instance with ACTION_START.
        Bundle args = new Bundle();
        args.putInt(AnalyzerFragment.ACTION_KEY, AnalyzerFragment.ACTION_START);
        // Runs before the layout listener and soft-input setup. If the network check fails, no
        // page is shown and mCurrentPage stays null.
        switchType(PageFragmentType.Analyzer, args);

        // 监听布局变化以判断软键盘状态
        activity_main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The window root keeps its full height while ADJUST_RESIZE shrinks activity_main for
            // the keyboard, so a gap over 400 px is read as the keyboard being open. For example,
            // root 2000 and main 1150 gives 850 and hides the bar, while 2000 and 1900 gives 100
            // and shows it.
            @Override
            public void onGlobalLayout() {
                // 1. 获取窗口根视图
                final int screenHeight = activity_main.getRootView().getHeight();

                // 2. 获取主要视图的可见高度
                final int mainViewHeight = activity_main.getHeight();

                // 3. 计算差异并判断键盘状态
                if (screenHeight - mainViewHeight > 400) {
                    // 键盘弹出状态
                    lyBottom.setVisibility(View.GONE);
                } else {
                    // 键盘隐藏状态
                    lyBottom.setVisibility(View.VISIBLE);
                }
            }
        });

        // ADJUST_RESIZE is what makes activity_main shrink when the keyboard opens, which the
        // listener above measures. STATE_HIDDEN keeps the keyboard closed when the window first
        // appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The portrait lock depends on a boolean resource, so it can differ between resource
        // configurations.
        if(getResources().getBoolean(R.bool.portrait_only))
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onInitContentView() {
        setContentView(R.layout.activity_main);
    }

    //#endregion

    //#region screen compatible

    @Override
    public void onClick(View view) {
        // Each branch passes null args to switchType, so a page already in mFragments is refreshed
        // and shown again rather than rebuilt.
        int vId = view.getId();
        if (vId == R.id.rlMenu)
          switchType(PageFragmentType.Menu, null);
        else if(vId==R.id.rlAnalizer)
          switchType(PageFragmentType.Analyzer, null);
        else if (vId == R.id.rlGrammar) {
            Bundle args = new Bundle();
            args.putString(GrammarFragment.URL_KEY, "https://www.grammar-site.example/gapp/");
            switchType(PageFragmentType.Grammar, null);
        }
    }

    /**
     * Repaints the tabs for one index: 1 is Menu, 2 Analyzer, 3 Grammar, 4 none selected. Each
     * branch sets the background, icon and text colour of all three tabs, so nothing from an
     * earlier selection survives. Any other value changes nothing.
     */
    private void selectMenu(int idx)
    {
        if (idx == 1) {
            rlMenu.setBackgroundColor(getColor(R.color.bar_back_selected_color));
            // Unselected tabs get the transparent colour and then the selector drawable, which
            // replaces that colour as the background.
            rlAnalizer.setBackgroundColor(getColor(R.color.transparent));
            rlAnalizer.setBackgroundResource(R.drawable.bg_menu_button_selector);
            rlGrammar.setBackgroundColor(getColor(R.color.transparent));
            rlGrammar.setBackgroundResource(R.drawable.bg_menu_button_selector);

            ivGrammar.setImageResource(R.mipmap.grammar_normal);
            btngrammar.setTextColor(getColor(R.color.menu_text_normal_color));
            ivAnalizer.setImageResource(R.mipmap.analysis_normal);
            tvAnalizer.setTextColor(getColor(R.color.menu_text_normal_color));
            ivMenu.setImageResource(R.mipmap.menu_selected);
            btnMenu.setTextColor(getColor(R.color.menu_text_selected_color));
        }
        else if(idx==2)
        {
            rlAnalizer.setBackgroundColor(getColor(R.color.bar_back_selected_color));
            rlGrammar.setBackgroundColor(getColor(R.color.transparent));
            rlGrammar.setBackgroundResource(R.drawable.bg_menu_button_selector);
            rlMenu.setBackgroundColor(getColor(R.color.transparent));
            rlMenu.setBackgroundResource(R.drawable.bg_menu_button_selector);

            ivAnalizer.setImageResource(R.mipmap.analysis_selected);
            tvAnalizer.setTextColor(getColor(R.color.menu_text_selected_color));
            ivGrammar.setImageResource(R.mipmap.grammar_normal);
            btngrammar.setTextColor(getColor(R.color.menu_text_normal_color));
            ivMenu.setImageResource(R.mipmap.menu_normal);
            btnMenu.setTextColor(getColor(R.color.menu_text_normal_color));
        }
        else if(idx==3)
        {
            rlGrammar.setBackgroundColor(getColor(R.color.bar_back_selected_color));
            rlAnalizer.setBackgroundColor(getColor(R.color.transparent));
            rlAnalizer.setBackgroundResource(R.drawable.bg_menu_button_selector);
            rlMenu.setBackgroundColor(getColor(R.color.transparent));
            rlMenu.setBackgroundResource(R.drawable.bg_menu_button_selector);

            ivGrammar.setImageResource(R.mipmap.grammar_selected);
            btngrammar.setTextColor(getColor(R.color.menu_text_selected_color));
            ivAnalizer.setImageResource(R.mipmap.analysis_normal);
            tvAnalizer.setTextColor(getColor(R.color.menu_text_normal_color));
            ivMenu.setImageResource(R.mipmap.menu_normal);
            btnMenu.setTextColor(getColor(R.color.menu_text_normal_color));
        } else if (idx == 4) {
            rlGrammar.setBackgroundColor(getColor(R.color.transparent));
            rlGrammar.setBackgroundResource(R.drawable.bg_menu_button_selector);
            rlAnalizer.setBackgroundColor(getColor(R.color.transparent));
            rlAnalizer.setBackgroundResource(R.drawable.bg_menu_button_selector);
            rlMenu.setBackgroundColor(getColor(R.color.transparent));
            rlMenu.setBackgroundResource(R.drawable.bg_menu_button_selector);

            ivGrammar.setImageResource(R.mipmap.grammar_normal);
            btngrammar.setTextColor(getColor(R.color.menu_text_normal_color));
            ivAnalizer.setImageResource(R.mipmap.analysis_normal);
            tvAnalizer.setTextColor(getColor(R.color.menu_text_normal_color));
            ivMenu.setImageResource(R.mipmap.menu_normal);
            btnMenu.setTextColor(getColor(R.color.menu_text_normal_color));
        }
    }

    /**
     * Returns true only when the active network reports Wi-Fi, cellular or Ethernet transport. No
     * service, no active network, no capabilities, or only some other transport all give false.
     * The service is read from the application context, not from this activity.
     */
    private boolean isNetworkAvailable() {

        ConnectivityManager manager = (ConnectivityManager) En998Application.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            return false;
        }

        Network network = manager.getActiveNetwork();
        if (network == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
        if (networkCapabilities == null)
            return false;

        if (!networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                && !networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return false;
        }

        return true;
    }
    //#endregion

    //#region biz methods

    public void switchType(PageFragmentType fragmentType, Bundle args) {
        // Without connectivity only the toast appears: no transaction runs, and mCurrentPage and
        // the tab colours stay as they were.
        if (!isNetworkAvailable()) {
            showToast("网络不可用");
            return;
        }
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right,
                    android.R.anim.slide_in_left,
                    android.R.anim.slide_out_right);
            // Hiding every tracked fragment first leaves only the one shown or added below
            // visible.
            hideFragments(transaction);
            // An existing instance with null args is reused through refresh(null) and show.
            // Non-null args always build a new instance, such as onCreate's ACTION_START bundle or
            // the URL bundle from the Analyzer callback.
            if (mFragments.containsKey(fragmentType.name()) && args == null) {
                //---已存在且不带参---
                BaseFragment existFragment = mFragments.get(fragmentType.name());
                existFragment.refresh(args);
                transaction.show(existFragment); //显示对应fragment
            } else {
                //---不存在（包括带参移除重新添加）---
                BaseFragment needFragment = createFragment(fragmentType);
                // If createFragment returned null, this call throws and the catch below logs it.
                // The transaction is then never committed and mCurrentPage keeps its old value.
                needFragment.setOnCallbackListener(this);
                needFragment.setArguments(args);
                // The old instance is removed in the same transaction that adds its replacement,
                // and its map entry is then overwritten.
                if (mFragments.containsKey(fragmentType.name())) {
                    transaction.remove(mFragments.get(fragmentType.name())); // 移除现有fragment
                }
                transaction.add(FRAGMENT_CONTAINER, needFragment);
                mFragments.put(fragmentType.name(), needFragment); //添加对应fragment
            }

            // commit() schedules the transaction instead of running it at once, while the map has
            // already been updated.
            transaction.commit();

            mCurrentPage = fragmentType; // 记录当前页面

            // The tab index follows selectMenu's numbering, and any other page type clears all
            // three tabs.
            if (fragmentType == PageFragmentType.Analyzer)
                selectMenu(2);
            else if (fragmentType == PageFragmentType.Grammar)
                selectMenu(3);
            else if (fragmentType == PageFragmentType.Menu)
                selectMenu(1);
            else
                selectMenu(4);
        } catch (Exception ex) {
            Log.e(ERROR_TAG, ex.toString());
        }
    }

    private void hideFragments(FragmentTransaction transaction) {
        for (String key : mFragments.keySet()) {
            transaction.hide(mFragments.get(key));
        }
    }

    /**
     * Builds the class name from BaseFragment's package, the enum name and "Fragment", so Analyzer
     * becomes com.en998.fragment.AnalyzerFragment, then calls its public no-argument constructor.
     * Any failure is logged and null is returned: a missing class, no such constructor, a throwing
     * constructor or a class that isn't a BaseFragment.
     */
    private BaseFragment createFragment(PageFragmentType fragmentType) {
        BaseFragment needFragment = null;
        try {
            Class cls = Class.forName(BaseFragment.class.getPackage().getName() + "." + fragmentType.name() + "Fragment");
            Constructor constructor = cls.getConstructor();
            needFragment = (BaseFragment) constructor.newInstance();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.v(ex.toString(), ex.toString());
        }
        return needFragment;
    }

    //#endregion

    //#region event handlers

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key with a tracked current page is handled here. Any other key, or no page
        // yet, goes straight to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && mCurrentPage != null && mFragments.containsKey(mCurrentPage.name())) {

            BaseFragment currentPage = mFragments.get(mCurrentPage.name());
            // The visible fragment gets first say, and true means it consumed the press.
            if (currentPage.onBackPress())
                return true;

            long currentTimeStamp = System.currentTimeMillis();
            // Two presses within 2000 ms exit. A press at 10000 shows the toast and stores 10000;
            // a press at 11500 (gap 1500) calls exitApp, while one at 12500 (gap 2500) shows the
            // toast again.
            if ((currentTimeStamp - lastClickBackKeyTimestamp) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastClickBackKeyTimestamp = currentTimeStamp;
                return true;
            } else {

                // After exitApp the key still falls through to super.onKeyDown below.
                BootActivityUtil.exitApp(mContext);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Null data is a plain notice from the page, and its tab is reselected only if isBusinessPage
     * returns true. Non-null data is cast to that page's own callback type and acted on only for
     * Action 0. Other page types are ignored.
     */
    @Override
    public void onCallback(PageFragmentType fragmentType, BaseFragment.CallbackData data) {
        switch (fragmentType)
        {
            case Analyzer:
                if (data == null) {
                    if (mFragments.get(fragmentType.name()).isBusinessPage())
                        selectMenu(2);
                    return;
                }
                final AnalyzerFragment.AnalyzerCbData analyzerData = (AnalyzerFragment.AnalyzerCbData) data;
                if (analyzerData.Action == 0) {
                    // Posted to the UI thread so the fragment transaction and view updates in
                    // switchType run there, whatever thread the callback came from.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle args = new Bundle();
                            args.putString(GrammarFragment.URL_KEY, analyzerData.Url);
                            // Non-null args make switchType build a fresh Grammar instance
                            // carrying the URL, replacing any earlier one.
                            switchType(PageFragmentType.Grammar, args);
                        }
                    });


                }
                break;
            case Grammar:
                if (data == null) {
                    if (mFragments.get(fragmentType.name()).isBusinessPage())
                        selectMenu(3);
                    return;
                }
                GrammarFragment.GrammarCbData grammarData = (GrammarFragment.GrammarCbData) data;
                if(grammarData.Action == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Null args reuse the existing Analyzer instance and its state instead
                            // of rebuilding it.
                            switchType(PageFragmentType.Analyzer, null);
                        }
                    });
                }
                break;
        }
    }

    //#endregion

    private class MenuItemAdapter extends BaseAdapter {
        /**
         * Eight fixed labels. getCount, getItem and getItemId all index this list, and the item id
         * equals the position.
         */
        private ArrayList<String> menuItemList = new ArrayList<String>(){
            {
                add("使用帮助");
                add("产品介绍");
                add("划分说明");
                add("意见反馈");
                add("联系我们");
                add("付费");
                add("个人中心");
                add("隐私条款");
            }
        };

        @Override
        public int getCount() {
            return menuItemList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // The inflated root is cast straight to TextView, so layout_menu_item must have a
                // TextView as its root.
                convertView = View.inflate(mContext, R.layout.layout_menu_item, null);
                ((TextView)convertView).setText(menuItemList.get(position));
            }
            return convertView;
        }
    }
}
