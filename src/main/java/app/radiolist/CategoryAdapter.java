/*
 * Shows a selectable list of radio categories in a RecyclerView. loadCategories asks
 * CategoryLoader for the list, and the progress bar stays up until the callback arrives. A
 * successful result replaces the list with a locally built "all" entry followed by the loaded
 * categories. A row is drawn highlighted when its ID equals selectedId. Tapping a row stores its
 * ID, redraws every row and passes the category to the listener, which setListener must have
 * supplied before the first tap.
 */
package app.radiolist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.milanix.bresil.MainActivity;
import com.radios.radiolib.objet.Categorie;
import com.radios.radiolib.objet.Categories;

import res.CategoryDrawableIds;
import res.ColorIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

import catalog.CategoryLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    CategoryLoader categoryLoader;
    /**
     * Id of the highlighted category. bind compares each row's ID against it, and a row tap
     * overwrites it.
     */
    public int selectedId = 0;
    ProgressBar progressBar;
    /**
     * Raw list that holds only Categorie objects. onBindViewHolder casts each entry back to
     * Categorie.
     */
    List categories = new ArrayList();
    /**
     * Set while a request is in flight. loadCategories checks it so that repeated calls do not
     * start a second request.
     */
    boolean loading = false;
    MainActivity activity;
    private CategoryListener listener = null;

    public CategoryAdapter(final MainActivity mainActivity, ProgressBar progressBar) {
        this.activity = mainActivity;
        this.progressBar = progressBar;

        // The spinner stays hidden until loadCategories actually starts a request.
        this.progressBar.setVisibility(View.GONE);
        this.categoryLoader = new CategoryLoader(mainActivity.apiClient);
        this.categoryLoader.setCallback(new CategoryLoader.CategoryCallback() {
            @Override
            public void onCategoriesLoaded(Categories loadedCategories) {
                // Clearing before adding means a later callback replaces the list instead of
                // appending to it. The "all" entry is always at position 0.
                categories.clear();
                categories.add(Categorie.createDefautAll(mainActivity.getString(StringIds.cat_all_text)));
                categories.addAll(Arrays.asList(loadedCategories.CATEGORIES));
                notifyDataSetChanged();
                progressBar.setVisibility(View.GONE);
                loading = false;
            }

            @Override
            public void onError(String message) {
                // The list is left as it was. If it is still empty, the next loadCategories call
                // tries again.
                progressBar.setVisibility(View.GONE);
                loading = false;
            }
        });
    }

    public void loadCategories() {
        // Fetches only when idle and nothing has been loaded yet. Once a load has succeeded, later
        // calls do nothing.
        if (!this.loading && this.categories.isEmpty()) {
            this.loading = true;
            this.progressBar.setVisibility(View.VISIBLE);
            this.categoryLoader.load(this.activity.getString(StringIds.category_param));
        }
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            final Categorie category = (Categorie) this.categories.get(position);
            // getItemViewType is not overridden, so every row reports type 0 and is bound as a
            // CategoryViewHolder.
            if (holder.getItemViewType() == 0) {
                ((CategoryViewHolder) holder).bind(category);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(LayoutIds.lay_category_item, parent, false);

        return new CategoryViewHolder(itemView);
    }

    public void setListener(CategoryListener categoryListener) {
        this.listener = categoryListener;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        TextView labelText;
        LinearLayout container;

        public CategoryViewHolder(View view) {
            super(view);
            this.rootView = view;
            this.labelText = view.findViewById(ViewIds.this_txt);
            this.container = view.findViewById(ViewIds.category_cont);
            this.labelText.setTypeface(activity.fontProvider.getBoldTypeface());
        }

        /**
         * Background and text colour are set in both branches, so a recycled holder never keeps
         * the previous row's highlight.
         */
        public void bind(final Categorie category) {
            try {
                if (category.ID == selectedId) {
                    this.container.setBackgroundResource(CategoryDrawableIds.bg_category_selected);
                    this.labelText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, ColorIds.colorWhite));
                } else {
                    this.container.setBackgroundResource(CategoryDrawableIds.bg_category);
                    this.labelText.setTextColor(androidx.core.content.ContextCompat.getColor(activity, ColorIds.colorBlack));
                }

                this.labelText.setText(category.LIBELLE);

                this.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The new selection is stored and all rows are redrawn before the listener
                        // runs. setListener must have been called by then, because the listener is
                        // used without a null check.
                        selectedId = category.ID;
                        notifyDataSetChanged();
                        listener.onCategorySelected(category);
                    }
                });
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the screen that hosts the list, to react when a category is chosen.
     */
    public interface CategoryListener {
        void onCategorySelected(Categorie category);
    }
}
