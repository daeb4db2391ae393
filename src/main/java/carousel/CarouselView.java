/*
 * Fills the strip's like counter and campaign title. likes holds the number last shown, and
 * LikeTracker moves it by one through LikeCounter, so the label and the field stay equal. setCount
 * must run first to give a starting value other than 0.
 */
package carousel;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milanix.bresil.MainActivity;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView;

import res.ViewIds;

/** The strip above the list: the number of liked radios and the current campaign's title. */
public class CarouselView {
    public LikeCounter likeCounter = new LikeCounter();
    public LikeTracker likeTracker = new LikeTracker();
    /**
     * Starts at 0. For example, setCount(5) followed by onLike shows 6, and onUnlike then shows 5
     * again.
     */
    int likes = 0;
    TextView likesText;
    TextView campaignText;

    public CarouselView(MainActivity activity, MultiSnapRecyclerView list, LinearLayout layout) {
        likesText = layout.findViewById(ViewIds.carouselLikes);
        campaignText = layout.findViewById(ViewIds.carouselTitle);
        likesText.setTypeface(activity.fontProvider.getBoldTypeface());
    }

    public boolean canShow() {
        return true;
    }

    public void clear() {
        campaignText.setVisibility(View.GONE);
    }

    public void show(Campagne campaign) {
        // The campaign title is parsed as HTML, so its markup renders as styled text.
        campaignText.setText(Html.fromHtml(campaign.promo_inter.titre));
        campaignText.setVisibility(View.VISIBLE);
    }

    /** Shows the number of liked radios. */
    public class LikeCounter {
        public void setCount(int count) {
            likes = count;
            likesText.setText(String.valueOf(count));
        }
    }

    /** Moves the count when a radio is liked or unliked. */
    public class LikeTracker {
        public void onLike() {
            likeCounter.setCount(likes + 1);
        }

        public void onUnlike() {
            likeCounter.setCount(likes - 1);
        }
    }
}
