/*
 * Main motto pager screen built on ThemedMainFragment. onCreate registers on AppBus, starts a
 * MottoLoadTask and asks ImageLoader for an advertisement image. onMottoItemsLoaded wraps each
 * DBMottoItem in a MottoItemModel, fades out the date view and hands the list to the superclass.
 * The share button captures the screen as an image and offers it through a chooser, and
 * setDrawerFragment links the drawer so both fragments receive DrawerLayout callbacks. onDestroy
 * saves every loaded item in one transaction, then clears the list and resets CategoryManager.
 */
package com.brilaro.android.mottolocker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;
import com.brilaro.android.mottolocker.category.CategoryManager;
import com.brilaro.android.mottolocker.database.DBMottoItem;
import com.brilaro.android.mottolocker.database.MottoLoadTask;
import com.brilaro.android.mottolocker.image.ImageLoader;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.share.ShareContent;
import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.EventBuilder;
import com.brilaro.android.mottolocker.util.ImageUtils;
import com.brilaro.android.mottolocker.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationMainFragment extends ThemedMainFragment
		implements DrawerLayout.DrawerListener {

	// children
	NavigationDrawerFragment drawerFragment;

	// event listener
	private final MainEventHandler eventListener = new MainEventHandler(this);
	
	// load motto time
	private long loadStartTime = 0;
	// motto list
	private final ArrayList<MottoItemModel> mottoList = new ArrayList<MottoItemModel>();

	private void fadeOutDate() {
		View dateView = getView().findViewById(R.id.navigationDate);
		// Fades the date view to transparent over 800 ms; HideOnEndListener is given the view for
		// when the animation ends.
		ViewPropertyAnimator.animate(dateView).setDuration(800L).alpha(0.0F).setListener(new HideOnEndListener(this, dateView));
	}
	
	/**
	 * Gathers the DBMottoItem behind each model and saves them all in a single Sugar transaction.
	 */
	private void saveMottoItems() {
		List<DBMottoItem> mottoes = new ArrayList<DBMottoItem>();
		for (MottoItemModel model : mottoList) {
			mottoes.add(model.item);
		}
		DBMottoItem.saveInTx(mottoes);
	}

	/**
	 * getView() is null before the view exists or after it is destroyed. The NullPointerException
	 * is caught, so the call then does nothing.
	 */
	void setVersionBadgeVisible(boolean visible) {
		try {
			getView().findViewById(R.id.navigationVersionUpdateBadge).setVisibility(visible ? View.VISIBLE : View.GONE);
		} catch (NullPointerException e) {
			// ignore
		}
		
	}

	// hides the logo and the share button while the view is saved as an image
	private Uri captureShareImage() {
		Uri uri = null;
		View rootView = getView();
		if (rootView != null) {
			View brandContainer = rootView.findViewById(R.id.navigationLogoContainer);
			View shareButton = rootView.findViewById(R.id.navigationShare);
			brandContainer.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			// The logo and the share button are made visible again straight after the capture.
			uri = ImageUtils.saveViewAsImage(rootView, getString(R.string.share_file_name));
			shareButton.setVisibility(View.VISIBLE);
			brandContainer.setVisibility(View.VISIBLE);
		}
		// Null when the fragment has no view.
		return uri;
	}
	
	private void loadMottoesFromDatabase() {
		loadStartTime = System.currentTimeMillis();
		MottoLoadTask task = new MottoLoadTask();
		// Starts the load through execute().
		task.execute();
	}

	/**
	 * Items are appended to mottoList, which only onDestroy() clears. From here on, loadStartTime holds
	 * elapsed milliseconds.
	 */
	void onMottoItemsLoaded(DBMottoItem[] items) {
		loadStartTime = System.currentTimeMillis() - loadStartTime;
		LogUtils.debug("NavigationMainFragment", String.format("load database mottoes cost{time:%d}", loadStartTime));
		for (DBMottoItem item : items) {
			mottoList.add(new MottoItemModel(item));
		}
		// Fades out the date view once mottoes are ready to show.
		fadeOutDate();
		// Passes the whole accumulated list to the superclass, not only the new items.
		super.onMottoesLoaded(mottoList);
	}
	
	private void shareMotto(ShareContent content) {
		getActivity().startActivity(Intent.createChooser(buildShareIntent(content), getString(R.string.menu_share)));
	}
	
	private Intent buildShareIntent(ShareContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.putExtra(Intent.EXTRA_TITLE, content.subject);
		intent.putExtra(Intent.EXTRA_SUBJECT, content.subject);
		intent.putExtra("Kdescription", content.subject);
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		Uri uri = content.imageUri;
		if (uri != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		} else {
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, content.text);
		}

		return intent;
	}

	// --------------------
	// override
	// --------------------
	
	@Override
	protected void initBackground() {
		
	}
	
	@Override
	protected void onPageScroll(View view, float delta) {
		float abs = Math.abs(delta);
		// Alpha falls linearly with distance from the centre: a delta of 0 gives 1.0, 0.25 gives
		// 0.5, and 0.5 or more gives 0.
		ViewHelper.setAlpha(view, abs < 0.5F ? 1.0F - abs * 2.0F : 0.0F);
	}
	
	/**
	 * Empty: loading starts from onCreate through loadMottoesFromDatabase instead.
	 */
	@Override
	protected void loadMottoes() {
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_layout, container, false);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		AppBus.register(eventListener);
		loadMottoesFromDatabase();
		// advertisement
		ImageLoader.getInstance().loadAdvertiseImage();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// page transformer
		pager.setPageTransformer(true, new ParallaxTransformer());
	    // share button
		view.findViewById(R.id.navigationShare).setOnClickListener(this);
		// onClick handles both ids, and other ids fall through to the superclass.
		view.findViewById(R.id.navigationLogo).setOnClickListener(this);

	    // version update
	    if (URLUtil.isValidUrl(ThemeSettings.getInstance().getString("motto_version_url"))) {
	    	setVersionBadgeVisible(true);
	    }
	}

	// ===========================
	// events
	// ===========================

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Must run before mottoList.clear(), or there would be nothing to save.
		saveMottoItems();
		mottoList.clear();
		AppBus.unregister(eventListener);
		CategoryManager.getInstance().reset();
	}

	/**
	 * The drawer fragment must already have its DrawerLayout, because setDrawerListener is called
	 * on it.
	 */
	public void setDrawerFragment(NavigationDrawerFragment fragment) {
		this.drawerFragment = fragment;
		DrawerListenerList dll = new DrawerListenerList();
		dll.addListener(this);
		dll.addListener(fragment);
		fragment.setDrawerListener(dll);
	}

	@Override
	protected void resetSelectedCounts() {
		// Marks every motto in every category unread with one UPDATE and logs how long it took.
		long millis = System.currentTimeMillis();
		DBMottoItem.executeQuery("UPDATE DB_MOTTO_ITEM SET IS_READ = 0", new String[0]);
		LogUtils.debug("NavigationMainFragment", "resetSelectedMottoProgress, cost=" + (System.currentTimeMillis() - millis));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.navigationLogo:
			drawerFragment.closeDrawer();
			setVersionBadgeVisible(false);
			AppBus.post(new EventBuilder(AnalyticsEvent.LOGO_IMAGE_CLICK));
			break;
		case R.id.navigationShare:
			int currentIndex = pager.getCurrentItem();
			// Skips sharing when the pager index has no loaded motto behind it, for example before
			// loading finishes.
			if (currentIndex >= 0 && currentIndex < mottoList.size()) {
				MottoItemModel mottoItemModel = mottoList.get(currentIndex);
				// The image is captured before the chooser opens, while the current page is still
				// on screen.
				shareMotto(new ShareContent(mottoItemModel.getContent(), mottoItemModel.getAuthor(), captureShareImage()));
				AppBus.post(new EventBuilder(AnalyticsEvent.SHARE_OPERATION));
			}
			break;
		default:
			super.onClick(view);
		}
	}

	@Override
	public void onDrawerOpened(View drawerView) {
		AppBus.post(new EventBuilder(AnalyticsEvent.DRAWER_OPENED));
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		
	}

	@Override
	public void onPageScrollStateChanged(int newState) {
		// getView() is null once the view is destroyed, so the colour change is skipped then.
		View rootView = getView();
		if (rootView != null) {
			// The idle state gives a transparent background; any other state uses the highlight colour.
			rootView.setBackgroundColor(newState == ViewPager.SCROLL_STATE_IDLE ? 0 : getResources().getColor(R.color.highlight_dark));
		}
	}

	@Override
	public void onDrawerStateChanged(int newState) {
		
	}
}
