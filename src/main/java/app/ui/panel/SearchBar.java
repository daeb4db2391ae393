/*
 * Wires the search bar's field and buttons to the activity and to a SearchListener. Each edit
 * swaps the search and clear buttons and sends the text to onSearch, and clearing empties the
 * field before close is called. Focus changes go to the activity so it can move its layout for the
 * keyboard. The listener must be set with setListener before the user types or clears, since both
 * handlers call it without a check.
 */
package app.ui.panel;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.milanix.bresil.MainActivity;

import res.ViewIds;

/** The search bar: menu button, search field, clear, filter and remove-ads buttons. */
public class SearchBar {
    public View payBar;
    EditText searchField;
    View searchIcon;
    View closeButton;
    InputMethodManager keyboard;
    SearchListener listener;

    public SearchBar(View view, final MainActivity activity, Typeface typeface, InputMethodManager keyboard, final CategoryViewHolder filterBar) {
        this.keyboard = keyboard;
        searchField = view.findViewById(ViewIds.searchField);
        searchIcon = view.findViewById(ViewIds.searchIcon);
        closeButton = view.findViewById(ViewIds.closeButton);
        payBar = view.findViewById(ViewIds.payBar);
        searchField.setTypeface(typeface);
        // The saved text is restored before the watcher is added, so restoring it does not call
        // onSearch while listener is still unset.
        searchField.setText(activity.appSettings.getSearchText());
        showButtonsFor(searchField.getText());
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showButtonsFor(s);
                listener.onSearch(s.toString());
            }
        });
        searchField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Fires when the field gains focus, and again when hide clears the focus.
                activity.updateKeyboardLayout(hasFocus);
            }
        });
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is requested first so that the keyboard opens for this field.
                searchField.requestFocus();
                keyboard.showSoftInput(searchField, 0);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearch();
            }
        });
        payBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showPaymentPopup(false);
            }
        });
        view.findViewById(ViewIds.menuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.sideMenu.openMenu();
            }
        });
        view.findViewById(ViewIds.filterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only shows the filter bar; picking a category goes through that bar's own
                // listener.
                filterBar.setVisible(true);
            }
        });
    }

    /** Search while the field is empty, Clear once it holds text. */
    void showButtonsFor(CharSequence text) {
        searchIcon.setVisibility(text.length() == 0 ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    public void showSearchIcon() {
        hideKeyboard();
        searchIcon.setVisibility(View.VISIBLE);
        closeButton.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        // Uses the field's window token; 0 passes no flags.
        keyboard.hideSoftInputFromWindow(searchField.getWindowToken(), 0);
    }

    public String getQuery() {
        return searchField.getText().toString();
    }

    public void clearSearch() {
        // Setting empty text fires the watcher, so onSearch("") runs and the buttons swap before
        // the keyboard hides and close is called.
        searchField.setText("");
        hide();
        listener.close();
    }

    public void hide() {
        hideKeyboard();
        searchField.clearFocus();
    }

    public interface SearchListener {
        void onSearch(String text);

        void close();
    }
}
