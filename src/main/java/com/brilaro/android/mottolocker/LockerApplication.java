/*
 * Sets up the whole process. onCreate initialises the Sugar ORM context, the ThemeSettings
 * preferences and the shared AppContext in that order, then starts ScreenLockService; onTerminate
 * tears the ORM context down.
 */
package com.brilaro.android.mottolocker;

import android.app.Application;
import android.content.Intent;

import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.AppContext;

public class LockerApplication extends Application {
	
	private void startLockService() {
		// The service is started from the application context on each process start.
		Intent intent = new Intent(getApplicationContext(), ScreenLockService.class);
		startService(intent);
	}
	

	@Override
	public void onCreate() {
		super.onCreate();

		com.orm.SugarContext.init(this);

		// init preferences
		ThemeSettings.getInstance().init(this);
		
		// context
		AppContext.setContext(getApplicationContext());
		
		// start service
		startLockService();
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		com.orm.SugarContext.terminate();
	}
}
