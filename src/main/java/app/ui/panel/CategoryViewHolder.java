/*
 * Shows the chosen category's label in the filter bar and decides when the bar is visible. Taps go
 * to the Listener, which also hears the keyword state each time the bar is shown.
 */
package app.ui.panel;

import android.view.View;
import android.widget.TextView;

import com.milanix.bresil.MainActivity;
import com.radios.radiolib.objet.Categorie;

import res.ViewIds;

/** The filter bar under the search bar: shows the chosen category, a tap opens the categories. */
public class CategoryViewHolder {
    public boolean hasKeyword = false;
    boolean filtered = false;
    View view;
    TextView categoryText;
    Listener listener;

    public CategoryViewHolder(View view, MainActivity activity, Listener listener) {
        this.view = view;
        this.listener = listener;
        categoryText = view.findViewById(ViewIds.filterCategory);
        categoryText.setTypeface(activity.fontProvider.getBoldTypeface());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onOpenCategories();
            }
        });
    }

    public void updateVisibility(boolean keyboardVisible, boolean searchFocused) {
        // The bar stays visible while any one of keyboard, search focus, typed keyword or active
        // filter holds, and hides only when all four are false.
        setVisible(keyboardVisible || searchFocused || hasKeyword || filtered);
    }

    public void setCategorie(Categorie categorie) {
        // A category with ID 0 means no filter.
        filtered = categorie.ID != 0;
        categoryText.setText(categorie.LIBELLE);
    }

    public void setVisible(boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The listener hears the keyword flag only when the bar is shown, not when it hides.
        if (visible) {
            listener.onKeywordChanged(hasKeyword);
        }
    }

    public interface Listener {
        void onOpenCategories();

        void onKeywordChanged(boolean hasKeyword);
    }
}
