/*
 * Gives every screen a shared frame. setLayout installs the navigation-bar layout, inflates the
 * screen's own layout into its content area and then runs ButterKnife injection. Subclasses must
 * call setLayout before getNbBar, which returns null until then. The back button finishes the
 * activity, and the right icon calls onNBRight, which subclasses override.
 */
package com.quaralia.mobileoa.actys;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaralia.frame.R;

/**
 * 基础界面：setLayout 把布局放在导航栏下并注入控件；标题默认取模块传入的 viewtitle
 */
public class MOABaseActivity extends Activity {
	private NbBar nbBar;

	public class NbBar {
		public View nbBack;
		public ImageView nbRight;
		/**
		 * Package-private; other classes change the title through setNBTitle.
		 */
		TextView nbTitle;

		public void setNBTitle(String title) {
			nbTitle.setText(title);
		}
	}

	protected void setLayout(int layoutResID) {
		setContentView(R.layout.moa_base_activity);
		nbBar = new NbBar();
		nbBar.nbBack = findViewById(R.id.nb_back);
		nbBar.nbRight = (ImageView) findViewById(R.id.nb_right);
		nbBar.nbTitle = (TextView) findViewById(R.id.nb_title);
		// A missing viewtitle extra gives null, which shows as an empty title.
		nbBar.setNBTitle(getIntent().getStringExtra("viewtitle"));
		nbBar.nbBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nbBar.nbRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onNBRight();
			}
		});
		getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.nb_content));
		// Injection runs after the inflate so it can find views from both the bar and the screen
		// layout.
		ButterKnife.inject(this);
	}

	public NbBar getNbBar() {
		return nbBar;
	}

	public void onNBRight() {
	}

	public Context getContext() {
		return this;
	}

	public Activity getActivity() {
		return this;
	}
}
