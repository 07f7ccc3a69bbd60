/*
 * Shows one venue's bookable fields as pages of a ViewPager, with a row of eight day buttons above
 * them. afterViewsInit runs initData, which reads the venue passed in the "VenueInfo" intent
 * extra, puts today's date into AppPrefs.pendingText and starts the field request. It then runs
 * initDayViews, which labels the day buttons and fills dateStrings. When the field reply arrives,
 * one ScreeningsFragment is created per field and the pager is bound to a MagicIndicator tab bar.
 * Picking a day or a page updates AppPrefs.pendingText or currentPage and then calls reload() on
 * the fragment of the current page.
 */
package com.talravia.safety.ui.cgyy;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.bean.FieldInfo;
import com.talravia.safety.bean.VenueInfo;
import com.talravia.safety.common.BaseActivity;

import app.fragment.ScreeningsFragment;
import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.HttpUtil;
import app.util.JsonUtil;
import app.util.LunarUtil;
import app.util.TabIndicatorHelper;
import app.util.WeekUtil;

import http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class TabLayoutActivity extends BaseActivity implements ViewPager.OnPageChangeListener{

    private ViewPager viewPager;
    private VenueInfo venue;
    private PageAdapter adapter;

    /**
     * Slot i of the three arrays and of dateStrings all describe the same day, i days after today;
     * initDayViews fills all eight slots.
     */
    private TextView[] weekTextViews = new TextView[8];
    private Button[] dayButtons = new Button[8];
    private TextView[] dateTextViews = new TextView[8];
    private List<String> dateStrings = new ArrayList<>();
    /**
     * Index of the highlighted day button, or -1 while none has been tapped.
     */
    private int selectedDayIndex = -1;

    /**
     * titles and fragments are filled together, one entry per field in reply order, and are handed
     * by reference to PageAdapter.
     */
    private List<String> titles = new ArrayList<>();
    private List<ScreeningsFragment> fragments = new ArrayList<>();
    /**
     * Position of the visible pager page; set by onPageSelected and used to pick which fragment
     * reloads.
     */
    private int currentPage = 0;

    private ProgressDialog progressDialog = null;

    /**
     * Sends the getallfield request for the venue and builds the pages from the reply. The
     * progress dialog is shown first and is dismissed for any what == 1 message, whether the body
     * is null, the code is not "1" or parsing fails.
     */
    private void loadFields() {
        showProgress(true);
        // The no-argument Handler constructor binds to the Looper of the thread that calls
        // loadFields, so handleMessage runs on that thread.
        Handler handler=new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        if (msg.obj != null) {
                            try {
                                String jsonStr=msg.obj.toString();
                                Map<String, String> map = JsonUtil.parseResultMap(jsonStr);
                                // If the reply has no code entry, map.get returns null and equals
                                // throws, which the catch below turns into the failure toast.
                                if(map.get("code").equals("1")){
                                    List<FieldInfo> fields = JsonUtil.parseList(map.get("data"), FieldInfo.class);
                                    // The parsed list is also kept in the static
                                    // AppPrefs.fieldInfos, in the same order as the pages.
                                    AppPrefs.fieldInfos = fields;
                                    int index=0;
                                    for(FieldInfo f : fields){
                                        titles.add(f.getNAME());
                                        ScreeningsFragment fragment = new ScreeningsFragment();
                                        Bundle bundle = new Bundle();
                                        // The "flag" argument is the field's position in the list,
                                        // so fragment n matches entry n of AppPrefs.fieldInfos.
                                        bundle.putInt("flag",index);
                                        fragment.setArguments(bundle);
                                        fragments.add(fragment);
                                        index++;
                                    }
                                    // setupViewPager runs inside the try, so a failure there, such
                                    // as get(0) on an empty field list, also ends in the toast.
                                    setupViewPager();
                                }
                            }catch (Exception e){
                                System.out.println("加载场地出错："+e);
                                Toast.makeText(TabLayoutActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
                            }
                        }
                        showProgress(false);
                        break;
                    default:
                        break;
                }
            }
        };
        RequestParams.Builder params = new RequestParams.Builder();
        params.add("action", "getallfield");
        // initData dereferences venue before it calls this method, so venue is non-null when this
        // line runs.
        params.add("VenueID",venue.getID());
        params.add("q", "");
        // The request always sends today's date from BitmapLoader, not the selected day button.
        params.add("day", BitmapLoader.getCurrentDate());
        params.add("userid", AppPrefs.getCurrentUser().getId());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(),handler);
    }

    /**
     * Wires the eight day buttons and labels them for today and the next seven days. The eight
     * click listeners differ only in their index.
     */
    private void initDayViews() {
        // 初始化TextView数组
        this.weekTextViews[0] = findViewById(R.id.tv_xq);
        this.weekTextViews[1] = findViewById(R.id.tv_xq1);
        this.weekTextViews[2] = findViewById(R.id.tv_xq2);
        this.weekTextViews[3] = findViewById(R.id.tv_xq3);
        this.weekTextViews[4] = findViewById(R.id.tv_xq4);
        this.weekTextViews[5] = findViewById(R.id.tv_xq5);
        this.weekTextViews[6] = findViewById(R.id.tv_xq6);
        this.weekTextViews[7] = findViewById(R.id.tv_xq7);

        this.dateTextViews[0] = findViewById(R.id.tv_dayll);
        this.dateTextViews[1] = findViewById(R.id.tv_dayll1);
        this.dateTextViews[2] = findViewById(R.id.tv_dayll2);
        this.dateTextViews[3] = findViewById(R.id.tv_dayll3);
        this.dateTextViews[4] = findViewById(R.id.tv_dayll4);
        this.dateTextViews[5] = findViewById(R.id.tv_dayll5);
        this.dateTextViews[6] = findViewById(R.id.tv_dayll6);
        this.dateTextViews[7] = findViewById(R.id.tv_dayll7);

        // 获取日期按钮并设置点击事件
        this.dayButtons[0] = findViewById(R.id.bt_day);
        // Each listener deselects the previously chosen button, selects its own and records its
        // index. It then puts that day's string from dateStrings into AppPrefs.pendingText before
        // reloading.
        dayButtons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedDayIndex!=-1) {
                    dayButtons[selectedDayIndex].setSelected(false);
                }
                dayButtons[0].setSelected(true);
                selectedDayIndex=0;
                AppPrefs.pendingText=dateStrings.get(selectedDayIndex);
                // The size check skips the reload while the field reply has not arrived and
                // fragments is still empty.
                if(currentPage<fragments.size()) fragments.get(currentPage).reload();
            }
        });

        this.dayButtons[1] = findViewById(R.id.bt_day1);
        dayButtons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedDayIndex!=-1) {
                    dayButtons[selectedDayIndex].setSelected(false);
                }
                dayButtons[1].setSelected(true);
                selectedDayIndex=1;
                AppPrefs.pendingText=dateStrings.get(selectedDayIndex);
                if(currentPage<fragments.size()) fragments.get(currentPage).reload();
            }
        });

        this.dayButtons[2] = findViewById(R.id.bt_day2);
        dayButtons[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedDayIndex!=-1) {
                    dayButtons[selectedDayIndex].setSelected(false);
                }
                dayButtons[2].setSelected(true);
                selectedDayIndex=2;
                AppPrefs.pendingText=dateStrings.get(selectedDayIndex);
                if(currentPage<fragments.size()) fragments.get(currentPage).reload();
            }
        });

        this.dayButtons[3] = findViewById(R.id.bt_day3);
        dayButtons[3].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedDayIndex!=-1) {
                    dayButtons[selectedDayIndex].setSelected(false);
                }
                dayButtons[3].setSelected(true);
                selectedDayIndex=3;
                AppPrefs.pendingText=dateStrings.get(selectedDayIndex);
                if(currentPage<fragments.size()) fragments.get(currentPage).reload();
            }
        });

        this.dayButtons[4] = findViewById(R.id.bt_day4);
        dayButtons[4].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedDayIndex!=-1) {
                    dayButtons[selectedDayIndex].setSelected(false);
                }
                dayButtons[4].setSelected(true);
                selectedDayIndex=4;
                AppPrefs.pendingText=dateStrings.get(selectedDayIndex);
                if(currentPage<fragments.size()) fragments.get(currentPage).reload();
            }
        });

        this.dayButtons[5] = findViewById(R.id.bt_day5);
        dayButtons[5].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedDayIndex!=-1) {
                    dayButtons[selectedDayIndex].setSelected(false);
                }
                dayButtons[5].setSelected(true);
                selectedDayIndex=5;
                AppPrefs.pendingText=dateStrings.get(selectedDayIndex);
                if(currentPage<fragments.size()) fragments.get(currentPage).reload();
            }
        });

        this.dayButtons[6] = findViewById(R.id.bt_day6);
        dayButtons[6].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedDayIndex!=-1) {
                    dayButtons[selectedDayIndex].setSelected(false);
                }
                dayButtons[6].setSelected(true);
                selectedDayIndex=6;
                AppPrefs.pendingText=dateStrings.get(selectedDayIndex);
                if(currentPage<fragments.size()) fragments.get(currentPage).reload();
            }
        });

        this.dayButtons[7] = findViewById(R.id.bt_day7);
        dayButtons[7].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedDayIndex!=-1) {
                    dayButtons[selectedDayIndex].setSelected(false);
                }
                dayButtons[7].setSelected(true);
                selectedDayIndex=7;
                AppPrefs.pendingText=dateStrings.get(selectedDayIndex);
                if(currentPage<fragments.size()) fragments.get(currentPage).reload();
            }
        });

        // 设置日期选择器内容
        this.dateStrings = new ArrayList<>();

        // i is a day offset: 0 is today and 7 is a week ahead.
        for (int i = 0; i < 8; i++) {
            Calendar calendar = Calendar.getInstance();
            // Fields are read in GMT+8, so near midnight the dates can differ from those in the
            // device's own zone.
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            calendar.add(Calendar.DAY_OF_YEAR, i);

            String day=String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            // The month is padded to two digits by prefixing "00" and keeping the last two
            // characters: month 3 gives "003" and then "03", and month 11 gives "0011" and then
            // "11". The day is not padded, so day 5 yields a string like YYYY-03-5.
            String yue="00"+String.valueOf(calendar.get(Calendar.MONTH)+1);
            String date=calendar.get(Calendar.YEAR)+"-"+yue.substring(yue.length()-2)+"-"+day;

            Button button = this.dayButtons[i];
            // The button shows only the day of the month; the full date is kept in dateStrings at
            // the same index.
            button.setText(day);
            this.dateStrings.add(date);

            // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is passed to WeekUtil
            // unchanged.
            this.weekTextViews[i].setText(WeekUtil.getWeekName(calendar.get(Calendar.DAY_OF_WEEK)));
            // 显示农历日
            int[] ll = LunarUtil.solarToLunar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1, calendar.get(Calendar.DAY_OF_MONTH));
            // The third element of the LunarUtil result, minus one, indexes WeekUtil.WEEK_NAMES,
            // so that element must lie between 1 and the array's length.
            this.dateTextViews[i].setText(WeekUtil.WEEK_NAMES[ll[2]-1]);
        }
    }

    /**
     * Called only from the field reply handler, after titles and fragments are filled.
     */
    private void setupViewPager() {
        viewPager = findViewById(R.id.vp_view);
        adapter = new PageAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);                     //给ViewPager设置适配器
        // Keeps up to three pages on each side of the visible one, so switching among nearby
        // fields does not recreate their fragments.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(this);         //设置ViewPager切换页面的监听器
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        TabIndicatorHelper.bindBoldIndicator(this, magicIndicator, viewPager, titles); //将ViewPager和MagicIndicator绑定
        // The listener added above is not called for the initial page, so the first page is
        // reloaded here explicitly.
        fragments.get(currentPage).reload();
    }

    private void initData(){
        venue = (VenueInfo) getIntent().getSerializableExtra("VenueInfo");
        if (venue == null) {
            Toast.makeText(this, "获取数据失败！", Toast.LENGTH_SHORT).show();
            finish();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在处理，请稍后...");
        titleView.setText(venue.getNAME());

        // Until a day button is tapped, AppPrefs.pendingText holds today's date from BitmapLoader.
        AppPrefs.pendingText=BitmapLoader.getCurrentDate();
        loadFields();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_venue;
    }

    @Override
    protected void afterViewsInit() {
        // initData runs before initDayViews, so the field request is already in flight while the
        // day buttons are set up. An exception in either method is only printed, which leaves the
        // screen partly built.
        try {
            initData();
            initDayViews();
        } catch (Exception ex) {
            System.out.println("加载界面出错="+ex);
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
        // Each page switch reloads the newly shown fragment, even if that fragment was kept alive
        // offscreen.
        this.currentPage = arg0;
        fragments.get(currentPage).reload();
    }

    /**
     * Serves pages straight from the activity's titles and fragments lists, so positions in the
     * two lists must line up.
     */
    class PageAdapter extends FragmentPagerAdapter {  //ViewPager的适配器

        private List<String> titles;
        private List<ScreeningsFragment> fragments;

        /**
         * The lists are stored as given, so the handler's later additions are visible through this
         * adapter.
         */
        public PageAdapter(FragmentManager fm, List<String> titles, List<ScreeningsFragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);   //页面标题
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter asks for an item only when no fragment for that position is
            // attached yet, and the same instance from the list is returned each time.
            return fragments.get(position);  //展示某一个页面
        }

    }

    /**
     * Shows or hides the dialog created in initData, so it must not be called before initData has
     * run.
     */
    void showProgress(Boolean f){
        if (f) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }


}
