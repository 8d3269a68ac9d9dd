/*
 * Full-screen activity that shows intro pages in a ViewPager, one ImageView per page with a
 * background drawable and a logo drawable on top. The come4 extra picks the page set and is also
 * passed to IntroPagerAdapter. A page-change listener keeps the pager off page 0, so paging starts
 * at the second image.
 */
package com.fx678.finance.forex.m100.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.fx678.finance.forex.R;
import com.fx678.finance.forex.startup.adapter.IntroPagerAdapter;

public class IntroductionA extends FragmentActivity {
    private Context context;
    private boolean moren;
    private int[] logoimgid, bcgimgid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because
        // requesting a feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN); //见名知意，可以用于设置全屏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m100introduction_a);
        context = this;

        // Requires the starting Intent to carry extras. Only the exact value fristopen selects the
        // three-page set; null or any other value selects the seven-page set.
        String come4 = getIntent().getExtras().getString("come4");
        moren = ("fristopen".equals(come4) ? true : false);

        ViewPager vPager = (ViewPager) findViewById(R.id.a1000vPager);
        if (moren) {
            logoimgid = new int[] {R.drawable.m100_intro1_logo, R.drawable.m100_intro2_logo,R.drawable.m100_intro3_logo};
            bcgimgid = new int[] {R.drawable.m100_intro1_bg,R.drawable.m100_intro2_bg,R.drawable.m100_intro3_bg};
        } else {
            // The seven-page set repeats the three intro images, then adds four pages with the
            // same bottom logo and background 0, which clears the background.
            logoimgid = new int[] {R.drawable.m100_intro1_logo, R.drawable.m100_intro2_logo,R.drawable.m100_intro3_logo,
                    R.drawable.m100logo_ht_bottom_1080p,R.drawable.m100logo_ht_bottom_1080p,R.drawable.m100logo_ht_bottom_1080p,R.drawable.m100logo_ht_bottom_1080p};
            bcgimgid = new int[] {R.drawable.m100_intro1_bg,R.drawable.m100_intro2_bg,R.drawable.m100_intro3_bg,0,0,0,0};
        }

        // Both arrays have equal lengths in either branch, so one index addresses both.
        ImageView[] views = new ImageView[logoimgid.length];
        for (int i=0; i<logoimgid.length; i++) {
            ImageView newImageView = new ImageView(context);
            views[i] = newImageView;
            newImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            newImageView.setBackgroundResource(bcgimgid[i]);
            newImageView.setImageResource(logoimgid[i]);
        }

        IntroPagerAdapter myPagerAdapter = new IntroPagerAdapter(context, views, come4);
        vPager.setAdapter(myPagerAdapter);

        // Starts on page 1, and with the listener below, any selection or scroll that reaches page
        // 0 is sent straight back to page 1.
        vPager.setCurrentItem(1);
        vPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < 1) { //不停留在第0页
                    vPager.setCurrentItem(1);
                }
            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position < 1) { //不停留在第0页
                    vPager.setCurrentItem(1);
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {}
        });
    }
}
