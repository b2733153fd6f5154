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
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Main page: motto pager, date clock, and pull-down backgrounds.
 */
public class ThemedMainFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    final MottoPagerAdapterList adapter;
    final List entries;
    protected ViewPager pager;
    private PushCheckManager screenHelper;
    /**
     * Both flags are set by SettingsEventHandler and read in onDestroy() to decide whether book positions
     * are reset.
     */
    boolean settingsChanged;
    boolean themeChanged;
    private final SettingsEventHandler settingsSubscriber;
    private final Runnable dateRefresher;

    public ThemedMainFragment() {
        this.adapter = new MottoPagerAdapterList();
        this.entries = new ArrayList();
        this.settingsChanged = false;
        this.themeChanged = false;
        this.settingsSubscriber = new SettingsEventHandler(this);
        this.dateRefresher = new DateRefreshRunnable(this);
    }

    void applyBackground(int i) {
        ((ImageView) findViewById2(R.id.top_image)).setImageResource(((ThemeEntry) this.entries.get(i)).getImageResId());
        ThemeSettings.getInstance().setThemeColor(((ThemeEntry) this.entries.get(i)).getId());

        // The bottom image is preloaded with the entry the next successful pull will select.
        animateBackground(nextBackgroundIndex(i));
    }

    View findViewById2(int i) {
        return getView().findViewById(i);
    }

    /**
     * Entries must not be empty or the modulo throws. The first call ever ignores i and starts
     * from the middle: with 6 entries it returns 4. Later calls return i + 1 wrapping: 2 gives 3,
     * 5 gives 0.
     */
    int nextBackgroundIndex(int i) {
        int size = this.entries.size();
        ThemeSettings instance = ThemeSettings.getInstance();
        // 首次切换时从中间的背景开始
        if (!instance.getBoolean("first_time_hidden_background")) {
            // Set on the first call even when it comes from applyBackground at startup.
            instance.setBoolean("first_time_hidden_background", true);
            i = size / 2;
        }
        return (i + 1) % size;
    }

    private void animateBackground(int i) {
        PullDownContainer pullDownContainer = (PullDownContainer) findViewById2(R.id.pulldown_layout);
        pullDownContainer.post(new BackgroundRefreshRunnable(this, pullDownContainer, i));
    }

    private void postPageEvent(int i) {
        MainSettingsDialog mainSettingsDialog = new MainSettingsDialog();
        mainSettingsDialog.setCurrentPage(i);
        // MainActivityEventHandler shows the dialog opened on page i.
        AppBus.post(new FragmentEvent(mainSettingsDialog));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.main_fragment_wall, viewGroup, false);
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // One entry per background that DisplayFragment offers, in the same order.
        Resources resources = getResources();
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
        initViews();
        loadMottoes();
        updateDate();
        // The update check is skipped on first run and when offline; onDestroyView() cancels it.
        if (!ThemeSettings.getInstance().isFirstRun() && DeviceUtils.isNetworkConnected()) {
            this.screenHelper = new PushCheckManager(getActivity());
            this.screenHelper.checkForUpdates();
        }
    }

    protected void onMottoesLoaded(List list) {
        int size = list.size();
        // If the loaded count differs from motto_show_count (e.g. 3 found for 5), a PromoPage is
        // appended after the mottoes.
        boolean z = size != ThemeSettings.getInstance().getInt("motto_show_count");
        this.adapter.clearPages();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            this.adapter.addPage(new MottoItemPage((MottoItemModel) it.next()));
        }
        if (z) {
            this.adapter.addPage(new PromoPage());
        }
        LogUtils.debug("ThemedMainFragment", "onMottoesLoaded. size=" + size);
        this.adapter.notifyDataSetChanged();
        // The first page gets onShow here because the pager reports no selection for the initial
        // page.
        onPageSelected(0);
        findViewById2(R.id.wheel_indicator).invalidate();
        clearPreferenceCache();
    }

    @Override
    public void onPageSelected(int i) {
        this.adapter.getPage(i).onShow();
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    protected void initBackground() {
        int ii = ThemeSettings.getInstance().getInt("motto_background_id");
        applyBackground(ii);
        ((PullDownContainer) findViewById2(R.id.pulldown_layout)).setPullDownListener(new BackgroundPullListener(this));
    }

    private void clearPreferenceCache() {
        ThemeSettings.getInstance().saveVersionCode();
    }

    /**
     * The index only advances on a successful copy, so copied paths sit at the front. A failed
     * file is skipped and its slot at the end stays null.
     */
    String[] copyMottoFiles() {
        int i = 0;
        List listAssetMottoFiles = MottoStorage.listAssetMottoFiles();
        String[] strArr = new String[listAssetMottoFiles.size()];
        File file = new File(MottoStorage.getMottoDirectory());
        FileUtils.ensureDirectory(file);
        Iterator it = listAssetMottoFiles.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            try {
                InputStream open = this.getActivity().getAssets().open(String.format("%s/%s", new Object[]{"mottoes", name}));
                File file2 = new File(file, name);
                boolean copied = FileUtils.copyToFile(open, file2);
                open.close();
                if (!copied) {
                    continue;
                }
                LogUtils.debug("ThemedMainFragment", "Save file to " + file2.getAbsolutePath());
                strArr[i] = file2.getAbsolutePath();
                i++;
            } catch (IOException e) {
                // 复制失败的文件直接跳过
            }
        }

        return strArr;
    }

    protected void loadMottoes() {
        new LoadMottoesTask(this).execute(new Void[0]);
    }

    @Override
    public void onDestroyView() {
        // Stops the once-a-second date loop started by updateDate.
        this.getView().removeCallbacks(this.dateRefresher);
        super.onDestroyView();
        if (this.screenHelper != null) {
            this.screenHelper.cancelRequests();
            this.screenHelper = null;
        }
    }

    @Override
    public void onClick(View view) {
        int i;
        AnalyticsEvent analyticsEvent;
        // The view id selects the MainSettingsDialog page to open: wheel 0, arrow 1, date 2.
        switch (view.getId()) {
            case R.id.date_text:
                i = 2;
                analyticsEvent = AnalyticsEvent.DATE_TEXT_CLICK;
                break;
            case R.id.up_arrow:
                i = 1;
                analyticsEvent = AnalyticsEvent.LOGO_IMAGE_CLICK;
                break;
            case R.id.wheel_indicator:
                i = 0;
                analyticsEvent = AnalyticsEvent.WHEEL_INDICATOR_CLICK;
                break;
            default:
                AnalyticsEvent analyticsEvent2 = null;
                i = -1;
                analyticsEvent = analyticsEvent2;
                break;
        }
        // Unknown ids post neither a dialog nor analytics.
        if (i != -1) {
            postPageEvent(i);
            AppBus.post(new EventBuilder(analyticsEvent));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.adapter.clearPages();
        // Only when data was reset (DataReadyEvent) and the user did not change books are saved
        // positions rewound to 0.
        if (!this.settingsChanged && this.themeChanged) {
            resetSelectedCounts();
        }
        AppBus.unregister(this.settingsSubscriber);
    }

    protected void onPageScroll(View view, float f) {
    }

    protected void resetSelectedCounts() {
        int i = 0;
        String[] parseJsonArray = JsonUtils.parseJsonArray(ThemeSettings.getInstance().getString("motto_selected_files"));
        int length = parseJsonArray.length;
        MottoStorage instance = MottoStorage.getInstance();
        while (i < length) {
            MottoBook loadSettings = instance.loadSettings(parseJsonArray[i]);
            // Books with no saved settings are left alone.
            if (loadSettings != null) {
                loadSettings.setPosition(0);
                instance.saveSettings(loadSettings);
            }
            i++;
        }
    }

    private void initViews() {
        findViewById2(R.id.up_arrow).setOnClickListener(this);
        ((TextView) findViewById2(R.id.date_text)).setOnClickListener(this);
        this.pager = (ViewPager) findViewById2(R.id.main_pager);
        WheelPageIndicator wheelPageIndicator = (WheelPageIndicator) findViewById2(R.id.wheel_indicator);
        wheelPageIndicator.setViewPager(this.pager);
        wheelPageIndicator.setOnClickListener(this);
        PageChangeDispatcher pageChangeDispatcher = new PageChangeDispatcher();
        pageChangeDispatcher.addListener(wheelPageIndicator);
        pageChangeDispatcher.addListener(this);
        this.pager.setOnPageChangeListener(pageChangeDispatcher);
        this.pager.setAdapter(this.adapter);
        ((TouchScrollView) findViewById2(R.id.touch_container)).setScrollHandleListener(new ThemedScrollListener(this));
        if (ThemeSettings.getInstance().isFirstRun()) {
            findViewById2(R.id.promo_button).setVisibility(0);
        }
        initBackground();
    }


    void updateDate() {
        TextView textView = (TextView) findViewById2(R.id.date_text);
        Calendar instance = Calendar.getInstance();
        // Calendar MONTH is 0-based, hence the +1. Field 7 is DAY_OF_WEEK in SHORT style, and
        // 11/12 are hour and minute: 9:05 shows as " 9:05".
        textView.setText(textView.getResources().getString(R.string.format_date, new Object[]{Integer.valueOf(instance.get(2) + 1), Integer.valueOf(instance.get(5)), instance.getDisplayName(7, 1, Locale.CHINA), String.format("%2d:%02d", new Object[]{Integer.valueOf(instance.get(11)), Integer.valueOf(instance.get(12))})}));
        // Re-posts itself through DateRefreshRunnable every second until onDestroyView() removes it.
        getView().postDelayed(this.dateRefresher, 1000);
    }
}
