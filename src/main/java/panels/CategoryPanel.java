/*
 * Shows a CategoryAdapter in a grid RecyclerView and passes the caller's listener to it, so picks
 * reach the caller. Opening the panel shows it and asks the adapter to load categories; closing it
 * only hides it. The number of grid columns follows the screen orientation and is set again on
 * every configuration change.
 */
package panels;

import android.content.res.Configuration;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.milanix.bresil.MainActivity;

import app.core.BaseHolder;
import app.radiolist.CategoryAdapter;
import res.ViewIds;

/** The category panel: a grid of the categories; picking one filters the list. */
public class CategoryPanel extends BaseHolder {
    public CategoryAdapter selection;
    MainActivity activity;
    RecyclerView list;

    public CategoryPanel(View view, MainActivity activity) {
        super(view);
        this.activity = activity;
        selection = new CategoryAdapter(activity, view.findViewById(ViewIds.categoryProgress));
        list = view.findViewById(ViewIds.categoryList);
        list.setAdapter(selection);
        // Applies the current orientation once here, since nothing else sets a layout manager
        // before the first configuration change.
        onConfigurationChanged(activity.getResources().getConfiguration());
        view.findViewById(ViewIds.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOpen(false);
            }
        });
    }

    public void setListener(CategoryAdapter.CategoryListener listener) {
        selection.setListener(listener);
    }

    public void setOpen(boolean open) {
        updateVisibility(open);
        if (open) {
            selection.loadCategories();
        }
    }

    public void refresh() {
        selection.notifyDataSetChanged();
    }

    public void onConfigurationChanged(Configuration config) {
        // Landscape gets four columns; portrait and any other orientation get two.
        list.setLayoutManager(new GridLayoutManager(activity, config.orientation == Configuration.ORIENTATION_LANDSCAPE ? 4 : 2));
    }
}
