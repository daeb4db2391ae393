/*
 * Drives a paged list of radio stations in a RecyclerView, built on BaseRadioAdapter's shared
 * items list, which also holds ad and load-more entries. The constructor first fills the list from
 * radio data cached in AppSettingsStore. RadioListRequest then fetches pages, with pageNumber
 * post-incremented at each request. A reset response replaces both the list and the cache, and an
 * empty appended page sets endReached to stop paging. Binding the last row asks for the next page.
 * The adapter also tracks the selected radio for row highlighting and next/previous navigation,
 * and reports clicks and reset loads to the RadioListener.
 */
package app.radiolist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.milanix.bresil.MainActivity;
import com.milanix.objet.JsonData;
import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import res.ColorIds;
import res.DrawableIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import app.core.ApiClient;
import app.core.FontManager;
import app.core.NetworkUtil;
import app.core.QueuedTask;
import app.radio.AppSettingsStore;
import app.radio.RadioListRequest;
import app.radio.RadioPlayerController;
import recycler.BaseAdViewHolder;
import recycler.BaseItemViewHolder;
import recycler.BaseLoadMoreViewHolder;
import recycler.BaseRadioAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RadioAdapter extends BaseRadioAdapter {
    /**
     * Sent with every page request. setListType clears it for any list type other than LOCAL.
     */
    public String city = "";
    /**
     * Number of the next page to ask for. Each startRequest call passes it and then increments it,
     * and startSearch resets it to 1.
     */
    int pageNumber = 1;
    /**
     * Set when an appended load brings no radios. Once set, no more pages are requested until
     * startSearch clears it.
     */
    boolean endReached = false;
    String searchText = "";
    int categoryId = 0;
    public RadioListRequest pageLoader;
    SwipeRefreshLayout refreshLayout;
    MainActivity activity;
    private RadioListener listener = null;
    private String listType;
    /**
     * getNextRadio and getPreviousRadio treat an id of -1 here as "no selection" and fall back to
     * lastSelectedRadio.
     */
    private UneRadio selectedRadio = new UneRadio();
    private UneRadio lastSelectedRadio = new UneRadio();
    AppSettingsStore settings;
    JsonData currentData;
    /**
     * Becomes true once the pending alarm's radio has been matched to a loaded instance, so
     * addRadios stops scanning.
     */
    private boolean alarmMatched = true;

    public RadioAdapter(MainActivity mainActivity, AppSettingsStore appSettings, ParamGestionApp param, String label, String listId, SwipeRefreshLayout refreshLayout, ProgressBar progressBar, ImageView retryView, RecyclerView recyclerView, TextView emptyText) {
        super(param, recyclerView);

        this.refreshLayout = refreshLayout;
        this.listType = appSettings.getListType();
        this.activity = mainActivity;
        this.settings = appSettings;
        // Restores the last search text so that page requests continue the previous search.
        this.searchText = settings.getSearchText();
        currentData = settings.getRadioData();
        // Reset here so the first addRadios call below tries to match the alarm's radio against
        // the cached list.
        this.alarmMatched = false;

        try {
            // replaceData is true, so an empty cache does not set endReached or show the empty
            // state.
            addRadios(Arrays.asList(currentData.RADIOS),true);
            mainActivity.carouselView.likeCounter.setCount(currentData.NB_RADIOS_LIKED);
        } catch (Exception exception) {
            // If the cached data or its radios are missing, the list starts empty and the spinner
            // below is shown.
            addRadios(new ArrayList(), true);
            exception.printStackTrace();
        }

        // The spinner is shown only when there is no cached data to display. onFinish hides it once
        // the requests are done.
        if (items.size() == 0) {
            progressBar.setVisibility(View.VISIBLE);
        }

        // onStart and onFinish drive the refresh indicator and the initial spinner for every
        // queued request.
        pageLoader = new RadioListRequest(mainActivity.apiClient, label, listId, new QueuedTask.QueueListener() {
            @Override
            public void onFinish() {
                progressBar.setVisibility(View.GONE);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onStart() {
                refreshLayout.setRefreshing(true);
            }
        }, new RadioListRequest.RadioListCallback() {
            @Override
            public void onRadiosLoaded(JsonData data, boolean resetList) {
                try {
                    // A reset result replaces the current data, clears the rows and writes the
                    // data to the cache, so the next construction starts from it.
                    if (resetList) {
                        currentData = data;
                        items.clear();
                        appSettings.setRadioData(data);
                    }

                    // Passing false means an empty reset page sets endReached and shows the empty
                    // state through addRadios.
                    addRadios(Arrays.asList(data.RADIOS),false);
                    // currentData changes only on reset, so the liked count comes from the latest
                    // reset result, not from appended pages.
                    mainActivity.carouselView.likeCounter.setCount(currentData.NB_RADIOS_LIKED);

                    if (resetList) {
                        // The listener must be set before the first reset response, because it is
                        // called without a null check.
                        listener.onDataLoaded(data);
                        if (data.RADIOS.length > 0) {
                            emptyText.setVisibility(View.GONE);
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                            // For an empty result, only the FAVORIS and RECENT list types show a
                            // message. Every other type hides the text.
                            if (listType.equals("FAVORIS"))
                                emptyText.setText(StringIds.empty_favorites);
                            else if (listType.equals("RECENT"))
                                emptyText.setText(StringIds.empty_live);
                            else
                                emptyText.setVisibility(View.GONE);
                        }
                    }

                    // A successful load, reset or appended, hides the retry button that onError
                    // showed.
                    retryView.setVisibility(View.GONE);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                // Errors keep the rows already shown. The message is toasted and the retry button
                // appears, which restarts through reload.
                retryView.setVisibility(View.VISIBLE);
                try {
                    Toast.makeText(mainActivity, message, Toast.LENGTH_SHORT).show();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        });

        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts from page one with the current search text and category.
                reload();
                retryView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public View inflateLoadMoreView(ViewGroup viewGroup) {
        // Both load-more variants use the same layout.
        return LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.lay_ad_load_more, viewGroup, false);
    }

    @Override
    public View inflateNativeAdView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.lay_ad_main, viewGroup, false);
    }

    @Override
    public View inflateAltLoadMoreView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.lay_ad_load_more, viewGroup, false);
    }

    @Override
    public BaseItemViewHolder createAdHolder(View view, int adLayoutId) {
        return new AdViewHolder(view, adLayoutId);
    }

    @Override
    public BaseItemViewHolder createLoadMoreHolder(View view, int loadstatus) {
        return new LoadMoreViewHolder(view, loadstatus);
    }

    @Override
    public BaseItemViewHolder createAltLoadMoreHolder(View view, int loadstatus) {
        return new LoadMoreViewHolder(view, loadstatus);
    }

    @Override
    public int getItemLayoutId() {
        return LayoutIds.lay_recycle_item;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = super.getItemViewType(position);
        // Zero or negative types from the base class are folded into 0, which this adapter treats
        // as a radio row. Positive types belong to the base class's ad and load-more rows.
        return viewType > 0 ? viewType : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The base class builds holders for every type. For type 0, its holder is dropped and
        // replaced by a RadioViewHolder on the radio row layout.
        RecyclerView.ViewHolder holder = super.onCreateViewHolder(viewGroup, viewType);
        if (viewType != 0) {
            return holder;
        }

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(LayoutIds.lay_radio_item, viewGroup, false);
        return new RadioViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds the ad and load-more rows. This method only handles paging and
        // radio rows.
        super.onBindViewHolder(holder, position);
        try {
            // Binding the last row requests the next page. For example, after startSearch has
            // requested page 1, pageNumber is 2, so reaching the end asks for page 2 and leaves
            // pageNumber at 3.
            if (position == getRadioCount() - 1) {
                if (!this.endReached) {
                    this.pageLoader.startRequest(this.pageNumber++, this.searchText, this.categoryId, this.listType, this.city, this.activity.sortField, this.activity.sortDirection);
                }
            }

            if (holder.getItemViewType() == 0) {
                ((RadioViewHolder) holder).bind((UneRadio) items.get(position), this.selectedRadio);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

    }

    @Override
    public void onItemsUpdated() {

    }

    @Override
    public FontManager getFontManager() {
        return activity.fontProvider;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * replaceData matters only when radios is empty. A non-empty list is always appended.
     */
    private void addRadios(List radios, boolean replaceData) {
        // Point the pending alarm at the loaded instance of its radio
        if (!this.alarmMatched && this.activity.alarm != null && this.activity.alarm.radio != null && this.activity.alarm.radio.getId() != -1) {
            // Example: if the alarm holds a radio with id 42 and this batch contains id 42, the
            // alarm now points at the loaded object, and later batches are not scanned.
            for (Object radioObj : radios) {
                UneRadio radio = (UneRadio) radioObj;
                if (this.activity.alarm.radio.getId() == radio.getId()) {
                    this.activity.alarm.radio = radio;
                    this.alarmMatched = true;
                    break;
                }
            }
        }

        if (radios.isEmpty()) {
            // An empty page that was appended marks the end of paging. An empty replacement,
            // meaning the cache, does neither.
            if (!replaceData) {
                endReached = true;
                showEmptyState();
            }
        } else {
            this.items.addAll(radios);
            // Clears the base class's loading state before refreshing the rows.
            setLoading(false);
            refreshItems();
        }
    }

    /**
     * Matching uses String.contains, so it is case-sensitive and takes the first hit in list
     * order. The whole text is tried first. Then each space-separated word is tried in turn
     * against all rows, so for "jazz fm" every row is checked for "jazz" before "fm". An empty
     * text matches the first non-ad row. If nothing matches, the result of getNextRadio is
     * returned, with its paging side effect.
     */
    public UneRadio findRadio(String searchText) {
        for (ObjRecyclerViewAbstract item : items) {
            if (!item.isAd()) {
                UneRadio radio = (UneRadio) item;
                if (radio.getNom().contains(searchText)) {
                    return radio;
                }
            }
        }
        String[] keywords = searchText.split(" ");
        for (String keyword : keywords) {
            for (ObjRecyclerViewAbstract item : items) {
                if (!item.isAd()) {
                    UneRadio radio = (UneRadio) item;
                    if (radio.getNom().contains(keyword)) {
                        return radio;
                    }
                }
            }
        }
        return getNextRadio();
    }

    /**
     * Counts ad entries too, because it is the size of the shared items list.
     */
    public int getRadioCount() {
        return this.items.size();
    }

    /**
     * Returns the radio after the current selection without changing the selection. Ads are
     * skipped by looking up to three slots ahead. Past the end, it wraps to the first radio among
     * the first three slots. If nothing fits, it returns an empty UneRadio.
     */
    public UneRadio getNextRadio() {
        if (this.selectedRadio.getId() == -1) {
            this.selectedRadio = this.lastSelectedRadio;
        }

        // Load the next page when the selection gets close to the end of the list
        if (indexOfRadio(this.selectedRadio) == (this.getRadioCount() - 6) && !endReached) {
            this.pageLoader.startRequest(this.pageNumber++, this.searchText, this.categoryId, this.listType, this.city, this.activity.sortField, this.activity.sortDirection);
        }

        int count = this.items.size();
        if (count > 0) {
            // With no selection at all, the first radio among the first three slots is returned.
            if (this.selectedRadio.getId() == -1) {

                if (!this.items.get(0).isAd() && this.items.get(0) instanceof UneRadio) {
                    return (UneRadio) this.items.get(0);
                } else if (count > 1 && !this.items.get(1).isAd() && this.items.get(1) instanceof UneRadio) {
                    return (UneRadio) this.items.get(1);
                } else if (count > 2 && !this.items.get(2).isAd() && this.items.get(2) instanceof UneRadio) {
                    return (UneRadio) this.items.get(2);
                } else {
                    return new UneRadio();
                }

            } else {
                for (int i = 0; i < count; i++) {
                    if (!this.items.get(i).isAd() && this.items.get(i) instanceof UneRadio) {
                        if (((UneRadio) this.items.get(i)).getId() == this.selectedRadio.getId()) {
                            // The selected radio is the last entry, so the search wraps to the
                            // start of the list.
                            if ((i + 1) >= count) {

                                if (!this.items.get(0).isAd()) {
                                    return (UneRadio) this.items.get(0);
                                }
                                if (count > 1 && !this.items.get(1).isAd()) {
                                    return (UneRadio) this.items.get(1);
                                }
                                if (count > 2 && !this.items.get(2).isAd()) {
                                    return (UneRadio) this.items.get(2);
                                }

                            } else {

                                if (!this.items.get(i + 1).isAd()) {
                                    return (UneRadio) this.items.get(i + 1);
                                }
                                if ((i + 2) < count && !this.items.get(i + 2).isAd()) {
                                    return (UneRadio) this.items.get(i + 2);
                                }
                                if ((i + 3) < count && !this.items.get(i + 3).isAd()) {
                                    return (UneRadio) this.items.get(i + 3);
                                }

                            }
                        }
                    }
                }

                // Reached when the selection is not in the list, or when the three slots checked
                // are all ads. The result then falls back to the start of the list.
                if (!this.items.get(0).isAd()) {
                    return (UneRadio) this.items.get(0);
                }
                if (count > 1 && !this.items.get(1).isAd()) {
                    return (UneRadio) this.items.get(1);
                }
                if (count > 2 && !this.items.get(2).isAd()) {
                    return (UneRadio) this.items.get(2);
                }

                return new UneRadio();
            }

        } else {
            return new UneRadio();
        }
    }

    /**
     * Ads are skipped. A radio that is not found gives 0, the same result as a match at index 0.
     */
    public int indexOfRadio(UneRadio radio) {
        for (int i = 0; i < this.items.size(); i++) {
            if (!this.items.get(i).isAd()) {
                if (((UneRadio) this.items.get(i)).getId() == radio.getId()) {
                    return i;
                }
            }

        }
        return 0;
    }

    /**
     * Mirrors getNextRadio in the other direction, looking up to two slots back with wrap-around.
     * For example, with 10 items, a selection at index 1 and an ad at index 0, the index-2 check
     * wraps to count + i - 2 = 9. A selection at index 0 first tries index 9, then index 8.
     */
    public UneRadio getPreviousRadio() {
        if (this.selectedRadio.getId() == -1) {
            this.selectedRadio = this.lastSelectedRadio;
        }
        int count = this.items.size();

        if (count > 0) {
            // With no selection, the first row is used, or the second when the first is an ad.
            if (this.selectedRadio.getId() == -1) {

                if (!this.items.get(0).isAd()) {
                    return (UneRadio) this.items.get(0);
                } else if (count > 1) {
                    return (UneRadio) this.items.get(1);
                } else {
                    return new UneRadio();
                }

            } else {
                for (int i = 0; i < count; i++) {
                    if (!this.items.get(i).isAd()) {
                        if (((UneRadio) this.items.get(i)).getId() == this.selectedRadio.getId()) {

                            if ((i - 1) >= 0 && !this.items.get(i - 1).isAd()) {
                                return (UneRadio) this.items.get(i - 1);
                            }
                            if ((i - 1) < 0 && !this.items.get(count - 1).isAd()) {
                                return (UneRadio) this.items.get(count - 1);
                            }
                            if ((i - 2) >= 0 && !this.items.get(i - 2).isAd()) {
                                return (UneRadio) this.items.get(i - 2);
                            }
                            if ((i - 2) < 0 && (count - 2) >= 0 && !this.items.get(count + i - 2).isAd()) {
                                return (UneRadio) this.items.get(count + i - 2);
                            }

                        }
                    }

                }
                // Fallback when the selection is not found or the rows checked are ads.
                if (!this.items.get(0).isAd()) {
                    return (UneRadio) this.items.get(0);
                }
                if (count > 1) {
                    return (UneRadio) this.items.get(1);
                }
                return new UneRadio();
            }

        } else {
            return new UneRadio();
        }
    }

    public UneRadio getSelectedRadio() {
        return this.selectedRadio;
    }

    /**
     * The loop's only lasting effect is to update lastSelectedRadio when a loaded radio with a
     * real id matches. Afterwards, selectedRadio is always set to the radio passed in, and that
     * radio is returned.
     */
    public UneRadio selectRadio(UneRadio radio) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) instanceof UneRadio && !this.items.get(i).isAd()) {
                if (this.items.get(i) instanceof UneRadio && ((UneRadio) this.items.get(i)).getId() == radio.getId()) {
                    this.selectedRadio = (UneRadio) this.items.get(i);
                    if (this.selectedRadio.getId() != -1) {
                        lastSelectedRadio = this.selectedRadio;
                    }
                    break;
                }
            }
        }

        this.selectedRadio = radio;
        return radio;
    }

    /**
     * Repeats the current search and category from page one.
     */
    public void reload() {
        this.startSearch(this.searchText, this.categoryId);
    }

    public void loadCategory(int categoryId) {
        this.startSearch(this.searchText, categoryId);
    }

    public void search(String text) {
        this.startSearch(text, this.categoryId);
    }

    /**
     * The search text is stored in settings so a later construction restores it. Rows are not
     * cleared here; the list is replaced only when the response arrives with resetList set. After
     * the request below, pageNumber is 2.
     */
    public void startSearch(String text, int categoryId) {
        this.searchText = text;
        this.categoryId = categoryId;
        settings.setSearchText(text);
        this.pageNumber = 1;
        this.endReached = false;
        refreshItems();
        this.pageLoader.startRequest(this.pageNumber++, this.searchText, this.categoryId, this.listType, this.city, this.activity.sortField, this.activity.sortDirection);
    }

    public void setListener(RadioListener radioListener) {
        this.listener = radioListener;
    }

    /**
     * Only the local list keeps its city. Switching to any other type clears it.
     */
    public void setListType(String type) {
        this.listType = type;
        if (!this.listType.equals("LOCAL")) {
            this.city = "";
        }
    }

    /**
     * Unlike selectRadio, this leaves lastSelectedRadio unchanged.
     */
    public void setSelectedRadio(UneRadio uneRadio) {
        this.selectedRadio = uneRadio;
    }

    /**
     * One view slot of the base holder receives null. If setupNativeAd throws, the message is
     * toasted and printed, so one bad ad row does not stop the list from being built.
     */
    public class AdViewHolder extends BaseAdViewHolder {
        public AdViewHolder(View view, int adLayoutId) {
            super(activity,
                    view,
                    view.findViewById(ViewIds.ad_icon),
                    view.findViewById(ViewIds.ad_headline),
                    view.findViewById(ViewIds.ad_body),
                    view.findViewById(ViewIds.ad_call_to_action),
                    view.findViewById(ViewIds.ad_rating),
                    null,
                    view.findViewById(ViewIds.ad_view));
            try {
                this.setupNativeAd(adLayoutId, activity.fontProvider);
            } catch (Exception exception) {
                try {
                    Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception toastException) {
                    toastException.printStackTrace();
                }
                exception.printStackTrace();
            }
        }
    }

    /**
     * Every load-more holder creates its own ApiClient from the API URL in the app settings and
     * the default key string. Setup errors are reported the same way as for ad rows.
     */
    public class LoadMoreViewHolder extends BaseLoadMoreViewHolder {
        public LoadMoreViewHolder(View view, int loadstatus) {
            super(activity,
                    view,
                    new ApiClient(activity, activity.appSettings.getApiUrl(activity), activity.getString(StringIds.default_key)),
                    view.findViewById(ViewIds.ad_icon),
                    null,
                    view.findViewById(ViewIds.ad_headline),
                    view.findViewById(ViewIds.ad_body),
                    view.findViewById(ViewIds.ad_call_to_action),
                    view.findViewById(ViewIds.ad_rating),
                    view.findViewById(ViewIds.lay_ad_space),
                    view.findViewById(ViewIds.lay_load_ad));

            try {
                this.setupLoadMore(loadstatus, activity.fontProvider);
            } catch (Exception exception) {
                try {
                    Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_SHORT).show();
                } catch (Exception toastException) {
                    toastException.printStackTrace();
                }
                exception.printStackTrace();
            }
        }

        @Override
        public int getIconResId() {
            return DrawableIds.ad_ic;
        }

        @Override
        public String getAdUnitId() {
            return activity.getString(StringIds.adunit_insert);
        }
    }

    /**
     * Row for one radio: logo, name, detail line, status icon and favourite toggle.
     */
    private class RadioViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        private RoundedImageView logo;
        private TextView nameText;
        private ImageView statusIcon;
        private TextView detailText;
        private ImageView favIcon;
        private RelativeLayout container;

        public RadioViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.favIcon = view.findViewById(ViewIds.lay_main_fav);
            this.logo = view.findViewById(ViewIds.this_logo);
            this.statusIcon = view.findViewById(ViewIds.this_icon);
            this.nameText = view.findViewById(ViewIds.this_name);
            this.detailText = view.findViewById(ViewIds.this_detail);
            this.container = view.findViewById(ViewIds.this_cont);
        }

        public void bind(final UneRadio radio, UneRadio selRadio) {
            // With a non-empty image URL and no network, the logo view is not touched in this
            // bind.
            if (!radio.getUrlImageMini().isEmpty()) {
                if (NetworkUtil.isNetworkAvailable(activity.getApplicationContext())) {
                    Glide.with(activity.getApplicationContext()).load(radio.getUrlImageMini()).centerCrop().placeholder(DrawableIds.item_radio_ic).into(this.logo);
                }
            } else {
                this.logo.setImageResource(DrawableIds.item_radio_ic);
            }

            this.nameText.setTypeface(activity.fontProvider.getBoldTypeface());
            this.detailText.setTypeface(activity.fontProvider.getRegularTypeface());

            this.nameText.setText(radio.getNom());
            // Detail line: the bitrate text derived from the category, followed by the category
            // itself.
            this.detailText.setText(radio.getBitrateForDisplay(radio.getCATEGORIE()) + radio.getCATEGORIE());

            // The selected row gets dark orange text; the white colours set just above are
            // overwritten. The icon is item_img_2 when paused or buffering or when there is no
            // player, and item_img_1 otherwise.
            if (selRadio.getId() == radio.getId()) {
                this.nameText.setTextColor(activity.getResources().getColor(ColorIds.colorWhite));
                this.detailText.setTextColor(activity.getResources().getColor(ColorIds.colorWhite));
                RadioPlayerController player = activity.playbackController;
                if (player != null) {
                    int state = player.getState();
                    // Only for the selected row: paused or buffering shows item_img_2, and any
                    // other player state shows item_img_1.
                    if (state != RadioPlayerController.STATE_PAUSED && state != RadioPlayerController.STATE_BUFFERING) {
                        this.statusIcon.setImageResource(DrawableIds.item_img_1);
                    } else {
                        this.statusIcon.setImageResource(DrawableIds.item_img_2);
                    }
                } else {
                    this.statusIcon.setImageResource(DrawableIds.item_img_2);
                }
                this.nameText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, ColorIds.colorDarkOrange));
                this.detailText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, ColorIds.colorDarkOrange));
            } else {
                // Rows that are not selected always show item_img_3, whatever the player state.
                this.nameText.setTextColor(activity.getResources().getColor(ColorIds.colorBlack80));
                this.detailText.setTextColor(activity.getResources().getColor(ColorIds.colorBlack80));
                this.statusIcon.setImageResource(DrawableIds.item_img_3);
            }

            if (radio.FAV) {
                this.favIcon.setImageResource(DrawableIds.item_fav_2);
            } else {
                this.favIcon.setImageResource(DrawableIds.item_fav_1);
            }

            // Listeners are set again on every bind, so a recycled row always reports the radio it
            // currently shows. The listener must have been set before the first tap.
            this.favIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFavoriteClick(radio);
                }
            });

            this.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRadioClick(radio);
                }
            });

            this.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    listener.onRadioLongClick(radio);
                    // Returning true consumes the long press, so the normal click listener does
                    // not also fire.
                    return true;
                }
            });
        }
    }

    /**
     * Implemented by the hosting screen. onDataLoaded is called only for reset loads, never for
     * appended pages.
     */
    public interface RadioListener {
        void onRadioClick(UneRadio radio);

        void onRadioLongClick(UneRadio radio);

        void onFavoriteClick(UneRadio radio);

        void onDataLoaded(JsonData data);
    }


}
