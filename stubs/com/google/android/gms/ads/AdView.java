// Stand-in for Google's ad banner, which is not served here and is not rebuilt: it takes no room and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always measures zero whatever the specs, unlike the real banner, which takes its ad
		// size.
		setMeasuredDimension(0, 0);
	}
	
	// No ad service here: nothing is loaded
	public void loadAd(AdRequest adRequest) {
	}
}
