package com.brilaro.android.mottolocker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;

import com.c.c.c;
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
		implements android.support.v4.widget.p {

	// children
	NavigationDrawerFragment drawerFragment;

	// event listener
	private final MainEventHandler eventListener = new MainEventHandler(this);
	
	// load motto time
	private long loadStartTime = 0;
	// motto list
	private final ArrayList mottoList = new ArrayList();

	private void fadeOutDate() {
		View dateView = o().findViewById(R.id.navigationDate);
		c.a(dateView).a(800L).a(0.0F).a(new HideOnEndListener(this, dateView));
	}
	
	/**
	 * Collects the item from each model and saves them in one call. This must run before mottoList
	 * is cleared.
	 */
	private void saveMottoItems() {
		List mottoes = new ArrayList();
		for (MottoItemModel model : (ArrayList<MottoItemModel>) mottoList) {
			mottoes.add(model.item);
		}
		DBMottoItem.a(mottoes);
	}

	/**
	 * A NullPointerException is swallowed, so the call has no effect when there is no view or no
	 * badge.
	 */
	private void setVersionBadgeVisible(boolean visible) {
		try {
			o().findViewById(R.id.navigationVersionUpdateBadge).setVisibility(visible ? View.VISIBLE : View.GONE);
		} catch (NullPointerException e) {
			// ignore
		}
		
	}

	// hides the logo and the share button while the view is saved as an image
	private Uri captureShareImage() {
		Uri uri = null;
		View rootView = o();
		if (rootView != null) {
			View brandContainer = rootView.findViewById(R.id.navigationLogoContainer);
			View shareButton = rootView.findViewById(R.id.navigationShare);
			brandContainer.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			uri = ImageUtils.saveViewAsImage(rootView, a(R.string.share_file_name));
			shareButton.setVisibility(View.VISIBLE);
			brandContainer.setVisibility(View.VISIBLE);
		}
		return uri;
	}
	
	private void loadMottoesFromDatabase() {
		loadStartTime = System.currentTimeMillis();
		MottoLoadTask task = new MottoLoadTask();
		task.execute();
	}

	/**
	 * Items are appended to mottoList, which only r() clears. From here on, loadStartTime holds
	 * elapsed milliseconds.
	 */
	private void onMottoItemsLoaded(DBMottoItem[] items) {
		loadStartTime = System.currentTimeMillis() - loadStartTime;
		LogUtils.debug("NavigationMainFragment", String.format("load database mottoes cost{time:%d}", loadStartTime));
		for (DBMottoItem item : items) {
			mottoList.add(new MottoItemModel(item));
		}
		fadeOutDate();
		super.onMottoesLoaded(mottoList);
	}
	
	private void shareMotto(ShareContent content) {
		h().startActivity(Intent.createChooser(buildShareIntent(content), a(R.string.menu_share)));
	}
	
	private Intent buildShareIntent(ShareContent content) {
		Intent intent = new Intent(Intent.ACTION_SEND);

		intent.putExtra(Intent.EXTRA_TITLE, content.subject);
		intent.putExtra(Intent.EXTRA_SUBJECT, content.subject);
		intent.putExtra("Kdescription", content.subject);
		// Lets the receiving app read the image URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		Uri uri = content.imageUri;
		if (uri != null) {
			// With no image URI, the share falls back to plain text.
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
		} else {
			intent.setType("text/plain");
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
		// The value passed is 1 at delta 0, 0.5 at ±0.25, and 0 from ±0.5 onward.
		com.c.c.a_2.a(view, abs < 0.5F ? 1.0F - abs * 2.0F : 0.0F);
	}
	
	@Override
	protected void loadMottoes() {
	}
	
	@Override
	public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_layout, container, false);
	}

	@Override
	public void a(Bundle bundle) {
		super.a(bundle);
		AppBus.subscribe(eventListener);
		loadMottoesFromDatabase();
		// advertisement
		ImageLoader.getInstance().loadAdvertiseImage();
	}
	
	@Override
	public void a(View view, Bundle savedInstanceState) {
		super.a(view, savedInstanceState);
		
		// page transformer
		viewPager.a(true, new MottoPageTransformer());
	    // share button
		view.findViewById(R.id.navigationShare).setOnClickListener(this);

	    // version update
	    if (URLUtil.isValidUrl(ThemeSettings.getInstance().getString("motto_version_url"))) {
	    	setVersionBadgeVisible(true);
	    }
	}

	// ===========================
	// events
	// ===========================

	@Override
	public void r() {
		super.r();
		// Items must be saved before mottoList is cleared; reversing the order would save nothing.
		saveMottoItems();
		mottoList.clear();
		AppBus.unsubscribe(eventListener);
		CategoryManager.getInstance().reset();
	}

	public void setDrawerFragment(NavigationDrawerFragment fragment) {
		this.drawerFragment = fragment;
		// The drawer takes a single listener, so both this fragment and the drawer fragment are
		// reached through one list.
		DrawerListenerList dll = new DrawerListenerList();
		dll.addListener(this);
		dll.addListener(fragment);
		fragment.setDrawerListener(dll);
	}

	@Override
	protected void resetSelectedCounts() {
		long millis = System.currentTimeMillis();
		// Marks every item in every category as unread.
		DBMottoItem.a("UPDATE DB_MOTTO_ITEM SET IS_READ = 0", new String[0]);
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
			int currentIndex = viewPager.getCurrentItem();
			// Skips sharing when the pager index has no loaded motto, for example before loading
			// finishes.
			if (currentIndex >= 0 && currentIndex < mottoList.size()) {
				MottoItemModel mottoItemModel = (MottoItemModel) mottoList.get(currentIndex);
				shareMotto(new ShareContent(mottoItemModel.getContent(), mottoItemModel.getAuthor(), captureShareImage()));
				AppBus.post(new EventBuilder(AnalyticsEvent.SHARE_OPERATION));
			}
			break;
		}
	}

	@Override
	public void a(View drawerView) {
		AppBus.post(new EventBuilder(AnalyticsEvent.DRAWER_OPENED));
	}

	@Override
	public void b(View drawerView) {
		
	}

	@Override
	public void a(View drawerView, float slideOffset) {
		
	}

	@Override
	public void b(int newState) {
		View rootView = o();
		if (rootView != null) {
			// State 0 gives a transparent background; any other state uses the highlight colour.
			rootView.setBackgroundColor(newState == 0 ? 0 : i().getColor(R.color.highlight_dark));
		}
	}

	@Override
	public void b_(int newState) {
		
	}
}
