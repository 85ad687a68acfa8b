// Stand-in for LitePal's LitePalApplication (LitePal is served by no registry here): keeps the
// application context for the other stand-in classes.
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
	static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}
}
