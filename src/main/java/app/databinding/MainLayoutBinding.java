/*
 * Carries the five id-mapped views of the main screen as final fields, set once by
 * MainLayoutBindingImpl from slots 1 to 5 of its bindings array; the root ScrollView at slot 0 is
 * kept by the Impl instead.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.callerel.applock.customPagers.CustomViewPager;
import com.google.android.material.tabs.TabLayout;

/**
 * The constructor's field order differs from slot order: the Impl passes slots 3, 5, 1, 4, 2 as
 * appNameContainer, layoutDots, mainLayout, pager, tabLayout.
 */
public abstract class MainLayoutBinding extends ViewDataBinding {
    public final LinearLayout appNameContainer;
    public final LinearLayout layoutDots;
    /**
     * Despite the name, this is slot 1 (main_layout), not the root of the layout.
     */
    public final LinearLayout mainLayout;
    public final CustomViewPager pager;
    public final TabLayout tabLayout;

    public MainLayoutBinding(Object obj, View view, int localFieldCount, LinearLayout appNameContainer,
                             LinearLayout layoutDots, LinearLayout mainLayout, CustomViewPager pager,
                             TabLayout tabLayout) {
        super(obj, view, localFieldCount);
        this.appNameContainer = appNameContainer;
        this.layoutDots = layoutDots;
        this.mainLayout = mainLayout;
        this.pager = pager;
        this.tabLayout = tabLayout;
    }
}
