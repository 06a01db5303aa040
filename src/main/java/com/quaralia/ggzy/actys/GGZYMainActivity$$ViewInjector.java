package com.quaralia.ggzy.actys;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

public class GGZYMainActivity$$ViewInjector<T extends GGZYMainActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      target.headnewsLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.main_headimg, "field 'headnewsLayout'"), R.id.main_headimg, "field 'headnewsLayout'");
      target.vp = (ViewPager) finder.castView((View) finder.findRequiredView(source, R.id.main_module_vp, "field 'vp'"), R.id.main_module_vp, "field 'vp'");
      target.llPoint = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.main_module_point, "field 'llPoint'"), R.id.main_module_point, "field 'llPoint'");
    }

    @Override public void reset(T target) {
      target.headnewsLayout = null;
      target.vp = null;
      target.llPoint = null;
    }
  }
