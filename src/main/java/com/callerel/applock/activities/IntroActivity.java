/*
 * Runs a setup flow as a pager that can't be swiped, whose pages onCreate chooses from the
 * required extras and the current permissions. lastPageIndex counts pages as they are added, and
 * the indexes of the overlay and usage-access pages are recorded. onRestart, which runs when the
 * activity comes back from being stopped, uses them to check whether the permission for the
 * current page is now granted and, if so, calls advancePage. advancePage moves one page forward
 * after a delay, or on the last page calls finishIntro, which launches the main screen, starts
 * AppLockLiteService if permitted and finishes. The row of dots under the pager is rebuilt on
 * every page change.
 */
package com.callerel.applock.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import app.databinding.MainLayoutBinding;
import app.intro.EmailIntroFragment;
import app.intro.OverlayPermissionFragment;
import app.intro.PatternFragment;
import app.intro.PrivacyPolicyFragment;
import app.intro.UsageAccessFragment;
import app.support.Utils;

import com.callerel.applock.R;
import com.callerel.applock.customPagers.CustomViewPager;
import com.callerel.applock.newapplock.AppLockLiteService;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends AppCompatActivity
        implements TabLayout.OnTabSelectedListener {

    public TabLayout tabLayout;
    public CustomViewPager viewPager;
    public IntroPagerAdapter pagerAdapter;
    public LinearLayout dotsContainer;
    public TextView[] dots;
    public String logTag = "IntroActivity";
    /**
     * -1 means the page was not added; getCurrentItem is never negative, so the checks in
     * onRestart then never match it.
     */
    public int overlayPermissionPage = -1;
    public int usageAccessPage = -1;
    public View skipButton;
    // index of the last page, i.e. number of pages - 1
    public int lastPageIndex = -1;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingComponent bindingComponent = DataBindingUtil.getDefaultComponent();
        setContentView(R.layout.activity_intro);
        MainLayoutBinding binding = DataBindingUtil.bindToAddedViews(bindingComponent,
                (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content), 0, R.layout.activity_intro);

        // The extras bundle is required, and a launch without one throws here. A missing
        // ask_only_permissions key inside it reads as false.
        if(getIntent().getExtras() == null) {
            throw new IllegalArgumentException("No extras provided");
        }

        dotsContainer = binding.layoutDots;
        tabLayout = binding.tabLayout;
        viewPager = binding.pager;
        skipButton = binding.appNameContainer;
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Swiping is off and disableTabClicks below blocks tab taps, so pages change only through
        // advancePage.
        viewPager.setPagingEnabled(false);

        pagerAdapter = new IntroPagerAdapter(getSupportFragmentManager());

        // Each page first increments lastPageIndex and then uses lastPageIndex + 1 as a 1-based
        // title. For example, with only-permissions off, overlay permission missing and usage
        // access granted, the pages are privacy 0, pattern 1, overlay 2 and email 3. That gives
        // lastPageIndex 3, overlayPermissionPage 2 and usageAccessPage -1.
        lastPageIndex++;
        pagerAdapter.addFragment(new PrivacyPolicyFragment(),Integer.toString(lastPageIndex+1));

        // When true, the pattern and email pages are skipped, leaving the privacy page plus any
        // missing permission pages.
        boolean askOnlyPermissions = getIntent().getExtras().getBoolean("ask_only_permissions");
        if(!askOnlyPermissions) {
            lastPageIndex++;
            pagerAdapter.addFragment(new PatternFragment(), Integer.toString(lastPageIndex + 1));
        }

        if(!Utils.canDrawOverlays(getApplicationContext())) {
            lastPageIndex++;
            pagerAdapter.addFragment(new OverlayPermissionFragment(), Integer.toString(lastPageIndex + 1));
            overlayPermissionPage = lastPageIndex;
        }

        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // The usage-access page is added only on LOLLIPOP or later, when the device has that
        // settings screen and access is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && intent.resolveActivity(getPackageManager()) != null && !Utils.hasUsageAccess(getApplicationContext())) {
            lastPageIndex++;
            pagerAdapter.addFragment(new UsageAccessFragment(), Integer.toString(lastPageIndex + 1));
            usageAccessPage = lastPageIndex;
            Log.d("TAG", "" + usageAccessPage);
        }

        if(!askOnlyPermissions) {
            lastPageIndex++;
            pagerAdapter.addFragment(new EmailIntroFragment(), Integer.toString(lastPageIndex + 1));
        }

        // Every fragment is added before the adapter is attached, so the pager needs no change
        // notification.
        viewPager.setAdapter(pagerAdapter);
        if (lastPageIndex < 0)
            finishIntro();

        viewPager.addOnPageChangeListener(pageChangeListener);

        // Must run before disableTabClicks, since the tabs it blocks are created from the adapter
        // here.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(this);

        disableTabClicks();
        addBottomDots(0);

        // Any touch on the main layout hides the soft keyboard of the focused view; returning
        // false lets the touch go on to other handlers.
        binding.mainLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                if (inputManager!=null && getCurrentFocus()!=null ) {
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            0);
                }
                return false;
            }
        });
    }

    /**
     * Automatically move the viewpager to the next page after the given delay in ms
     */
    public void advancePage(int delay) {
        // The current item is read again when the runnable runs, so the pager moves one past
        // wherever it is at that time, not where it was when posted.
        if(viewPager.getCurrentItem() < lastPageIndex) {
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1 , true);
                }
            },delay);
        }
        else {
            // all the intro activities' pages have been traversed
            finishIntro();
        }
    }

    public final void finishIntro() {
        LauncherActivity.launchMainActivity(IntroActivity.this, false);
        AppLockLiteService.startServiceIfPermitted(getApplicationContext());
        finish();
    }

    public void disableTabClicks() {
        {
            // Relies on the first child of the TabLayout being the LinearLayout that holds the tab
            // views. Returning true consumes each touch, so tapping a tab does nothing.
            LinearLayout tabStrip = ((LinearLayout)tabLayout.getChildAt(0));
            for(int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
            }
        }
    }

    // bottom dots
    public final void addBottomDots(int currentPage) {
        // One dot per page, recreated on every call; currentPage must be a valid page index or the
        // highlight below throws.
        dots = new TextView[lastPageIndex+1];

        Log.d("num", "addBottomDots: " + lastPageIndex);

        dotsContainer.removeAllViews();
        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                dots[i].setText(Html.fromHtml("&#8226;", Html.FROM_HTML_MODE_LEGACY));
            } else {
                dots[i].setText(Html.fromHtml("&#8226;"));
            }
            dots[i].setTextSize(40);
            dots[i].setTextColor(ResourcesCompat.getColor(getResources(), R.color.nice_grey, null));
            dotsContainer.addView(dots[i]);
        }

        // Every dot is grey except the one at currentPage, which gets the accent color; the guard
        // covers an empty array.
        if (dots.length > 0) {
            dots[currentPage].setTextColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
        }
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            // The skip view is hidden once any page after the first is shown, and nothing here
            // makes it visible again.
            if(position > 0)
                skipButton.setVisibility(View.INVISIBLE);

            addBottomDots(position);
        }

        @Override
        public void onPageScrolled(int arg0 ,float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag,"onResume: ");
    }

    @Override
    public void onRestart() {
        Log.d(logTag,"onRestart: ");
        super.onRestart();

        // Only the overlay and usage-access pages react to a restart; on any other page nothing
        // advances.
        if(viewPager.getCurrentItem() == overlayPermissionPage) {
            // On API 27 a non-cancelable dialog counts down three seconds in one-second ticks.
            // Then the permission is checked, and the page advances after 500 ms or a toast is
            // shown.
            if (Build.VERSION.SDK_INT == 27) {

                final ProgressDialog pdlg = new ProgressDialog(IntroActivity.this);
                pdlg.setTitle(getString(R.string.wait_3_seconds));
                pdlg.setMessage("3");
                pdlg.setCancelable(false);
                pdlg.show();

                new CountDownTimer(3000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        int seconds = (int) millisUntilFinished / 1000;
                        pdlg.setMessage("" + seconds);
                    }

                    @Override
                    public void onFinish() {
                        if (Utils.canDrawOverlays(IntroActivity.this)) {
                            advancePage(500);
                        } else {
                            Toast.makeText(IntroActivity.this, getString(R.string.permissionRequired), Toast.LENGTH_SHORT).show();
                        }
                        pdlg.dismiss();
                    }

                }.start();
            }

            else {
                // On other versions the check happens at once, and a missing permission leaves the
                // page as it is with no message.
                if(Utils.canDrawOverlays(IntroActivity.this)) {
                    advancePage(500);
                }
            }
        }
        else if(viewPager.getCurrentItem() == usageAccessPage) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Unlike the overlay path on versions other than 27, a missing usage permission
                // shows a toast.
                if (Utils.hasUsageAccess(getApplicationContext())) {
                    advancePage(500);
                } else {
                    Toast.makeText(IntroActivity.this, getString(R.string.permissionRequired), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab touches are consumed, so a selection here comes from the pager moving through the
        // link made by setupWithViewPager.
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    public class IntroPagerAdapter extends FragmentPagerAdapter {

        /**
         * fragments and pageTitles are parallel lists kept aligned by addFragment, so one position
         * indexes both.
         */
        public final List<Fragment> fragments = new ArrayList<>();
        public final List<String> pageTitles = new ArrayList<>();

        public IntroPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        void addFragment(Fragment fragment , String pageTitle) {
            fragments.add(fragment);
            pageTitles.add(pageTitle);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles.get(position);
        }

    }
}
