/*
 * Inflates one reward row without a parent and fills its text from the rewardOffer format with the
 * video and day counts. The caller fetches the view with getView to attach it. A click on the
 * row's button passes both counts to the listener.
 */
package widgets;

import android.view.View;
import android.widget.TextView;

import com.milanix.bresil.MainActivity;

import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

/** One reward offer of the rewards panel: "watch N videos, get M days", with its button. */
public class RewardRow {
    View view;
    RewardListener listener;

    public RewardRow(MainActivity activity, final int nbVideo, final int nbJours) {
        view = activity.getLayoutInflater().inflate(LayoutIds.rewardRow, null);
        ((TextView) view.findViewById(ViewIds.rewardText)).setText(activity.getString(StringIds.rewardOffer, nbVideo, nbJours));
        view.findViewById(ViewIds.rewardButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so setListener has to run before the first
                // click or this call throws NullPointerException.
                listener.onRewardChanged(nbVideo, nbJours);
            }
        });
    }

    public void setListener(RewardListener listener) {
        this.listener = listener;
    }

    public View getView() {
        return view;
    }

    public interface RewardListener {
        void onRewardChanged(int nbVideo, int nbJours);
    }
}
