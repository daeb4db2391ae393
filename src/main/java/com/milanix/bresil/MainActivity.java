/*
 * Runs the main screen of a radio-streaming app: onCreate builds the radio list, player bar, side
 * panels, search and filter bars, ad banners and billing, then wires their callbacks. Taps on the
 * list reach radiolistener, which calls playRadio; that stops the previous stream, marks the radio
 * selected in both playbackController and radioAdapter, and asks playerHelper to play it. Player
 * service events then move playbackController's state and call updatePlayerControls, which redraws
 * the icons, the banners and the panels from that state, the adapter's selected radio and
 * currentTitle. playerBar, radioAdapter and playbackController must exist before
 * initPlayerListeners runs, because every player callback dereferences them. A remove-ads offer
 * that arrives before billing exists is held in pendingPaymentPopup until billing reports ready.
 */
package com.milanix.bresil;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.messaging.FirebaseMessaging;
import com.milanix.gcm.GcmInstanceIDListenerService;
import com.milanix.objet.JsonData;
import com.radios.radiolib.objet.Categorie;
import com.radios.radiolib.objet.EmissionOuRadio;
import com.radios.radiolib.objet.ObjAlarm;
import com.radios.radiolib.objet.UneRadio;
import com.radios.radiolib.utils.MyMainActivity;
import com.radios.radiolib.utils.PlayerEvents;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

import app.radiolist.CategoryAdapter;
import app.radiolist.RadioAdapter;

import app.ads.AdsManagerBase;
import app.nativeads.NativeAdStyle;
import app.nativeads.NativeAdsManager;
import recycler.BaseRadioAdapter;

import carousel.CarouselView;

import app.radio.AppAdsManager;
import app.radio.AppSettingsStore;
import app.radio.PlayerServiceHelper;
import app.radio.RadioApiClient;
import app.radio.RadioDatabaseHelper;
import app.radio.RadioPlayerController;

import messaging.PushInit;

import panels.AlarmPanel;
import panels.CategoryPanel;
import panels.PromoPanel;

import player.RouteButtonHelper;

import res.CategoryDrawableIds;
import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import tools.Analytics;
import app.core.FontManager;
import tools.InAppBilling;
import app.core.NetworkUtil;

import app.ui.panel.CategoryViewHolder;
import views.LocationPrompt;
import app.ui.panel.PlayerPanel;
import app.ui.panels.MenuPanel;
import app.ui.panels.MenuSelector;
import app.ui.panels.MenuSelector.MenuSection;
import app.ui.panels.PrivacyPanel;
import app.ui.panels.RewardsPanel;
import app.ui.panels.TimerPanel;
import app.ui.panel.SearchBar;

public class MainActivity extends MyMainActivity {

    /**
     * Null until onCreate builds it; the player callbacks, the list listener and most redraw
     * methods dereference it.
     */
    public RadioAdapter radioAdapter = null;
    private LinearLayout overlayView;
    private LinearLayout layoutMarge;
    private LinearLayout adBannerTop;
    private LinearLayout adBannerMiddle;
    private LinearLayout adBannerBottom;
    public MenuPanel sideMenu;
    public PlayerPanel playerBar = null;
    /**
     * Stream title shown in the player bar; an empty string means no title, and it is cleared on
     * pause, stop and every player reset.
     */
    private String currentTitle = "";

    public MenuSelector panelManager;
    public CategoryViewHolder filterPanel;
    public SearchBar searchBar;
    public CarouselView carouselView;

    public PrivacyPanel privacyPanel;
    public AppAdsManager gestionApp;
    public RadioApiClient apiClient;
    public AlarmPanel alarmPanel;
    public ObjAlarm alarm = null;
    public FontManager fontProvider;
    public RewardsPanel rewardsPanel;
    public PromoPanel promoPanel;

    public AudioManager audioManager;
    public RadioPlayerController playbackController;
    /**
     * Sort field and direction are read from the settings store once, in onCreate.
     */
    public String sortField = "";
    public String sortDirection = "";

    /**
     * Read after incrementLaunchCount in onCreate, so the value already counts the current launch.
     */
    int launchCount;
    /**
     * Radio data first loaded from settings and handed to RadioPlayerController at construction;
     * onDataLoaded replaces it with each fresh load.
     */
    JsonData jsonData;
    /**
     * Set when a remove-ads offer arrives while inAppBilling is still null; the billing onReady
     * callback shows the popup then and clears the flag.
     */
    boolean pendingPaymentPopup = false;
    /**
     * Remembers whether the player bar was showing when the keyboard opened, so the bar is shown
     * again only if it was visible before.
     */
    private boolean barWasDisplayed = false;


    private RecyclerView radioList;
    public AppSettingsStore appSettings;

    SwipeRefreshLayout swipeRefresh;

    /**
     * Guards updateKeyboardLayout so its keyboard listener is registered only on the first call.
     */
    boolean keyboardListenerAdded = false;

    /**
     * Gets the shared PlayerServiceHelper and attaches two listeners: one for the route button and
     * remote volume, one for playback events from the player service. Every callback reaches
     * playerBar, radioAdapter or playbackController, so onCreate calls this only after all three
     * are built.
     */
    private void initPlayerListeners() {
        playerHelper = PlayerServiceHelper.getInstance(this);

        playerHelper.bind(playerBar.routeButton, new RouteButtonHelper.Listener() {
            @Override
            public void onVolumeChanged(double pCurrentPosition) {
                // The remote position arrives as a double and is truncated to an int progress,
                // e.g. 42.9 becomes 42.
                playerBar.seekBar.setProgress((int) pCurrentPosition);
            }

            @Override
            public void onConnectionResult(boolean pIsSuccess) {
                // A failed connection, or a helper that reports itself not connected, stops
                // playback and redraws the controls through resetPlayerState.
                if (!playerHelper.isConnected() || !pIsSuccess) {
                    resetPlayerState();
                }
            }

            @Override
            public void onShareVisibilityChanged(boolean pIsVisible) {
                playerBar.shareLayout.setVisibility(pIsVisible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPlayingStateChanged(boolean pIsPlaying) {
                if (pIsPlaying) {
                    // The route button background follows the playing state: connected icon while
                    // playing, disconnected icon otherwise.
                    playerBar.routeButton.setBackgroundResource(CategoryDrawableIds.routeConnected);
                } else {
                    playerBar.routeButton.setBackgroundResource(CategoryDrawableIds.routeDisconnected);
                }
            }
        });

        playerHelper.addListener(new PlayerEvents.Listener() {
            @Override
            public void onPositionChanged(long pIdRadio, long pCurrentPosition) {
            }

            @Override
            public void onLoading(String pId) {
            }

            @Override
            public void onPlayRequest(String pId) {
                // Looks the requested id up in the list and plays it; any exception is printed and
                // the request is dropped.
                try {
                    UneRadio radio = radioAdapter.findRadio(pId);
                    playRadio(radio);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onPaused() {
                // The title is cleared before the redraw, so updatePlayerControls, through
                // refreshPanels, shows the radio with no title.
                setCurrentTitle("");
                playbackController.setStatePaused();
                updatePlayerControls();
            }

            @Override
            public void onStopped() {
                // Same redraw as a pause, and the loading indicator is hidden and the list rows
                // refreshed as well.
                playbackController.setStatePaused();
                playerBar.loadingIndicator.hide();
                radioAdapter.notifyDataSetChanged();
                setCurrentTitle("");
                updatePlayerControls();
            }

            @Override
            public void onPrevious() {
                try {
                    // The adapter picks the previous radio in its list; an exception here is
                    // printed and nothing plays.
                    UneRadio radio = radioAdapter.getPreviousRadio();
                    playRadio(radio);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnected() {
            }

            @Override
            public void onTitleChanged(String pTitle, boolean pIsSuccessFull) {
                // The success flag is not consulted; the title is stored as given and the bar
                // redrawn.
                setCurrentTitle(pTitle);
                refreshTitle();
            }

            @Override
            public void onError(String pErreur, boolean pIsConnectionError) {
                // An error moves the controller to idle rather than paused, so the bar then shows
                // the stop icon and a play-button tap goes through the stop branch of
                // togglePlayback.
                Log.e("DEBUG", "Main:OnPlayerErrorListener:" + pErreur);
                playbackController.setStateIdle();
                playerBar.loadingIndicator.hide();
                radioAdapter.notifyDataSetChanged();
                updatePlayerControls();
            }

            @Override
            public void onLoaded(String pId) {
            }

            @Override
            public void onRadioChanged(UneRadio pCurrentRadio) {
                // Shows the bar and marks the controller as buffering, then makes the new radio
                // the adapter's selection. The controller's current radio is replaced only if none
                // is set, and the banner is reloaded when the ads manager has one.
                playerBar.setPanelVisible(true);
                playbackController.setStateBuffering();
                radioAdapter.setSelectedRadio(pCurrentRadio);
                playbackController.setCurrentRadioIfUnset(radioAdapter.selectRadio(pCurrentRadio));
                if (gestionApp != null && gestionApp.banner != null) {
                    gestionApp.banner.reload();
                }
                updatePlayerControls();
            }

            @Override
            public void onNext() {
                try {
                    // The adapter picks the next radio in its list; an exception here is printed
                    // and nothing plays.
                    UneRadio radio = radioAdapter.getNextRadio();
                    playRadio(radio);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onTimerTick(final int seconds) {
                // The timer panel always shows the remaining seconds; the bar shows them only
                // while playing.
                timerPanel.showTime(seconds);

                // The bar shows the timer's remaining time only while the service is actually
                // playing, and 0 otherwise.
                if (playerHelper.service.isPlaying()) {
                    playerBar.showTimer(seconds);
                } else {
                    playerBar.showTimer(0);
                }
            }

            @Override
            public void onBufferingUpdate(int pProgress) {
                // When paused or playing, only a loading indicator left showing is hidden. In any
                // other state a progress above 70 marks the radio playing, and 70 or less shows the
                // indicator and moves the controller back to the selected state.
                if (playbackController.getState() != RadioPlayerController.STATE_PAUSED && playbackController.getState() != RadioPlayerController.STATE_PLAYING) {
                    // Worked case: a progress of 71 marks the controller playing and hides the
                    // indicator, while exactly 70 still counts as loading.
                    if (pProgress > 70) {
                        playbackController.setStatePlaying();
                        playerBar.loadingIndicator.hide();
                    } else {
                        playerBar.loadingIndicator.show();
                        playbackController.selectRadio(null);
                    }
                    updatePlayerControls();
                } else {
                    if (playerBar.loadingIndicator.isShown()) {
                        playerBar.loadingIndicator.hide();
                    }
                }
            }

            @Override
            public void onStarted() {
                // A started stream marks the controller playing, hides the loader and forces the
                // bar visible even if it had been closed.
                playbackController.setStatePlaying();
                playerBar.loadingIndicator.hide();
                radioAdapter.notifyDataSetChanged();
                playerBar.setPanelVisible(true);
                updatePlayerControls();
            }
        });

    }

    /**
     * Walks the parallel permission and result arrays; the first entry equal to pPermission
     * decides, and a permission that is not listed gives false. Index i must also exist in
     * pGrantResults.
     */
    public static boolean isPermissionGranted(@NonNull String[] pGrantPermissions, @NonNull int[] pGrantResults, @NonNull String pPermission) {
        for (int i = 0; i < pGrantPermissions.length; i++) {
            if (pPermission.equals(pGrantPermissions[i])) {
                return pGrantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * The clicked view is not used; the purchase starts with the ads manager's current params and
     * the payDialog built by showPaymentPopup is then dismissed.
     */
    private void onPaymentConfirmed(final View view) {
        Analytics.logEvent("popup_pay_yes");
        inAppBilling.purchase(gestionApp.getParams());
        payDialog.dismiss();
    }

    /**
     * The column count is parsed from a string resource, so a value that is not an integer makes
     * Integer.valueOf throw; onConfigurationChanged rebuilds the same layout manager.
     */
    public void setupRadioList() {
        radioList.setAdapter(radioAdapter);
        radioList.setLayoutManager(new GridLayoutManager(this, Integer.valueOf(getString(StringIds.gridColumns))));
    }

    /**
     * Redraws the player bar from the controller state and the adapter's selection, rechecks the
     * banners and refreshes the panels. Everything runs inside one try, so a null selected radio
     * fails at getId after the play icon and banners are updated, and the favorite icon and panels
     * are then skipped.
     */
    private void updatePlayerControls() {
        try {
            UneRadio lUneRadio = radioAdapter.getSelectedRadio();
            // Paused shows the play icon; every other state shows the stop icon.
            if (playbackController.getState() == RadioPlayerController.STATE_PAUSED) {
                playerBar.playIcon.setImageResource(DrawableIds.btnPlay);
            } else {
                playerBar.playIcon.setImageResource(DrawableIds.btnStop);
            }

            refreshBanner();
            // A selected radio whose id is -1 hides the player bar.
            if (lUneRadio.getId() == -1) {
                playerBar.setPanelVisible(false);
            }
            if (lUneRadio.FAV) {
                playerBar.favoriteIcon.setImageResource(DrawableIds.favoriteOn);
            } else {
                playerBar.favoriteIcon.setImageResource(DrawableIds.favoriteOff);
            }

            refreshPanels();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a seek bar progress onto the music stream range, multiplying before dividing to keep
     * integer precision: with a seek max of 100 and a stream max of 15, progress 50 gives 750 /
     * 100 = 7.
     */
    private int toSystemVolume(int pSeekbarVolume) {
        return pSeekbarVolume * audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / playerBar.seekBar.getMax();
    }

    /**
     * Inverse mapping, also truncated: stream volume 7 with maxima 15 and 100 gives 700 / 15 = 46,
     * so a round trip from 50 lands on 46 instead.
     */
    private int toSeekBarVolume(int pSystemVolume) {
        return pSystemVolume * playerBar.seekBar.getMax() / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Applies the current keyboard state to the filter panel and location prompt at once. The
     * listener it registers only resets the filter panel when the keyboard hides and refreshes the
     * prompt on each change.
     */
    public void updateKeyboardLayout(boolean qrEditVisible) {
        final boolean keyboardVisible = KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(this);
        filterPanel.updateVisibility(keyboardVisible, qrEditVisible);
        locationPrompt.update();

        if (!keyboardListenerAdded) {
            keyboardListenerAdded = true;
            KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
                @Override
                public void onVisibilityChanged(boolean pVisible) {
                    if (!pVisible) {
                        filterPanel.updateVisibility(false, false);
                    }
                    locationPrompt.update();
                }
            });
        }
    }

    /**
     * All three banners are shown or hidden together. They show only if the params ask for a
     * banner under the list, or the screen is landscape, or the player bar is visible. The
     * keyboard must also be hidden, the carousel must allow it and no interstitial may be showing.
     * Nothing changes while gestionApp is null, and exceptions are printed.
     */
    public void updateBannerVisibility(final int orientation, final boolean keyboardVisible) {
        try {
            Log.i("MY_DEBUG", "checkDisplayBanner"
                    + " gestionApp=" + (gestionApp != null)
                    + " orientation=" + orientation
                    + " barLecture.isDisplayed()=" + playerBar.isVisible()
                    + " KeyboardVisibilityEvent.isKeyboardVisible(this)=" + KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(this));
            if (gestionApp != null) {
                // The keyboardVisible argument decides here, while the log line above queries the
                // live keyboard state; onConfigurationChanged passes false regardless.
                if ((gestionApp.getParams().BANNER_SOUS_LIST || orientation == Configuration.ORIENTATION_LANDSCAPE || playerBar.isVisible()) && !keyboardVisible && carouselView.canShow() && (interstitialAd == null || !interstitialAd.isShowing())) {
                    adBannerTop.setVisibility(View.VISIBLE);
                    adBannerBottom.setVisibility(View.VISIBLE);
                    adBannerMiddle.setVisibility(View.VISIBLE);
                } else {
                    adBannerTop.setVisibility(View.GONE);
                    adBannerBottom.setVisibility(View.GONE);
                    adBannerMiddle.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setCurrentTitle(String title) {
        currentTitle = title;
    }

    /**
     * Title changes need no separate view; the whole bar is redrawn through refreshPanels.
     */
    private void refreshTitle() {
        refreshPanels();
    }

    /**
     * Toggles the favorite flag of the selected radio through the controller, then redraws the
     * favorite icon and the list rows.
     */
    private void toggleCurrentFavorite() {
        UneRadio currentRadio = radioAdapter.getSelectedRadio();
        playbackController.toggleFavorite(currentRadio);
        updatePlayerControls();
        radioAdapter.notifyDataSetChanged();
    }

    /**
     * Handler for the player bar's play/pause button, acting on the adapter's selected radio.
     */
    private void togglePlayback() {
        UneRadio currentRadio = radioAdapter.getSelectedRadio();
        // Unless paused or buffering, the button stops playback. When paused or buffering it
        // replays the selected radio, and a failure drops the controller to idle.
        if (playbackController.getState() != RadioPlayerController.STATE_PAUSED && playbackController.getState() != RadioPlayerController.STATE_BUFFERING) {
            resetPlayerState();
            // After stopping, the controller is told the list changed so rows showing the old
            // state are refreshed.
            playbackController.notifyListChanged();
        } else {
            try {
                playRadio(currentRadio);
            } catch (Exception e) {
                playbackController.setStateIdle();
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears the title, marks the controller paused and stops the player helper before redrawing.
     * playRadio runs this first, so a previous stream is always stopped before a new one starts.
     */
    private void resetPlayerState() {
        currentTitle = "";
        playbackController.setStatePaused();
        playerHelper.stop();
        playerBar.loadingIndicator.hide();
        radioAdapter.notifyDataSetChanged();
        updatePlayerControls();
    }

    /**
     * Pushes the selected radio and the current title into the player bar, then hands each side
     * panel to the menu selector. Exceptions are printed, so a failed step skips the rest.
     */
    private void refreshPanels() {
        try {
            if (currentTitle.isEmpty()) {
                playerBar.showRadio(radioAdapter.getSelectedRadio(), "", false);
            } else {
                playerBar.showRadio(radioAdapter.getSelectedRadio(), currentTitle, false);
            }
            // A paused controller never leaves the loading spinner visible.
            if (playbackController.getState() == RadioPlayerController.STATE_PAUSED) {
                playerBar.loadingIndicator.hide();
            }
            // All five section panels are handed to the menu selector on every refresh, not only
            // at startup.
            panelManager.showItem(MenuSection.CATEGORIE, categoryPanel);
            panelManager.showItem(MenuSection.ALARM, alarmPanel);
            panelManager.showItem(MenuSection.TIMER, timerPanel);
            panelManager.showItem(MenuSection.DOWNLOAD, rewardsPanel);
            panelManager.showItem(MenuSection.PRIVACY, privacyPanel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Built in onCreate and looked up by refreshPanels and onBackPressed, which assume they are
     * non-null.
     */
    CategoryPanel categoryPanel;
    TimerPanel timerPanel;

    /**
     * Updated whenever the keyboard changes and told about a granted fine-location permission.
     */
    public LocationPrompt locationPrompt;

    /**
     * Builds everything in a fixed order: settings, views and panels, the radio adapter, the
     * playback controller, the ads manager, the player listeners, billing, then ads start, push
     * and consent. Later steps rely on earlier ones, so the order should be kept when adding
     * anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityMain);

        panelManager = new MenuSelector();
        Analytics.init(this, "", "");

        fontProvider = new FontManager(getAssets());

        // The settings store wraps the opened radio database; the launch counter is bumped here,
        // before launchCount reads it further down.
        appSettings = new AppSettingsStore(new RadioDatabaseHelper(this).open());
        appSettings.incrementLaunchCount();
        sortField = appSettings.getSortField();
        sortDirection = appSettings.getSortDirection();
        alarm = appSettings.getAlarm();
        // The API client takes the base URL from resources and the device id kept by the settings
        // store.
        apiClient = new RadioApiClient(this, getString(StringIds.apiUrl), appSettings.getDeviceId(this));

        final TextView appName = findViewById(ViewIds.appTitle);
        appName.setTypeface(fontProvider.getBoldTypeface());

        overlayView = findViewById(ViewIds.overlay);
        layoutMarge = findViewById(ViewIds.marginLayout);
        adBannerTop = findViewById(ViewIds.bannerTop);
        adBannerMiddle = findViewById(ViewIds.bannerMiddle);
        adBannerBottom = findViewById(ViewIds.bannerBottom);
        radioList = findViewById(ViewIds.radioList);
        final View layoutRemoveAds = findViewById(ViewIds.removeAdsLayout);
        promoPanel = new PromoPanel(this, layoutRemoveAds);

        swipeRefresh = findViewById(ViewIds.swipeRefresh);
        swipeRefresh.setColorSchemeResources(ColorIds.refreshPrimary, ColorIds.refreshSecondary,
                ColorIds.refreshTertiary, ColorIds.refreshQuaternary);
        // The refresh spinner is turned on before the first load; the same SwipeRefreshLayout is
        // passed to RadioAdapter further down.
        swipeRefresh.setRefreshing(true);

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // The soft keyboard starts hidden even when a text field could take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        final DisplayMetrics displaymetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        launchCount = appSettings.getLaunchCount();
        jsonData = appSettings.getRadioData();
        alarmPanel = new AlarmPanel(findViewById(ViewIds.alarmPanel), this);
        timerPanel = new TimerPanel(findViewById(ViewIds.timerPanel), this);
        // Resetting the timer cancels it in the player service; starting it passes only a positive
        // number of seconds. The list and controls are refreshed only when the controller's
        // current radio has an internal id other than -1.
        timerPanel.setListener(new TimerPanel.TimerListener() {
            @Override
            public void onReset() {
                playerHelper.service.cancelTimer();
            }

            @Override
            public void onStart(int pSeconds) {
                if (pSeconds > 0) {
                    playerHelper.service.startTimer(pSeconds);
                }
                if (playbackController.getCurrentRadio().getIdInterne() != -1) {
                    playbackController.notifyListChanged();
                    updatePlayerControls();
                }
            }
        });
        rewardsPanel = new RewardsPanel(findViewById(ViewIds.downloadPanel), this);
        categoryPanel = new CategoryPanel(findViewById(ViewIds.categoryPanel), this);
        // Choosing a category closes the category panel, shows the choice in the filter bar and
        // reloads the list by the selection id, which is only possible once radioAdapter exists.
        categoryPanel.setListener(new CategoryAdapter.CategoryListener() {
            @Override
            public void onCategorySelected(Categorie c) {
                categoryPanel.setOpen(false);
                filterPanel.setCategorie(c);
                if (radioAdapter != null) {
                    radioAdapter.loadCategory(categoryPanel.selection.selectedId);
                    refreshBanner();
                }
                searchBar.showSearchIcon();
            }
        });
        locationPrompt = new LocationPrompt(
                findViewById(ViewIds.locationPanel),
                this,
                findViewById(ViewIds.locationContainer),
                findViewById(ViewIds.mainContent)
        );
        carouselView = new CarouselView(this, findViewById(ViewIds.carouselList), findViewById(ViewIds.carouselLayout));
        // Opening categories from the filter bar opens the category panel. Any keyword change
        // clears the carousel, and a non-empty keyword also refreshes the category panel.
        filterPanel = new CategoryViewHolder(findViewById(ViewIds.filterPanel), this, new CategoryViewHolder.Listener() {
            @Override
            public void onOpenCategories() {
                categoryPanel.setOpen(true);
            }

            @Override
            public void onKeywordChanged(boolean pHasKeyword) {
                if (pHasKeyword) {
                    categoryPanel.refresh();
                }
                carouselView.clear();
            }
        });

        playerBar = new PlayerPanel(findViewById(ViewIds.playerBar), this);
        // Player bar callbacks: play/pause toggles playback, a layout change rechecks banners, and
        // close stops playback, hides the bar and refreshes the list.
        playerBar.setController(new PlayerPanel.PlayerControls() {
            @Override
            public void onPlayPause() {
                togglePlayback();
                updatePlayerControls();
                radioAdapter.notifyDataSetChanged();
            }

            @Override
            public void onLayoutChanged() {
                refreshBanner();
            }

            @Override
            public void onExpand() {
            }

            @Override
            public void onClose() {
                resetPlayerState();
                updatePlayerControls();
                playerBar.setPanelVisible(false);
                radioAdapter.notifyDataSetChanged();
                playbackController.notifyListChanged();
            }
        });

        // The search bar gets the regular typeface, the input method service and the filter panel
        // it controls.
        searchBar = new SearchBar(findViewById(ViewIds.searchBar), this, fontProvider.getRegularTypeface(), (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE), filterPanel);
        searchBar.setListener(new SearchBar.SearchListener() {
            @Override
            public void onSearch(String searchText) {
                if (radioAdapter != null) {
                    radioAdapter.search(searchText);
                    refreshBanner();
                }
                // Any non-empty text, even a single space, counts as a keyword for the filter
                // panel.
                filterPanel.hasKeyword = !searchText.isEmpty();
            }

            // Closing the search sets the category selection to 0, restarts the search with empty
            // text and shows the default all-categories entry again, then hides the filter and
            // category panels.
            @Override
            public void close() {
                categoryPanel.selection.selectedId = 0;
                radioAdapter.startSearch("", 0);
                refreshBanner();
                filterPanel.setCategorie(Categorie.createDefautAll(getString(StringIds.allCategories)));
                filterPanel.setVisible(false);
                categoryPanel.setOpen(false);
                playbackController.notifyListChanged();
            }
        });

        // The adapter loads radios itself from the API URL and config string and drives the given
        // refresh layout, progress, image, list and message views.
        radioAdapter = new RadioAdapter(this, appSettings, appSettings.getAppParams(),
                getString(StringIds.apiUrl), getString(StringIds.adapterConfig), swipeRefresh,
                findViewById(ViewIds.listProgress), findViewById(ViewIds.listImage),
                radioList, findViewById(ViewIds.listMessage));
        // radiolistener is an instance field initializer, so it is already set when onCreate runs.
        radioAdapter.setListener(radiolistener);
        // The flag passed is true exactly in portrait orientation; the keyboard listener and
        // onConfigurationChanged compute it the same way.
        radioAdapter.setLandscape(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);

        RadioPlayerController.PlayerView playerView = new RadioPlayerController.PlayerView() {
        };
        // The controller gets the saved state and the radio data read above, so it must come after
        // jsonData is loaded.
        playbackController = new RadioPlayerController(playerView, this, savedInstanceState, jsonData);

        // The first reload comes after the controller exists, since onDataLoaded only updates the
        // controller when it is non-null.
        radioAdapter.reload();

        privacyPanel = new PrivacyPanel(findViewById(ViewIds.privacyPanel), this, apiClient);

        playerBar.favoriteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Analytics.logEvent("player_favoris");
                playbackController.notifyListChanged();
                toggleCurrentFavorite();
            }
        });

        // The alarm icon first hands the selected radio, if any, to the alarm panel, then opens
        // the alarm section; the alarm layout opens it without setting a radio.
        playerBar.alarmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("player_alarm_timer");
                playbackController.notifyListChanged();
                if(radioAdapter.getSelectedRadio() != null) {
                    alarmPanel.setRadio(radioAdapter.getSelectedRadio());
                }
                panelManager.setSelectedSection(MenuSection.ALARM);
            }
        });
        playerBar.alarmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbackController.notifyListChanged();
                panelManager.setSelectedSection(MenuSection.ALARM);
            }
        });

        playerBar.ratingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("player_rating");
                showRatingPopup(true);
            }
        });

        // With ads already removed the pay bar stays hidden from the start; onParamsLoaded applies
        // the same rule once params arrive.
        if (appSettings.isAdsRemoved()) {
            searchBar.payBar.setVisibility(View.GONE);
        }
        // The seek bar starts at the current music volume, scaled through toSeekBarVolume.
        playerBar.seekBar.setProgress(toSeekBarVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)));
        playerBar.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(final SeekBar seekBar, int progress,
                                          final boolean fromUser) {
                Log.i("MY_DEBUG", "barLecture.sbBlockDetailLectureVolume.onProgressChanged");
                // the thumb stays off the ends; the ends themselves mean full or no volume
                if (playerBar.seekBar.getProgress() > 97) {
                    playerBar.seekBar.setProgress(97);
                    progress = 100;
                } else if (playerBar.seekBar.getProgress() < 3) {
                    playerBar.seekBar.setProgress(3);
                    progress = 0;
                }

                //Modification du son STREAM_MUSIC suivant la seekbar
                if (playerHelper.volume.isRemote()) {
                    playerHelper.volume.setRemoteVolume(progress);
                } else {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, toSystemVolume(progress), 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {
            }
        });

        // Pull-to-refresh reloads the whole radio list from the adapter.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                radioAdapter.reload();
            }
        });

        // Tapping the overlay closes the privacy panel; the overlay itself is hidden when the ads
        // manager finishes loading.
        overlayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (privacyPanel != null) {
                    privacyPanel.updateVisibility(false);
                }
            }
        });

        // Initial draw once the list, panels and controller all exist.
        setupRadioList();
        refreshPanels();
        updatePlayerControls();

        // Opening the keyboard clears the carousel and hides the player bar, remembering whether
        // it was showing. Closing it shows the bar again only if it had been visible, and restores
        // the adapter's orientation flag. The banners are rechecked on every change.
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean visible) {
                carouselView.clear();
                if (visible) {
                    radioAdapter.setLandscape(false);
                    barWasDisplayed = playerBar.isVisible();
                    playerBar.setPanelVisible(false);
                } else {
                    if (barWasDisplayed) {
                        playerBar.setPanelVisible(true);
                    }
                    radioAdapter.setLandscape(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
                }
                refreshBanner();
            }
        });

        // The ads manager receives the device id, the settings and the fonts; its callbacks update
        // the promo and pay bars, the carousel, the overlay and the native ads in the list.
        gestionApp = new AppAdsManager(getApplication(), this, appSettings.getDeviceId(this), false,
                getString(StringIds.gestionAppId), appSettings, fontProvider,
                new AdsManagerBase.EventListener() {
                    @Override
                    public void onClickNative() {
                    }

                    @Override
                    public void onParamsLoaded(ParamGestionApp pParams) {
                        Log.i("MY_DEBUG_REWARD", "myBddParam.isAdsRemoved=" + appSettings.isAdsRemoved()
                                + " p.REWARD_ACTIVATE=" + pParams.REWARD_ACTIVATE);
                        // The promo layout and pay bar appear only when ads were not already
                        // removed and the params offer ad removal; paymentVisible is only ever set
                        // here, never cleared.
                        if (!appSettings.isAdsRemoved() && pParams.REMOVE_ADS) {
                            promoPanel.promoLayout.setVisibility(View.VISIBLE);
                            searchBar.payBar.setVisibility(View.VISIBLE);
                            playerBar.paymentVisible = true;
                        } else {
                            promoPanel.promoLayout.setVisibility(View.GONE);
                            searchBar.payBar.setVisibility(View.GONE);
                        }
                        promoPanel.showCampaign(pParams.autopromo_popup_podcast);
                        if (pParams.LINK_ALL_APPS_ALLOWED) {
                            promoPanel.updateCampaign();
                        }
                        refreshBanner();
                        // The carousel is fed only when the params carry a podcast campaign.
                        if (pParams.autopromo_popup_podcast != null) {
                            carouselView.show(pParams.autopromo_popup_podcast);
                        }
                        inAppBilling.updateParams(pParams);
                    }

                    @Override
                    public void onLoadingFinished(boolean pDontWaitImageLoading) {
                        // The startup overlay stays until the ads manager reports that loading is
                        // finished.
                        overlayView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onReady() {
                    }

                    @Override
                    public void onPodcastCampaign(Campagne campagne) {
                        showPodcastPopup(campagne);
                    }

                    @Override
                    public void onRemoveAdsOffer() {
                        if (inAppBilling != null) {
                            showPaymentPopup(true);
                        } else {
                            pendingPaymentPopup = true;
                        }
                    }

                    @Override
                    public void onRatingRequest() {
                        // Requests from the ads manager pass false, so NetworkUtil.openStore then
                        // follows the RATING_NATIVE parameter.
                        showRatingPopup(false);
                    }

                    @Override
                    public void onAction() {
                        handleGestionAction();
                    }

                    @Override
                    public void onNativeDisplayed(ObjRecyclerViewAbstract pRecyclerView) {
                    }

                    @Override
                    public void onNativeLoaded(ObjRecyclerViewAbstract pRecyclerView) {
                        // A loaded native ad makes the adapter insert ads using the current
                        // params.
                        radioAdapter.attachAds(gestionApp.getParams(), gestionApp);
                    }
                }, new NativeAdStyle.Callback() {
        }, new NativeAdsManager.Listener() {
            @Override
            public void onFinished() {
            }
        });
        gestionApp.adType = 1;

        // Player listeners are attached only now, after the bar, adapter, controller and ads
        // manager they use all exist.
        initPlayerListeners();

        sideMenu = new MenuPanel(this,
                findViewById(ViewIds.sideMenu));

        // Billing events: once ready, a deferred payment popup is shown; removing ads is saved,
        // stops ads and hides the pay UI; reactivation only saves the flag.
        inAppBilling = new InAppBilling(this, new InAppBilling.Listener() {
            @Override
            public void onReady() {
                if (pendingPaymentPopup) {
                    showPaymentPopup(true);
                }
                // The pending flag is cleared whether or not a popup was shown.
                pendingPaymentPopup = false;
            }

            @Override
            public void onAdsRemoved() {
                Log.i("DEBUG_MY_INAPP", "hasAdsRemoved called");
                Log.i("DEBUG_MY_INAPP", "myInApp.setOnEventListenerInApp.hasAdsRemoved");
                appSettings.setAdsRemoved(true);
                if (gestionApp != null) {
                    gestionApp.removeAds();
                }
                // The adapter is told ads are gone so its list can drop them.
                radioAdapter.notifyAdsRemoved();
                promoPanel.promoLayout.setVisibility(View.GONE);
                searchBar.payBar.setVisibility(View.GONE);
            }

            @Override
            public void onAdsReactivated() {
                Log.i("DEBUG_MY_INAPP", "myInApp.setOnEventListenerInApp.reactiveAds");
                appSettings.setAdsRemoved(false);
            }
        });

        // The ads manager starts only after billing exists, since its callbacks call into
        // inAppBilling.
        gestionApp.start();
        initPushService();
        // The consent layout is shown only when neither the ads manager nor the settings store
        // records consent.
        if (!AdsManagerBase.hasConsent(this)) {
            if (!appSettings.isConsentGiven()) {
                showConsent(ViewIds.consentLayout);
            }
        }
    }

    /**
     * List callbacks: a row tap plays or stops, favorite click and long press both toggle the
     * favorite, and finished loads update the controller's radio and the stored data.
     */
    private RadioAdapter.RadioListener radiolistener = new RadioAdapter.RadioListener() {

        //j'ai appuyé sur la ligne Radio
        //3 cas possible :
        //- si en cours non play => le lancer
        //- si en cours play sur une autre radio => le lancer
        //- si en cours play sur la meme => stop
        @Override
        public void onRadioClick(UneRadio pRadio) {
            // The keyboard is closed on every row tap, ad rows included.
            searchBar.hideKeyboard();
            if (!pRadio.isAd()) {
                int state = playbackController.getState();
                // A tap on the selected radio, unless paused or buffering, stops playback. Any
                // other tap resets the player and plays the tapped radio. Ad rows are ignored.
                if (state != RadioPlayerController.STATE_PAUSED && state != RadioPlayerController.STATE_BUFFERING && pRadio.getId() == radioAdapter.getSelectedRadio().getId()) {
                    resetPlayerState();
                    playbackController.notifyListChanged();
                } else {
                    resetPlayerState();
                    playRadio(pRadio);
                }
            }
        }

        @Override
        public void onFavoriteClick(UneRadio pRadio) {
            // Favorite button and long press do the same thing: toggle through the controller,
            // then refresh the rows and the player controls.
            playbackController.toggleFavorite(pRadio);
            radioAdapter.notifyDataSetChanged();
            updatePlayerControls();
        }

        @Override
        public void onRadioLongClick(UneRadio pRadio) {
            playbackController.toggleFavorite(pRadio);
            radioAdapter.notifyDataSetChanged();
            updatePlayerControls();
        }

        // The adapter can deliver data before the controller is built, hence the null check;
        // jsonData always takes the latest load.
        @Override
        public void onDataLoaded(JsonData pData) {
            if (playbackController != null) {
                playbackController.updateCurrentRadio(pData);
            }
            jsonData = pData;
        }
    };

    /**
     * Handles one thing per press, in priority order: a non-empty search is cleared, then the
     * first open panel among privacy, timer, rewards, alarm and categories is closed. After those
     * come the promo panel and the side menu, and only then default back handling. The controls
     * are redrawn whatever happened.
     */
    @Override
    public void onBackPressed() {
        if (!searchBar.getQuery().equals("")) {
            searchBar.clearSearch();
        } else {
            if (privacyPanel.isShowing()) {
                panelManager.setSelectedSection(null);
            } else if (timerPanel.isShowing()) {
                panelManager.setSelectedSection(null);
            } else if (rewardsPanel.isShowing()) {
                panelManager.setSelectedSection(null);
            } else if (alarmPanel.isShowing()) {
                panelManager.setSelectedSection(null);
            } else if (categoryPanel.isShowing()) {
                panelManager.setSelectedSection(null);
            } else if (promoPanel.isShowing()) {
                promoPanel.setShowing(false);
            } else if (sideMenu.isShowing()) {
                sideMenu.updateVisibility(false);
            } else {
                try {
                    super.onBackPressed();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        updatePlayerControls();
    }

    /**
     * The ads manager follows the activity lifecycle: paused here, resumed in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        gestionApp.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        gestionApp.resume();
    }

    /**
     * Request code 1 reports fine-location results to the location prompt when granted; request
     * code 2 refreshes the rewards panel whatever the result.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (isPermissionGranted(permissions, grantResults, "android.permission.ACCESS_FINE_LOCATION")) {
                locationPrompt.onLocationPermissionGranted();
            }
        } else if (requestCode == 2) {
            rewardsPanel.refreshRewards();
        }
    }

    /**
     * The grid is rebuilt because the column count comes from a resource that can differ with the
     * new configuration. The banners are rechecked assuming the keyboard is hidden.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final int orientation = newConfig.orientation;
        categoryPanel.onConfigurationChanged(newConfig);
        radioList.setLayoutManager(new GridLayoutManager(this, Integer.valueOf(getString(StringIds.gridColumns))));
        radioAdapter.onConfigurationChanged(newConfig);
        updateBannerVisibility(orientation, false);
        radioAdapter.setLandscape(orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    /**
     * Exposes the ads manager to the base activity.
     */
    @Override
    public AdsManagerBase getGestionApp() {
        return gestionApp;
    }

    /**
     * Exposes the radio list adapter to the base activity.
     */
    @Override
    public BaseRadioAdapter getRadioAdapter() {
        return radioAdapter;
    }

    /**
     * The notification icon, title, channel and text all come from app resources.
     */
    @Override
    public int getNotificationIcon() {
        return DrawableIds.notificationIcon;
    }

    @Override
    public String getNotificationTitle() {
        return getString(StringIds.notificationTitle);
    }

    @Override
    public String getNotificationChannel() {
        return getString(StringIds.notificationChannel);
    }

    @Override
    public String getNotificationText() {
        return getString(StringIds.notificationText);
    }

    /**
     * An emission is played through its radio, with the same reset and selection steps as a list
     * tap.
     */
    @Override
    public void playEmission(EmissionOuRadio pEmissionOuRadio) {
        playRadio(pEmissionOuRadio.getRadio());
    }

    @Override
    public Typeface getBoldTypeface() {
        return fontProvider.getBoldTypeface();
    }

    @Override
    public Typeface getRegularTypeface() {
        return fontProvider.getRegularTypeface();
    }

    /**
     * Asks the settings store to reload its values.
     */
    @Override
    public void reloadSettings() {
        appSettings.reload();
    }


    /**
     * Builds a podcast promotion dialog from the shared popup layout with the image and top
     * sections hidden, filling the texts from the campaign as HTML. Yes and don't-show-again both
     * record the popup as dismissed; yes also opens the campaign link.
     */
    public void showPodcastPopup(final Campagne pCampagne) {
        Analytics.logEvent("popup_podcast_open");
        podcastDialog = new Dialog(this);
        podcastDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        podcastDialog.setContentView(LayoutIds.popupDialog);
        try {
            // A failure setting the transparent background is printed and the dialog is still
            // shown.
            podcastDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        podcastDialog.findViewById(ViewIds.popupImage).setVisibility(View.GONE);
        podcastDialog.findViewById(ViewIds.popupTop).setVisibility(View.GONE);

        TextView t_title = podcastDialog.findViewById(ViewIds.popupTitle);
        TextView t_message = podcastDialog.findViewById(ViewIds.popupMessage);
        TextView t_sousTitre = podcastDialog.findViewById(ViewIds.popupSubtitle);
        TextView t_btnYes = podcastDialog.findViewById(ViewIds.popupCtaText);
        t_title.setText(Html.fromHtml(pCampagne.promo_inter.titre));
        t_message.setText(Html.fromHtml(pCampagne.promo_inter.message));
        t_btnYes.setText(Html.fromHtml(pCampagne.promo_inter.cta_text));
        t_sousTitre.setText(Html.fromHtml(pCampagne.promo_inter.sous_titre));

        LinearLayout layoutYes = podcastDialog.findViewById(ViewIds.popupYes);
        layoutYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Analytics.logEvent("popup_podcast_yes");
                    // The dismissed flag is saved before the link opens, so it stays set even when
                    // no activity can open the link; that exception is swallowed and the dialog
                    // still closes.
                    appSettings.setPodcastDismissed(true);
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(pCampagne.link)));
                } catch (Exception e) {
                }
                podcastDialog.dismiss();
            }
        });
        LinearLayout layoutNo = podcastDialog.findViewById(ViewIds.popupNo);
        layoutNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("popup_podcast_no");
                podcastDialog.dismiss();
            }
        });
        TextView tDonotShowAgain = podcastDialog.findViewById(ViewIds.popupDontShowAgain);
        tDonotShowAgain.setVisibility(View.VISIBLE);
        tDonotShowAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Analytics.logEvent("popup_podcast_dont_display");
                    appSettings.setPodcastDismissed(true);
                } catch (Exception e) {
                }
                podcastDialog.dismiss();
            }
        });
        podcastDialog.show();
    }

    /**
     * Stops the previous stream through resetPlayerState, shows the bar and selects the radio in
     * both controller and adapter before asking the helper to play. When play returns false, an
     * interstitial is requested. Any exception drops the controller to idle, and the list and
     * controls are always redrawn at the end.
     */
    public void playRadio(UneRadio pUneRadio) {
        try {
            resetPlayerState();
            playerBar.setPanelVisible(true);
            playbackController.selectRadio(pUneRadio);

            radioAdapter.setSelectedRadio(pUneRadio);

            if (!playerHelper.play(pUneRadio)) {
                gestionApp.showInterstitial();
            }
        } catch (Exception e) {
            playbackController.setStateIdle();
            e.printStackTrace();
        }
        radioAdapter.notifyDataSetChanged();
        updatePlayerControls();
    }

    /**
     * Wraps showRatingDialog so any failure building the dialog is only printed.
     */
    public void showRatingPopup(boolean pShowNativeStoreWhenAvailable) {
        try {
            showRatingDialog(pShowNativeStoreWhenAvailable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses the popup layout for a rating prompt, hiding its top, icon and image and appending a
     * space and a character to the layout's own message text.
     */
    public void showRatingDialog(final boolean pShowNativeStoreWhenAvailable) {
        Analytics.logEvent("rating_open");
        ratingDialog = new Dialog(this);
        ratingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ratingDialog.setContentView(LayoutIds.popupDialog);
        try {
            ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        } catch (Exception e) {
            e.printStackTrace();
        }
        ratingDialog.findViewById(ViewIds.popupTop).setVisibility(View.GONE);

        LinearLayout yes = ratingDialog.findViewById(ViewIds.popupYes);
        TextView message = ratingDialog.findViewById(ViewIds.popupMessage);
        message.setText(message.getText() + " \uD83D\uDE42");
        ratingDialog.findViewById(ViewIds.popupIcon).setVisibility(View.GONE);
        ratingDialog.findViewById(ViewIds.popupImage).setVisibility(View.GONE);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Analytics.logEvent("rating_yes");
                    // The rated flag is saved before the store opens, so it is kept even when
                    // opening fails and the toast is shown.
                    appSettings.setRated();
                    // The flag is true only when the caller did not ask for the native store and
                    // the params set RATING_NATIVE; e.g. the player bar's rating button passes
                    // true, so this is always false there.
                    NetworkUtil.openStore(MainActivity.this, !pShowNativeStoreWhenAvailable && appSettings.getAppParams().RATING_NATIVE);
                } catch (final Exception e) {
                    try {
                        Toast.makeText(MainActivity.this, "Could not open market, please install the market app.", Toast.LENGTH_SHORT).show();
                    } catch (Exception f) {
                        f.printStackTrace();
                    }
                }
                ratingDialog.dismiss();
            }
        });
        LinearLayout no = ratingDialog.findViewById(ViewIds.popupNo);
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent("rating_no");
                ratingDialog.dismiss();
            }
        });
        ratingDialog.show();
    }

    /**
     * Builds the full-screen remove-ads dialog and does nothing while billing is null. When the
     * billing client reports availability, it shows subscription wording with trial and period;
     * otherwise it shows lifetime wording. The offer layout and the yes layout share one handler
     * that starts the purchase.
     */
    public void showPaymentPopup(final boolean pdisplayDontShowAgain) {
        if(inAppBilling == null)return;
        try {
            Analytics.logEvent("popup_pay_open");
            payDialog = new Dialog(this);
            payDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            payDialog.setContentView(LayoutIds.payDialog);
            FontManager.applyTypeface(payDialog.findViewById(ViewIds.payRoot), fontProvider.getRegularTypeface());
            try {
                payDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                payDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
            LinearLayout layoutYes = payDialog.findViewById(ViewIds.payYes);
            TextView freeButton = payDialog.findViewById(ViewIds.payFreeText);
            freeButton.setTypeface(fontProvider.getBoldTypeface());

            TextView price = payDialog.findViewById(ViewIds.payPrice);
            // Both the formatted price and the raw price come from the same getPriceText call.
            price.setText(inAppBilling.formatPrice(inAppBilling.getPriceText("", false), true, 4.0));

            TextView description = payDialog.findViewById(ViewIds.payDescription);
            if(inAppBilling.isAvailable()) {
                description.setText(getString(StringIds.paySubscription));
            } else {
                description.setText(getString(StringIds.payLifetime));
            }

            TextView tvFreeTrial = payDialog.findViewById(ViewIds.payTrial);
            tvFreeTrial.setVisibility(inAppBilling.isAvailable() ? View.VISIBLE : View.GONE);

            TextView tvPeriod = payDialog.findViewById(ViewIds.payPeriod);
            if(inAppBilling.isAvailable()) {
                tvPeriod.setText(" / " + getString(StringIds.payPeriodUnit));
            }
            tvPeriod.setVisibility(inAppBilling.isAvailable() ? View.VISIBLE : View.GONE);

            TextView rawPrice = payDialog.findViewById(ViewIds.payPriceRaw);
            rawPrice.setText(inAppBilling.getPriceText("", false));
            TextView yesText = payDialog.findViewById(ViewIds.popupYes);
            yesText.setTypeface(fontProvider.getBoldTypeface());
            TextView noText = payDialog.findViewById(ViewIds.popupNo);
            noText.setTypeface(fontProvider.getBoldTypeface());
            // One handler instance serves both clickable areas, so either starts the same purchase
            // through onPaymentConfirmed.
            View.OnClickListener handler = view -> onPaymentConfirmed(view);
            LinearLayout offerLayout = payDialog.findViewById(ViewIds.payOffer);
            offerLayout.setOnClickListener(handler);

            layoutYes.setOnClickListener(handler);
            LinearLayout layoutNo = payDialog.findViewById(ViewIds.payNo);

            layoutNo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Analytics.logEvent("popup_pay_no");
                    payDialog.dismiss();
                }
            });
            // Only callers passing true get the don't-show-again link, which saves the remove-ads
            // dismissal before closing.
            if (pdisplayDontShowAgain) {
                TextView tDonotShowAgain = payDialog.findViewById(ViewIds.popupDontShowAgain);
                tDonotShowAgain.setVisibility(View.VISIBLE);
                tDonotShowAgain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Analytics.logEvent("popup_remove_ads_dont_display");
                            appSettings.setRemoveAdsDismissed(true);
                        } catch (Exception e) {
                        }
                        payDialog.dismiss();
                    }
                });
            }
            payDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rechecks the banners with the live orientation and keyboard state, unlike
     * onConfigurationChanged, which passes false for the keyboard.
     */
    @Override
    public void refreshBanner() {
        updateBannerVisibility(getResources().getConfiguration().orientation, KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(this));
    }

    /**
     * Registers the instance-ID listener service and initializes push, then forwards the Firebase
     * messaging token to that service once it arrives; any exception is printed.
     */
    private void initPushService() {
        try {
            GcmInstanceIDListenerService lGcmInstanceIDListenerService = new GcmInstanceIDListenerService();
            lGcmInstanceIDListenerService.register(this);
            PushInit.initialize(this);
            FirebaseMessaging.getInstance().getToken().addOnSuccessListener(lGcmInstanceIDListenerService::onTokenReceived);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
