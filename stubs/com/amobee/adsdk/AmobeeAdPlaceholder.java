// Stand-in for the Amobee ad SDK's ad view: registers with its activity's AdManager, which fills
// it with a plain solid banner.
package com.amobee.adsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AmobeeAdPlaceholder extends TextView {

	public AmobeeAdPlaceholder(Context context) {
		super(context);
		AdManager.getInstance(context).register(this);
	}

	void showBanner() {
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa0));
		setTextColor(Color.WHITE);
		setText("Ad");
	}
}
