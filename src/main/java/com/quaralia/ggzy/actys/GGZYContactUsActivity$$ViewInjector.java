/*
 * Binds GGZYContactUsActivity's view fields to views found in the given source by id, and sends
 * list-item clicks back to the activity. inject looks up each required view, casts it to the
 * field's type and assigns it; reset sets the same four fields back to null so the activity no
 * longer holds the views.
 */
package com.quaralia.ggzy.actys;

import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

public class GGZYContactUsActivity$$ViewInjector<T extends GGZYContactUsActivity> implements ButterKnife.Injector<T> {
    @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
      target.scrollView = finder.castView(finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'"), R.id.scrollView, "field 'scrollView'");
      View view;
      // The contact list view is kept in a local so it can be both assigned to lv and given the
      // click listener; the message string names both uses for error reporting.
      view = finder.findRequiredView(source, R.id.contact_lv, "field 'lv' and method 'onItemClick'");
      target.lv = finder.castView(view, R.id.contact_lv, "field 'lv'");
      ((AdapterView<?>) view).setOnItemClickListener(
        new AdapterView.OnItemClickListener() {
          @Override public void onItemClick(
            AdapterView<?> p0,
            View p1,
            int p2,
            long p3
          ) {
            // Passes all four click arguments on unchanged, so the activity sees the same parent,
            // row view, position and id.
            target.onItemClick(p0, p1, p2, p3);
          }
        });
      target.tvAddress = finder.castView(finder.findRequiredView(source, R.id.contact_address, "field 'tvAddress'"), R.id.contact_address, "field 'tvAddress'");
      target.mMapView = finder.castView(finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'"), R.id.bmapView, "field 'mMapView'");
    }

    @Override public void reset(T target) {
      target.scrollView = null;
      target.lv = null;
      target.tvAddress = null;
      target.mMapView = null;
    }
  }
