/*
 * Full-screen pager that shows a sequence of images under an "n/total" title. The intent supplies
 * IMGLIST, a list of image paths, or, when that is missing or empty, RESOURCES, a list of drawable
 * resource ids, plus SELECTITEM, the starting index. getCount, getItem and the title code all make
 * the same choice between the two lists, so page counts and titles stay in step. Each page is an
 * ImagePreviewFragment built from one path or resource id.
 */
package com.talravia.safety.lookimg;

import android.annotation.SuppressLint;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talravia.hprs.R;
import com.talravia.safety.common.BaseActivity;
import com.talravia.statusbar.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览界面
 *
 */
public class ImagePreviewActivity extends BaseActivity  {

    private CustomViewPager pager;
    private int selectedIndex = 0;
    private List<String> imageList = new ArrayList<>();
    private ArrayList<Integer> resourceList = new ArrayList<>();
    private TextView titleView2, backView;

    private void bindViews() {
        titleView2 = (TextView) findViewById(R.id.tv_title);
        backView = (TextView) findViewById(R.id.left_back);
    }

    @Override
    protected int getLayoutId() {
        // Sets the window flags as a side effect of supplying the layout, letting the content
        // extend under the system bars behind the transparent title bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        return R.layout.activity_preview;
    }

    @Override
    protected void afterViewsInit() {
        bindViews();
        setupViews();
        setupPageListener();
    }

    @SuppressLint("NewApi")
    public void setupViews() {
        // Zero-based index; defaults to the first image when SELECTITEM is absent.
        selectedIndex = getIntent().getIntExtra("SELECTITEM", 0);

        StatusBarUtils.setStatusBarStyle(getWindow(), false,true);
        setTitleBarBackground(R.color.transparent);
        setTitleColor(R.color.text_color_white);
        imageList = getIntent().getStringArrayListExtra("IMGLIST");

        // If IMGLIST is missing or empty, RESOURCES must be present, since its size is read
        // straight away.
        if (imageList == null || imageList.size() == 0) {
            resourceList = getIntent().getIntegerArrayListExtra("RESOURCES");
            // The title is set here because the page listener is not yet attached when
            // setCurrentItem runs; SELECTITEM 2 with five images gives "3/5".
            titleView2.setText((selectedIndex + 1) + "/" + resourceList.size());
        } else {
            titleView2.setText((selectedIndex + 1) + "/" + imageList.size());
        }

        backView.setOnClickListener(v -> finish());

        pager = (CustomViewPager) findViewById(R.id.preview_pager);
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        pager.setCurrentItem(selectedIndex);
        // CustomViewPager starts with swiping off, so it is turned on here.
        pager.setIsPagingEnabled(true);
        setupPageListener();
    }

    public void setupPageListener() {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener(){
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // position is zero-based, so the first page shows "1/total".
                if(imageList == null || imageList.size() == 0) {
                    titleView2.setText((position + 1) + "/" + resourceList.size());
                } else {
                    titleView2.setText((position + 1) + "/" + imageList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    public class ImagePagerAdapter extends FragmentPagerAdapter {
        /**
         * Holds the last fragment created by getItem; ViewPager also builds neighbouring pages
         * ahead of time, so this is not necessarily the visible one.
         */
        ImagePreviewFragment currentFragment;

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            if(imageList == null || imageList.size() == 0) {
                return resourceList.size();
            } else {
                return imageList.size();
            }
        }

        @Override
        public Fragment getItem(int position) {

            if (imageList == null || imageList.size() == 0) {
                currentFragment = ImagePreviewFragment.newInstanceForResource(resourceList.get(position));
            } else {
                // Collapses a doubled slash before UploadImages, so "a//UploadImages/b.jpg" loads
                // as "a/UploadImages/b.jpg".
                currentFragment = ImagePreviewFragment.newInstanceForPath(imageList.get(position).replace(
                        "//UploadImages/", "/UploadImages/"));
            }
            return currentFragment;
        }
    }
}
