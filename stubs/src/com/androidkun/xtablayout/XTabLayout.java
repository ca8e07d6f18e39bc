/** Stand-in for XTabLayout (not served by any registry): written from this app's calls; a scrollable row of tabs that can follow a ViewPager. */
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private Tab selected;
    private OnTabSelectedListener listener;
    private ViewPager pager;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        addTab(tab, tabs.isEmpty());
    }

    private void addTab(final Tab tab, boolean select) {
        tabs.add(tab);
        tab.view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tab.select();
            }
        });
        strip.addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (select) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        strip.removeAllViews();
        tabs.clear();
        selected = null;
    }

    /**
     * A negative index throws here; the library returns null for any index out of range.
     */
    public Tab getTabAt(int index) {
        return index < tabs.size() ? tabs.get(index) : null;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        pager.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                populate();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position < tabs.size()) {
                    tabs.get(position).select();
                }
            }
        });
        populate();
    }

    private void populate() {
        removeAllTabs();
        PagerAdapter adapter = pager.getAdapter();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView text = new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setPadding(padding, 0, padding, 0);
            // Colours and padding are fixed here, whereas the library takes them from the layout's
            // attributes.
            text.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                    new int[]{0xFF22CB91, 0xFF666666}));
            text.setText(adapter.getPageTitle(i));
            addTab(newTab().setCustomView(text), false);
        }
        if (pager.getCurrentItem() < tabs.size()) {
            tabs.get(pager.getCurrentItem()).select();
        }
    }

    public class Tab {
        private View view;

        public Tab setCustomView(View view) {
            this.view = view;
            return this;
        }

        public int getPosition() {
            return tabs.indexOf(this);
        }

        public void select() {
            if (selected == this) {
                if (listener != null) {
                    listener.onTabReselected(this);
                }
                return;
            }
            Tab old = selected;
            selected = this;
            if (old != null) {
                old.view.setSelected(false);
                if (listener != null) {
                    listener.onTabUnselected(old);
                }
            }
            view.setSelected(true);
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
                }
            });
            if (listener != null) {
                listener.onTabSelected(this);
            }
            if (pager != null) {
                pager.setCurrentItem(getPosition());
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
