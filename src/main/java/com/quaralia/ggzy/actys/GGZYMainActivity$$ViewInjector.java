/*
 * Binds GGZYMainActivity's header layout, module pager and page-dot row by id, casting each to its
 * field type; every lookup is required, so a missing view makes inject fail, and reset sets the
 * same three fields back to null.
 */
package com.quaralia.ggzy.actys;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

public class GGZYMainActivity$$ViewInjector<T extends GGZYMainActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      target.headnewsLayout = finder.castView(finder.findRequiredView(source, R.id.main_headimg, "field 'headnewsLayout'"), R.id.main_headimg, "field 'headnewsLayout'");
      target.vp = finder.castView(finder.findRequiredView(source, R.id.main_module_vp, "field 'vp'"), R.id.main_module_vp, "field 'vp'");
      target.llPoint = finder.castView(finder.findRequiredView(source, R.id.main_module_point, "field 'llPoint'"), R.id.main_module_point, "field 'llPoint'");
    }

    @Override public void reset(T target) {
      target.headnewsLayout = null;
      target.vp = null;
      target.llPoint = null;
    }
  }
