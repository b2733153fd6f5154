/*
 * Runs the navigation drawer: a category list backed by CategoryManager's current folder, plus
 * rows for the motto count, screen-on, website, version update and feedback. onCreate registers on
 * AppBus and starts a CategoryLoadTask. onCategoriesLoaded caches the loaded rows by id, points
 * the adapter at the current folder and then applies the count shifts queued in pendingCounts.
 * Choices are written to ThemeSettings keys; for motto_current_category_id, a negative value means
 * all categories. setDrawerLayout must be called before closeDrawer or setDrawerListener, and it
 * makes this fragment CategoryManager's listener until onDestroy.
 */
package com.brilaro.android.mottolocker;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.CheckBox;
import com.gc.materialdesign.views.LayoutRipple;
import com.brilaro.android.mottolocker.category.CategoryFolder;
import com.brilaro.android.mottolocker.category.CategoryItem;
import com.brilaro.android.mottolocker.category.CategoryManager;
import com.brilaro.android.mottolocker.category.CategoryNode;
import com.brilaro.android.mottolocker.category.SelectionListener;
import com.brilaro.android.mottolocker.database.CategoryLoadTask;
import com.brilaro.android.mottolocker.database.DBCategory;
import com.brilaro.android.mottolocker.database.DBMottoItem;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.AppContext;
import com.brilaro.android.mottolocker.util.EventBuilder;
import com.brilaro.android.mottolocker.util.LogUtils;
import com.brilaro.android.mottolocker.widgets.ToastHelper;

import java.util.Comparator;

public class NavigationDrawerFragment extends Fragment
	implements DrawerLayout.DrawerListener,
		View.OnClickListener, AdapterView.OnItemClickListener,
		SelectionListener {

	// ui
	private DrawerLayout drawerLayout;
	private TextView mottoCountView;
	private TextView updateTextView;
	private ListView categoryListView;
	private View categoryContainer;
	private View recentView;
	CheckBox categoryCheckBox;
	CheckBox screenOnCheckBox;

	/**
	 * Not attached to the ListView until it has a source; see bindAdapter.
	 */
	final MottoListAdapter categoryAdapter = new MottoListAdapter();

	private final NavigationEventHandler eventListener = new NavigationEventHandler(this);
	/**
	 * Maps catId to the DBCategory from the last load. It is cleared in onDestroy().
	 */
	private final SparseArray<DBCategory> categoryCache = new SparseArray<DBCategory>();
	/**
	 * Position shifts keyed by category id. applyPendingCounts adds each one to the matching
	 * CategoryItem's position and then clears the map.
	 */
	final SparseArray<Integer> pendingCounts = new SparseArray<Integer>();
	/**
	 * When true, notifyDataSetChanged is put off until the drawer next opens; onDrawerOpened
	 * resets the flag.
	 */
	boolean needsAdapterRefresh;
	boolean categoryUpdated;

	/**
	 * Holds the start time in epoch milliseconds until onCategoriesLoaded turns it into the
	 * elapsed time.
	 */
	private long loadStartTime = 0;

	/**
	 * Called from both onCreateView and onCategoriesLoaded, because either the view or the data
	 * may be ready first. The adapter is attached only once both exist.
	 */
	private void bindAdapter() {
		if (categoryAdapter.getMottoSource() != null && categoryListView != null) {
			categoryListView.setAdapter(categoryAdapter);
			categoryListView.setFocusable(false);
		}
	}
	
	/**
	 * Starts the load through execute(). The timer set here is read back in onCategoriesLoaded.
	 */
	private void loadCategories() {
		loadStartTime = System.currentTimeMillis();
		CategoryLoadTask task = new CategoryLoadTask();
		task.execute();
	}

	/**
	 * Each queued id must name a leaf CategoryItem, whose position grows by the stored shift;
	 * position 3 with a shift of 2 becomes 5. Folders and unknown ids are only logged. The map is
	 * emptied afterwards, so the same entries are not applied again.
	 */
	private void applyPendingCounts() {
		for (int i = 0; i < pendingCounts.size(); ++i) {
			int id = pendingCounts.keyAt(i);
			int countShift = pendingCounts.get(id);
			CategoryNode node = CategoryManager.getInstance().getNode(id);
			if (node != null && !node.isFolder()) {
				CategoryItem item = (CategoryItem) node;
				item.setPosition(item.getPosition() + countShift);
			} else {
				LogUtils.debug("NavigationDrawerFragment", String.format("Category data error!! {id:%d, num:%d}", id, countShift));
			}
		}
		pendingCounts.clear();
	}
	
	private void applyRippleSpeed(LayoutRipple content) {
		content.setRippleSpeed(getResources().getInteger(R.integer.ripple_speed_value));
	}
	
	private void startDownload(String path) {
		AppBus.post(new MessageEvent(path));
	}

	void setScreenOnChecked(boolean checked) {
		// Posted to the checkbox's message queue, so the change runs on the UI thread after the
		// current work.
		screenOnCheckBox.post(new SwitchCheckRunnable(this, checked));
	}

	/**
	 * Caches every row by catId, where a later row with the same id replaces an earlier one. It
	 * then refreshes the adapter from CategoryManager's current folder, attaches the adapter if
	 * the view exists, logs the load time and applies queued shifts. onCurrentChanged touches
	 * categoryContainer and recentView, so this must run after onCreateView.
	 */
	void onCategoriesLoaded(DBCategory[] items) {

		for (DBCategory item : items) {
			categoryCache.put(item.catId, item);
		}

		onCurrentChanged(null);
		bindAdapter();

		// A start of 1000 and a finish of 1250 leave loadStartTime at 250 ms.
		loadStartTime = System.currentTimeMillis() - loadStartTime;
		LogUtils.debug("NavigationDrawerFragment", String.format("load database category cost{time:%d}", loadStartTime));

		applyPendingCounts();
	}

	/**
	 * Orders false before true: (false, true) gives -1, (true, false) gives 1, and equal values
	 * give 0.
	 */
	static int compareBooleans(boolean lhs, boolean rhs) {
		return lhs == rhs ? 0 : lhs ? 1 : -1;
	}

	static final Comparator categoryComparator = new MottoComparator();
	
	void showMottoCount(int count) {
		mottoCountView.setText(getString(R.string.dialog_count_format_message, count));
	}

	void setCategoryCheckedState(boolean isChecked) {
		categoryCheckBox.post(new ToggleCheckRunnable(this, isChecked));
	}
	
	void showVersionUpdateIcon(boolean show) {
		// Shows the "new" icon at the end of the version row, or removes it when show is false,
		// because 0 means no drawable.
		updateTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, show ? R.drawable.ic_action_new_dark : 0, 0);
	}
	
	/**
	 * Sets the same icon on the start side of the feedback text. The fragment's view must exist.
	 */
	void setIconState(boolean show) {
		((TextView) getView().findViewById(R.id.drawer_menu_feedback_text)).setCompoundDrawablesWithIntrinsicBounds(show ? R.drawable.ic_action_new_dark : 0, 0, 0, 0);
	}
	
	// -------------
	// override
	// -------------
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.nav_drawer_layout, container, false);

		categoryListView = (ListView) rootView.findViewById(R.id.navDrawerCategoryList);
		categoryListView.setOnItemClickListener(this);

		// Attaches the adapter now if categories finished loading before the view was created.
		bindAdapter();

		categoryContainer = rootView.findViewById(R.id.navigationCategory);
		categoryCheckBox = (CheckBox) rootView.findViewById(R.id.navigationCategoryCheckbox);
		recentView = rootView.findViewById(R.id.navigationRecent);
		categoryContainer.setOnClickListener(this);
		recentView.setOnClickListener(this);
		categoryCheckBox.setBackgroundColor(getResources().getColor(R.color.navigation_drawer_checkbox_background));

		screenOnCheckBox = (CheckBox) rootView.findViewById(R.id.navigationScreenOnCheckbox);
		screenOnCheckBox.setBackgroundColor(getResources().getColor(R.color.navigation_drawer_checkbox_background));

		rootView.findViewById(R.id.drawer_menu_feedback).setOnClickListener(this);
		rootView.findViewById(R.id.drawer_menu_website).setOnClickListener(this);

		// version
		TextView tempTextView = (TextView) rootView.findViewById(R.id.drawer_menu_version);
		tempTextView.setOnClickListener(this);
		tempTextView.setText(getString(R.string.app_header_text, AppContext.getVersionName()));
		updateTextView = tempTextView;

		ThemeSettings pref = ThemeSettings.getInstance();

		// show count
		LayoutRipple countContainer = (LayoutRipple) rootView.findViewById(R.id.navigationShowCount);
		countContainer.setOnClickListener(this);
		mottoCountView = (TextView) rootView.findViewById(R.id.navigationShowCountText);
		// Each row starts from its stored preference value.
		showMottoCount(pref.getInt("motto_show_count"));

		// screen on
		LayoutRipple screenOnContainer = (LayoutRipple) rootView.findViewById(R.id.navigationScreenOnContainer);
		screenOnContainer.setOnClickListener(this);
		setScreenOnChecked(pref.getBoolean("motto_screen_on"));

		// all categories are checked while no single category is selected
		setCategoryCheckedState(pref.getInt("motto_current_category_id") < 0);

		// version update
		showVersionUpdateIcon(URLUtil.isValidUrl(pref.getString("motto_version_url")));
		
		// ripple speed
		applyRippleSpeed((LayoutRipple) categoryContainer);
		// Speed comes from the ripple_speed_value integer resource and is applied to all four
		// clickable rows.
		applyRippleSpeed(countContainer);
		applyRippleSpeed(screenOnContainer);
		applyRippleSpeed((LayoutRipple) recentView);

		return rootView;
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Registration and the category load both begin before the view exists; onDestroy
		// unregisters.
		AppBus.register(eventListener);
		loadCategories();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		AppBus.unregister(eventListener);
		// Clears the listener set in setDrawerLayout, so CategoryManager no longer holds this
		// fragment.
		CategoryManager.getInstance().setListener(null);
		categoryCache.clear();
	}

	/**
	 * Must run before closeDrawer or setDrawerListener, since both dereference drawerLayout.
	 */
	public void setDrawerLayout(DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
		this.drawerLayout.setDrawerShadow(R.drawable.shape_shadow_left, Gravity.START);
		// The listener is registered here and cleared in onDestroy().
		CategoryManager.getInstance().setListener(this);
	}

	public void closeDrawer() {
		drawerLayout.closeDrawer(Gravity.START);
	}
	
	public void setDrawerListener(DrawerLayout.DrawerListener listener) {
		// Replaces any listener the layout had. NavigationMainFragment passes in a
		// DrawerListenerList that holds both fragments.
		drawerLayout.setDrawerListener(listener);
	}

	@Override
	public void onDrawerClosed(View drawerView) {

	}

	@Override
	public void onDrawerOpened(View drawerView) {
		// Refreshing only when the drawer opens avoids redrawing a list nobody can see.
		if (needsAdapterRefresh) {
			categoryAdapter.notifyDataSetChanged();
			needsAdapterRefresh = false;
		}
	}

	@Override
	public void onDrawerSlide(View drawerView, float slideOffset) {
		
	}

	@Override
	public void onDrawerStateChanged(int newState) {

	}

	@Override
	public void onClick(View view) {
		ThemeSettings pref = ThemeSettings.getInstance();
		switch (view.getId()) {
		case R.id.navigationCategory:
			// Stores -1 for all categories. If -1 was already stored, a toast says it was
			// reselected.
			int categoryId = pref.getInt("motto_current_category_id");
			pref.setInt("motto_current_category_id", -1);
			if (categoryId == -1) {
				ToastHelper.makeToast(R.string.toast_all_category_reselect_message).show();
			}
			break;
		case R.id.navigationRecent:
			CategoryManager manager = CategoryManager.getInstance();
			// recentView is visible only when the current folder is not the root (see
			// onCurrentChanged), so this click moves one folder up.
			manager.setCurrent((CategoryFolder) manager.getCurrent().getParent());
			break;
		case R.id.navigationShowCount:
			AppBus.post(new FragmentEvent(new ShowCountDialog()));
			break;
		case R.id.navigationScreenOnContainer:
			// Flips the stored screen-on flag.
			boolean newState = !pref.getBoolean("motto_screen_on");
			pref.setBoolean("motto_screen_on", newState);
			break;
		case R.id.drawer_menu_website:
			Intent intent = new Intent().setAction(android.content.Intent.ACTION_VIEW).setData(Uri.parse("http://" + getActivity().getString(R.string.app_website)));
			getActivity().startActivity(intent);
			AppBus.post(new EventBuilder(AnalyticsEvent.WEB_SITE_LINK_CLICK));
			break;
		case R.id.drawer_menu_version:
			pref = ThemeSettings.getInstance();
			// The stored URL is cleared before use, so the update is offered only once. A valid
			// URL is handed on as a MessageEvent, and the analytics event is posted either way.
			String versionUrl = pref.getString("motto_version_url");
			pref.setString("motto_version_url", "");
			if (URLUtil.isValidUrl(versionUrl)) {
				startDownload(versionUrl);
			}
			AppBus.post(new EventBuilder(AnalyticsEvent.VERSION_UPDATE));
			break;
		case R.id.drawer_menu_feedback:
			AppBus.post(new FeedbackEvent(FeedbackState.Start));
			AppBus.post(new EventBuilder(AnalyticsEvent.FEED_BACK_BUTTON_CLICK));
			// Hides the feedback "new" icon once feedback is opened.
			setIconState(false);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Object extra = parent.getAdapter().getItem(position);
		CategoryNode node = (CategoryNode) extra;
		if (node.isFolder()) {
			CategoryManager.getInstance().setCurrent((CategoryFolder) node);
		} else {
			// 设置当前锁屏的分类
			ThemeSettings.getInstance().setInt("motto_current_category_id", node.getId());
			CategoryItem item = (CategoryItem) node;
			if (item.isChecked()) {
				item.setChecked(false);
				DBCategory itemToSave = categoryCache.get(item.getId());
				if (itemToSave != null) {
					itemToSave.updatedTime = -1;
					itemToSave.save();
				}
				categoryAdapter.notifyDataSetChanged();
				// Scrolls only when the item is found in the current folder.
				int pos = categoryAdapter.getMottoSource().indexOfChild(item);
				if (pos >= 0) {
					categoryListView.smoothScrollToPosition(pos);
				}
			}

			if (item.getPosition() >= item.getCount()) {
				item.setPosition(0);
				String command = "UPDATE DB_MOTTO_ITEM SET IS_READ = 0 WHERE CAT_ID = " + item.getId();
				DBMottoItem.executeQuery(command, new String[0]);
			}
			
			// 提示
			ToastHelper.makeToast(R.string.toast_all_category_select_message).show();
		}
	}

	@Override
	public void onCurrentChanged(CategoryFolder folder) {
		CategoryFolder newFolder = CategoryManager.getInstance().getCurrent();
		categoryAdapter.setMottoSource(newFolder);
		boolean isRoot = CategoryManager.getInstance().isRoot(newFolder);
		categoryContainer.setVisibility(isRoot ? View.VISIBLE : View.GONE);
		recentView.setVisibility(isRoot ? View.GONE : View.VISIBLE);
	}

}
