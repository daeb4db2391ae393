// Stand-in for the ads library's list adapter base (not served here): the rows, and ad rows (never inserted here).
package recycler;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ads.AdsManagerBase;
import app.core.FontManager;

/**
 * Holds the list rows in items. Radios have view type 0; ad rows (isAd() true) have TYPE_AD, and
 * their holders come from the subclass's hooks.
 */
public abstract class BaseRadioAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_AD = 1;

    public List<ObjRecyclerViewAbstract> items = new ArrayList<>();
    protected ParamGestionApp params;
    protected boolean loading;
    protected boolean landscape;

    public BaseRadioAdapter(ParamGestionApp params, RecyclerView recyclerView) {
        this.params = params;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isAd() ? TYPE_AD : 0;
    }

    /**
     * Builds the ad holders; returns null for a radio row, which the subclass builds.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_AD:
                return createAdHolder(inflateNativeAdView(parent), viewType);
            default:
                return null;
        }
    }

    /**
     * Ad rows have nothing to bind here; radio rows are bound by the subclass.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void refreshItems() {
        notifyDataSetChanged();
        onItemsUpdated();
    }

    /**
     * The list got no more rows: loading is over.
     */
    public void showEmptyState() {
        setLoading(false);
        refreshItems();
    }

    /**
     * Takes the params of the ads manager's native ads; it has none to insert here.
     */
    public void attachAds(ParamGestionApp params, AdsManagerBase adsManager) {
        this.params = params;
        refreshItems();
    }

    public void notifyAdsRemoved() {
        Iterator<ObjRecyclerViewAbstract> it = items.iterator();
        while (it.hasNext()) {
            if (it.next().isAd()) {
                it.remove();
            }
        }
        refreshItems();
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        notifyDataSetChanged();
    }

    public abstract View inflateLoadMoreView(ViewGroup parent);

    public abstract View inflateNativeAdView(ViewGroup parent);

    public abstract View inflateAltLoadMoreView(ViewGroup parent);

    public abstract BaseItemViewHolder createAdHolder(View view, int adLayoutId);

    public abstract BaseItemViewHolder createLoadMoreHolder(View view, int loadStatus);

    public abstract BaseItemViewHolder createAltLoadMoreHolder(View view, int loadStatus);

    public abstract int getItemLayoutId();

    public abstract void onItemsUpdated();

    public abstract FontManager getFontManager();
}
