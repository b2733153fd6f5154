/*
 * Hosts the main screen and lets it appear over the lock screen. onCreate sets window flags,
 * registers an event handler on AppBus under ScreenType.Main, listens for DownloadManager
 * completion broadcasts and links the drawer fragment to the main fragment. handleDownloadFinished
 * records successful downloads in DownloadSettings and posts a DownloadPair on AppBus. The
 * fragment, dialog and URL helpers are package-visible for other classes in the package. onDestroy
 * undoes the receiver and bus registrations and clears the shared activity reference.
 */
package com.brilaro.android.mottolocker;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.brilaro.android.mottolocker.download.DownloadPair;
import com.brilaro.android.mottolocker.download.DownloadRecord;
import com.brilaro.android.mottolocker.download.DownloadSettings;
import com.brilaro.android.mottolocker.download.DownloadStatus;
import com.brilaro.android.mottolocker.download.DownloadTracker;
import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.AppContext;
import com.brilaro.android.mottolocker.util.Analytics;
import com.brilaro.android.mottolocker.util.EventBuilder;
import com.brilaro.android.mottolocker.util.LogUtils;
import com.brilaro.android.mottolocker.util.SystemUiUtils;

public class LockerMainActivity extends FragmentActivity {
	
	com.umeng.fb.m feedbackAgent; 

	/**
	 * Registered in onCreate and unregistered in onDestroy.
	 */
	private final DownloadReceiver downloadReceiver = new DownloadReceiver(this);
	private final Analytics statusTracker = new Analytics(this);
	
	/**
	 * Looks up both the DownloadManager status and the stored record for the id, and does nothing
	 * if either is missing. Only a successful download flags the record's path as true in
	 * DownloadSettings. The pair is posted whatever the outcome, so subscribers also see failures
	 * together with their reason code.
	 */
	void handleDownloadFinished(long downloadId) {
		DownloadTracker tracker = DownloadTracker.getInstance();
		DownloadStatus status = tracker.queryStatus(downloadId);
		DownloadRecord record = tracker.getRecord(downloadId);
		
		if (status != null && record != null) {
			LogUtils.debug("LockerMainActivity", String.format("finish: downloadId=%d, status=%d, err=%d", downloadId, status.status, status.reason));
			if (DownloadManager.STATUS_SUCCESSFUL == status.status) {
				DownloadSettings.getInstance().setBoolean(record.path, true);
			}
			AppBus.post(new DownloadPair(status, record));
		}
	}

	/**
	 * Commits into R.id.holder and adds the change to the back stack, so Back undoes it. Pass -1
	 * as animMode to skip setTransition.
	 */
	void replaceOrAddFragment(Fragment fragment, InsertMode mode, int animMode) {
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		if (animMode != -1) {
			tx.setTransition(animMode);
		}
		switch (mode) {
		case Replace:
			tx.replace(R.id.holder, fragment);
			break;
		case Add:
			tx.add(R.id.holder, fragment);
			break;
		}
		tx.addToBackStack(null);
		tx.commit();
	}
	
	/**
	 * A fragment already tagged "dialog" is removed in the same transaction, so the new dialog
	 * replaces it. The back stack entry lets Back reverse both steps.
	 */
	void showDialog(DialogFragment dialog) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction tx = fm.beginTransaction();
		Fragment fragment = fm.findFragmentByTag("dialog");
		if (fragment != null) {
			tx.remove(fragment);
		}
		tx.addToBackStack(null);
		dialog.show(tx, "dialog");
	}

	final void openUrl(String url) {
		startActivity(new Intent().setAction(android.content.Intent.ACTION_VIEW).setData(Uri.parse(url)));
	}
	
	/**
	 * Both fragments must be declared in activity_main under these ids, or the casts fail. The
	 * drawer must get its DrawerLayout first, because setDrawerFragment calls setDrawerListener on
	 * that layout.
	 */
	private void bindFragments() {
		NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.navigationDrawer);
		drawerFragment.setDrawerLayout((DrawerLayout) findViewById(R.id.drawerLayout));

		NavigationMainFragment mainFragment = (NavigationMainFragment) getSupportFragmentManager().findFragmentById(R.id.mainFragment);
		mainFragment.setDrawerFragment(drawerFragment);
	}
	
	final void finishWithoutAnimation() {
		finish();
		// Passing 0, 0 straight after finish suppresses the exit transition.
		overridePendingTransition(0, 0);
	}

	/**
	 * Runs from onResume, so the system UI state is reapplied each time the activity returns to
	 * the foreground. Lollipop and later use setFullscreen; older versions use setLowProfile.
	 */
	void applyTranslucentStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			SystemUiUtils.setFullscreen(getWindow().getDecorView());
		} else {
			SystemUiUtils.setLowProfile(getWindow().getDecorView());
		}
	}

	// -------------------------
	// activity lifecycle
	// -------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// These flags let the window show above the keyguard, dismiss a non-secure keyguard and
		// hide the status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		AppContext.setActivity(this);
		setContentView(R.layout.activity_main);

		// The handler is keyed by ScreenType.Main, and onDestroy uses the same key to unregister
		// it.
		AppBus.register(new MainActivityEventHandler(this), ScreenType.Main);

		// Every DownloadManager completion broadcast reaches downloadReceiver until onDestroy.
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		com.umeng.a.g.a(false);
		com.umeng.a.g.c(this);
		feedbackAgent = new com.umeng.fb.m(this);
		feedbackAgent.b().a(new FeedbackReplyListener(this));
		// analytics
		statusTracker.onResume();
		// Runs after setContentView, because the fragments it looks up are inflated from that
		// layout.
		bindFragments();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the onResume call in onCreate, so tracking spans the activity's whole
		// lifetime rather than each foreground period.
		statusTracker.onPause();
		unregisterReceiver(downloadReceiver);
		// unregister event handler
		AppBus.unregister(ScreenType.Main);
		// reset activity
		if (AppContext.getActivity() == this) {
			// The reference is cleared only if it still points here, so a newer instance that was
			// created before this one was destroyed keeps its reference.
			AppContext.setActivity(null);
		}
	}

	/**
	 * Because super is not called, no view or fragment state is saved for recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// do nothing
	}
	
	/**
	 * New intents are ignored, so the current screen stays as it is when one is delivered.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		// do nothing
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses are only reported for analytics. Returning super's result keeps normal Back
		// handling, including popping the back stack entries made by replaceOrAddFragment.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppBus.post(new EventBuilder(AnalyticsEvent.BACK_KEY_PRESSED));
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.umeng.a.g.a(this);
		com.umeng.a.g.b("LockerMainActivity");
	}

	@Override
	public void onResume() {
		super.onResume();
		applyTranslucentStatusBar();
		com.umeng.a.g.b(this);
		com.umeng.a.g.a("LockerMainActivity");
	}

}
