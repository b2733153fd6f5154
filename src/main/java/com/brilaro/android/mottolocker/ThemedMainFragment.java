/*
 * Main lock-screen fragment that shows a pager of mottoes over a switchable background, with a
 * clock. onCreate builds one background entry per theme color and registers SettingsEventHandler.
 * onViewCreated wires the views, starts LoadMottoesTask and the per-second clock, and may start an
 * update check. Loaded mottoes become adapter pages, taps open the settings dialog on a chosen
 * page, and a confirmed pull moves to the next background. onDestroyView stops the clock and the
 * update check, and onDestroy may rewind the selected books.
 */
package com.brilaro.android.mottolocker;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brilaro.android.mottolocker.pages.MottoBook;
import com.brilaro.android.mottolocker.pages.ThemeSettings;
import com.brilaro.android.mottolocker.util.AnalyticsEvent;
import com.brilaro.android.mottolocker.util.DeviceUtils;
import com.brilaro.android.mottolocker.util.EventBuilder;
import com.brilaro.android.mottolocker.util.FileUtils;
import com.brilaro.android.mottolocker.util.JsonUtils;
import com.brilaro.android.mottolocker.util.LogUtils;
import com.brilaro.android.mottolocker.widgets.PullDownContainer;
import com.brilaro.android.mottolocker.widgets.TouchScrollView;
import com.brilaro.android.mottolocker.widgets.WheelPageIndicator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ThemedMainFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Pages of the pager; rebuilt in onMottoesLoaded and cleared in onDestroy.
     */
    final MottoPagerAdapterList adapter;
    /**
     * Backgrounds indexed by motto_background_id; filled in onCreate and empty before it.
     */
    final List<ThemeEntry> entries;
    /**
     * ThemedScrollListener reads the current item to detect the last page.
     */
    protected ViewPager pager;
    /**
     * Non-null only while an update check may be pending; onDestroyView cancels and clears it.
     */
    private PushCheckManager pushCheckManager;
    /**
     * Both flags are set by SettingsEventHandler and read in onDestroy() to decide whether book positions
     * are reset.
     */
    boolean settingsChanged;
    boolean dataReady;
    private final SettingsEventHandler settingsSubscriber;
    /**
     * A single shared instance, so removeCallbacks in onDestroyView removes exactly what
     * updateDate posted.
     */
    private final Runnable dateRefresher;

    public ThemedMainFragment() {
        this.adapter = new MottoPagerAdapterList();
        this.entries = new ArrayList<ThemeEntry>();
        this.settingsChanged = false;
        this.dataReady = false;
        this.settingsSubscriber = new SettingsEventHandler(this);
        this.dateRefresher = new DateRefreshRunnable(this);
    }

    /**
     * Shows entry index in the top image and makes its color the theme color, then queues the
     * following entry into the bottom image for the next pull. index must lie within entries. On
     * the very first call, nextBackgroundIndex also sets its first-time flag, so the queued image
     * is the one just past the middle of the list.
     */
    void applyBackground(int index) {
        ((ImageView) findView(R.id.top_image)).setImageResource(this.entries.get(index).getImageResId());
        ThemeSettings.getInstance().setThemeColor(this.entries.get(index).getId());

        animateBackground(nextBackgroundIndex(index));
    }

    /**
     * Valid only while the fragment has a view; getView() is null before onCreateView and after
     * onDestroyView.
     */
    View findView(int id) {
        return getView().findViewById(id);
    }

    /**
     * Entries must not be empty or the modulo throws. The first call ever ignores index and starts
     * from the middle: with 6 entries it returns 4. Later calls return index + 1 wrapping: 2 gives
     * 3, 5 gives 0.
     */
    int nextBackgroundIndex(int index) {
        int size = this.entries.size();
        ThemeSettings settings = ThemeSettings.getInstance();
        // 首次切换时从中间的背景开始
        if (!settings.getBoolean("first_time_hidden_background")) {
            settings.setBoolean("first_time_hidden_background", true);
            index = size / 2;
        }
        return (index + 1) % size;
    }

    /**
     * Posting defers the swap to the container's message queue instead of running it inline.
     */
    private void animateBackground(int index) {
        PullDownContainer pullDownContainer = (PullDownContainer) findView(R.id.pulldown_layout);
        pullDownContainer.post(new BackgroundRefreshRunnable(this, pullDownContainer, index));
    }

    /**
     * page selects the dialog's opening page: 0 from the wheel indicator, 1 from the up arrow, 2
     * from the date text.
     */
    private void postPageEvent(int page) {
        MainSettingsDialog mainSettingsDialog = new MainSettingsDialog();
        mainSettingsDialog.setCurrentPage(page);
        // MainActivityEventHandler shows the dialog opened on that page.
        AppBus.post(new FragmentEvent(mainSettingsDialog));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.main_fragment_wall, viewGroup, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // One entry per background that DisplayFragment offers, in the same order.
        Resources resources = getResources();
        // The colors array fixes the entry count; an image slot with no resource yields id 0.
        int[] colors = resources.getIntArray(R.array.theme_colors);
        TypedArray images = resources.obtainTypedArray(R.array.theme_images);
        for (int i = 0; i < colors.length; i++) {
            this.entries.add(new ThemeEntry(colors[i], images.getResourceId(i, 0)));
        }
        images.recycle();
        // Paired with unregister in onDestroy().
        AppBus.register(this.settingsSubscriber);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        // initViews applies a background from the entries built in onCreate, and updateDate needs
        // the view to post its refresher.
        initViews();
        loadMottoes();
        updateDate();
        // The update check is skipped on first run and when offline; onDestroyView() cancels it.
        if (!ThemeSettings.getInstance().isFirstRun() && DeviceUtils.isNetworkConnected()) {
            this.pushCheckManager = new PushCheckManager(getActivity());
            this.pushCheckManager.checkForUpdates();
        }
    }

    /**
     * Replaces all pages with the loaded items. A list whose size differs from motto_show_count,
     * such as 3 items when 5 are wanted, gets a trailing PromoPage; a list of exactly 5 gets none.
     */
    protected void onMottoesLoaded(List<MottoItemModel> list) {
        int size = list.size();
        boolean addPromo = size != ThemeSettings.getInstance().getInt("motto_show_count");
        this.adapter.clearPages();
        for (MottoItemModel item : list) {
            this.adapter.addPage(new MottoItemPage(item));
        }
        if (addPromo) {
            this.adapter.addPage(new PromoPage());
        }
        LogUtils.debug("ThemedMainFragment", "onMottoesLoaded. size=" + size);
        this.adapter.notifyDataSetChanged();
        // Runs onShow for the first page directly, since the pager does not report a selection for
        // the page it starts on.
        onPageSelected(0);
        findView(R.id.wheel_indicator).invalidate();
        clearPreferenceCache();
    }

    @Override
    public void onPageSelected(int position) {
        // position must be a page the adapter holds; both the pager callback and onMottoesLoaded
        // call this.
        this.adapter.getPage(position).onShow();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Applies the saved background, then lets confirmed pulls advance it.
     */
    protected void initBackground() {
        applyBackground(ThemeSettings.getInstance().getInt("motto_background_id"));
        ((PullDownContainer) findView(R.id.pulldown_layout)).setPullDownListener(new BackgroundPullListener(this));
    }

    /**
     * Only stores the current version code through ThemeSettings.
     */
    private void clearPreferenceCache() {
        ThemeSettings.getInstance().saveVersionCode();
    }

    /**
     * Called from LoadMottoesTask's background step. Copies each bundled file from the assets
     * mottoes folder into the motto directory and returns the absolute paths of the copies that
     * succeeded, in asset listing order.
     */
    String[] copyMottoFiles() {
        int count = 0;
        List<String> names = MottoStorage.listAssetMottoFiles();
        String[] paths = new String[names.size()];
        File directory = new File(MottoStorage.getMottoDirectory());
        FileUtils.ensureDirectory(directory);
        for (String name : names) {
            try {
                InputStream input = this.getActivity().getAssets().open(String.format("%s/%s", "mottoes", name));
                File target = new File(directory, name);
                boolean copied = FileUtils.copyToFile(input, target);
                input.close();
                // A false result from copyToFile drops the file without recording a path, just as
                // an IOException does.
                if (!copied) {
                    continue;
                }
                LogUtils.debug("ThemedMainFragment", "Save file to " + target.getAbsolutePath());
                paths[count] = target.getAbsolutePath();
                count++;
            } catch (IOException e) {
                // 复制失败的文件直接跳过
            }
        }

        return paths;
    }

    protected void loadMottoes() {
        // Each call starts a new task; its list arrives later on the UI thread through
        // onMottoesLoaded.
        new LoadMottoesTask(this).execute(new Void[0]);
    }

    @Override
    public void onDestroyView() {
        // Removing the refresher stops updateDate from running after the view is gone.
        this.getView().removeCallbacks(this.dateRefresher);
        super.onDestroyView();
        if (this.pushCheckManager != null) {
            this.pushCheckManager.cancelRequests();
            this.pushCheckManager = null;
        }
    }

    /**
     * Taps on any other view fall to page -1 and post nothing.
     */
    @Override
    public void onClick(View view) {
        int page;
        AnalyticsEvent analyticsEvent;
        switch (view.getId()) {
            case R.id.date_text:
                page = 2;
                analyticsEvent = AnalyticsEvent.DATE_TEXT_CLICK;
                break;
            case R.id.up_arrow:
                page = 1;
                analyticsEvent = AnalyticsEvent.LOGO_IMAGE_CLICK;
                break;
            case R.id.wheel_indicator:
                page = 0;
                analyticsEvent = AnalyticsEvent.WHEEL_INDICATOR_CLICK;
                break;
            default:
                page = -1;
                analyticsEvent = null;
                break;
        }
        if (page != -1) {
            postPageEvent(page);
            AppBus.post(new EventBuilder(analyticsEvent));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.adapter.clearPages();
        // Both flags start false, so a fragment destroyed before any DataReadyEvent never rewinds,
        // and one whose book selection changed keeps the saved positions.
        if (!this.settingsChanged && this.dataReady) {
            resetSelectedCounts();
        }
        AppBus.unregister(this.settingsSubscriber);
    }

    /**
     * Hook for subclasses; ThemedScrollListener passes every scroll ratio here, and this default
     * ignores it.
     */
    protected void onPageScroll(View view, float delta) {
    }

    /**
     * Puts every selected book's saved position back to 0, so the next load reads each book from
     * its start; paths without saved settings are skipped.
     */
    protected void resetSelectedCounts() {
        String[] paths = JsonUtils.parseJsonArray(ThemeSettings.getInstance().getString("motto_selected_files"));
        MottoStorage storage = MottoStorage.getInstance();
        for (String path : paths) {
            MottoBook book = storage.loadSettings(path);
            if (book != null) {
                book.setPosition(0);
                storage.saveSettings(book);
            }
        }
    }

    private void initViews() {
        findView(R.id.up_arrow).setOnClickListener(this);
        findView(R.id.date_text).setOnClickListener(this);
        this.pager = (ViewPager) findView(R.id.main_pager);
        WheelPageIndicator wheelPageIndicator = (WheelPageIndicator) findView(R.id.wheel_indicator);
        wheelPageIndicator.setViewPager(this.pager);
        wheelPageIndicator.setOnClickListener(this);
        // A ViewPager keeps only one change listener, so the dispatcher feeds both the wheel
        // indicator and this fragment.
        PageChangeDispatcher pageChangeDispatcher = new PageChangeDispatcher();
        pageChangeDispatcher.addListener(wheelPageIndicator);
        pageChangeDispatcher.addListener(this);
        this.pager.setOnPageChangeListener(pageChangeDispatcher);
        this.pager.setAdapter(this.adapter);
        ((TouchScrollView) findView(R.id.touch_container)).setScrollHandleListener(new ThemedScrollListener(this));
        // The promo button is only shown on first run; otherwise its layout visibility stands.
        if (ThemeSettings.getInstance().isFirstRun()) {
            findView(R.id.promo_button).setVisibility(View.VISIBLE);
        }
        initBackground();
    }


    void updateDate() {
        TextView textView = (TextView) findView(R.id.date_text);
        // The weekday name always uses the Chinese locale, whatever the device locale.
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1. The time shows 9:05 as " 9:05".
        textView.setText(textView.getResources().getString(R.string.format_date, calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH), calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.CHINA), String.format("%2d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE))));
        // Re-posts itself through DateRefreshRunnable every second until onDestroyView() removes it.
        getView().postDelayed(this.dateRefresher, 1000);
    }
}
