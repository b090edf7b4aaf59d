/*
 * Shows the twelve months as swipeable pages that open on the current month, with previous and
 * next buttons stepping one page at a time. onCreate connects a ViewPager to an inner adapter that
 * builds one MonthFragment per month index. A first page listener hides the previous button on
 * January and the next button on December. A second listener shows the interstitial held by
 * StartActivity on about half of page changes, so StartActivity must have created that ad before
 * this screen opens.
 */
package com.ralvotec.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.utils.GameConfig;

import java.util.Calendar;
import java.util.Random;

public class MainFragment extends FragmentActivity implements View.OnClickListener {

    private ViewPager monthPager;
    Button previousButton, nextButton;
    private AdView adView;
    GameConfig settings = GameConfig.getInstance();

    /**
     * Offsets the current page by step; at either end this can give -1 or 12, which ViewPager
     * clamps to the valid range.
     */
    private int getAdjacentPage(int step) {
        int current = monthPager.getCurrentItem();
        return current + step;
    }

    @Override
    public void onClick(View view) {
        if (view == previousButton)
            monthPager.setCurrentItem(getAdjacentPage(-1), true);
        else if (view == nextButton)
            monthPager.setCurrentItem(getAdjacentPage(1), true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_fragment);
        monthPager = (ViewPager) findViewById(R.id.viewPager);
        monthPager.setAdapter(new MonthPagerAdapter(getSupportFragmentManager()));
        // This listener uses previousButton and nextButton, which are bound only further down, so
        // no page may be selected before that binding; the first selection comes from the
        // setCurrentItem call after it.
        monthPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 is January and 11 is December; only these two edge pages hide a button.
                switch (i) {
                    case 0:
                        nextButton.setVisibility(View.VISIBLE);
                        previousButton.setVisibility(View.INVISIBLE);
                        break;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        nextButton.setVisibility(View.VISIBLE);
                        previousButton.setVisibility(View.VISIBLE);
                        break;
                    case 11:
                        nextButton.setVisibility(View.INVISIBLE);
                        previousButton.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        previousButton = (Button) findViewById(R.id.previous);
        nextButton = (Button) findViewById(R.id.next);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // Calendar.MONTH is zero-based like the pages, so in March it yields 2 and the pager opens
        // on the third page. The ad listener is added only after this jump, so the jump never
        // triggers an interstitial.
        Calendar calendar = Calendar.getInstance();
        int monthIndex = calendar.get(Calendar.MONTH);
        monthPager.setCurrentItem(monthIndex);

        LinearLayout topLayout = (LinearLayout) findViewById(R.id.top_linear);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        layoutParams.height = settings.scaleToWidth(65);
        layoutParams.topMargin = settings.scaleToWidth(15);

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
        adView.loadAd(adRequest);
        // An interstitial that StartActivity has already loaded is shown as soon as the month view
        // opens.
        if (StartActivity.interstitialAd.isLoaded())
            StartActivity.interstitialAd.show();

        monthPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }
            @Override
            public void onPageSelected(int i) {
                // Random.nextBoolean gives each page change, by swipe or by button, a one-in-two
                // chance to show a loaded interstitial.
                Random random = new Random();
                if (random.nextBoolean())
                    if (StartActivity.interstitialAd.isLoaded())
                        StartActivity.interstitialAd.show();
            }
            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Has exactly twelve pages whose position equals the month index passed to
     * MonthFragment.newInstance; FragmentPagerAdapter calls getItem only for positions it has not
     * built yet.
     */
    private class MonthPagerAdapter extends FragmentPagerAdapter {

        public MonthPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each case passes its position through unchanged; a position outside 0 to 11 falls
            // back to January.
            switch (position) {
                case 0:
                    return MonthFragment.newInstance(0);
                case 1:
                    return MonthFragment.newInstance(1);
                case 2:
                    return MonthFragment.newInstance(2);
                case 3:
                    return MonthFragment.newInstance(3);
                case 4:
                    return MonthFragment.newInstance(4);
                case 5:
                    return MonthFragment.newInstance(5);
                case 6:
                    return MonthFragment.newInstance(6);
                case 7:
                    return MonthFragment.newInstance(7);
                case 8:
                    return MonthFragment.newInstance(8);
                case 9:
                    return MonthFragment.newInstance(9);
                case 10:
                    return MonthFragment.newInstance(10);
                case 11:
                    return MonthFragment.newInstance(11);
                default:
                    return MonthFragment.newInstance(0);
            }
        }


        @Override
        public int getCount() {
            return 12;
        }
    }
}
