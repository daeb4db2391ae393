/*
 * Shows the rewards screen: time elapsed since the recorded install time, the stored reward count,
 * and either a microphone-permission prompt or the reward list. The constructor records an install
 * time if none exists, wires the close and permission buttons and renders once while hidden;
 * reward rows are built lazily on the first show, guarded by firstLoad. updateUi is the single
 * refresh path, called on every visibility change, from refreshRewards and from each row's
 * listener.
 */
package app.ui.panels;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.milanix.bresil.MainActivity;
import com.ravencorp.ravenesslibrary.gestionapp.objet.RewardParameters;

import res.ViewIds;

import helpers.UiHelper;

import widgets.RewardRow;

import java.util.Objects;

import app.core.BaseHolder;
import app.core.DateUtil;
import app.core.Duration;

public class RewardsPanel extends BaseHolder {

    TextView timeText;
    TextView countText;
    ScrollView scrollView;
    LinearLayout emptyRewards;
    RelativeLayout rewardsContainer;
    LinearLayout permissionPrompt;
    LinearLayout rewardList;
    TextView permissionButton;
    MainActivity activity;
    /**
     * True until the first show; keeps loadRewards from adding the rows more than once.
     */
    boolean firstLoad = true;
    /**
     * While true, the reward list is shown when RECORD_AUDIO is granted, and the next row change
     * plays a rewarded video once.
     */
    boolean pendingReward = false;

    public RewardsPanel(View panelView, MainActivity activity) {
        super(panelView);
        this.activity = activity;
        // A zero install time means none was stored yet, so one is initialized here; updateUi
        // measures elapsed time from it.
        if (activity.appSettings.getInstallTime() == 0) {
            activity.appSettings.initInstallTime();
        }
        activity.fontProvider.applyRegular(panelView);
        timeText = panelView.findViewById(ViewIds.rewardsTime);
        scrollView = panelView.findViewById(ViewIds.rewardsScroll);
        rewardsContainer = panelView.findViewById(ViewIds.rewardsContainer);
        permissionPrompt = panelView.findViewById(ViewIds.permissionPrompt);
        rewardList = panelView.findViewById(ViewIds.rewardList);
        permissionButton = panelView.findViewById(ViewIds.permissionButton);
        countText = panelView.findViewById(ViewIds.rewardsCount);
        emptyRewards = panelView.findViewById(ViewIds.emptyRewards);
        activity.fontProvider.applyRegular(panelView);
        TextView titleText = panelView.findViewById(ViewIds.rewardsTitle);
        titleText.setTypeface(activity.fontProvider.getBoldTypeface());
        View closeButton = panelView.findViewById(ViewIds.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVisibility(false);
            }
        });
        // Applied after the whole panel was set regular, so text inside rewardsContainer ends up
        // bold; swapping the order would undo it.
        activity.fontProvider.applyBold(rewardsContainer);

        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The permission answer is delivered to the activity, not to this listener, so
                    // the panel reflects it only on its next updateUi.
                    ActivityCompat.requestPermissions(
                            activity,
                            new String[]{
                                    Manifest.permission.RECORD_AUDIO
                            },
                            2
                    );
                } catch (Exception e) {
                    try {

                        String localizedMessage = e.getLocalizedMessage();
                        // A null message makes requireNonNull throw, which the inner catch prints,
                        // so no toast is shown with null text.
                        Objects.requireNonNull(localizedMessage);
                        Toast.makeText(activity, localizedMessage, Toast.LENGTH_SHORT).show();

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        updateUi();
        updateVisibility(false);
    }

    private void loadRewards() {

        // Reward tiers come from gestionApp's parameters; one RewardRow per entry is appended to
        // rewardList in list order.
        RewardParameters rewardParameters = activity.gestionApp.getParams().getRewardParameters();
        rewardParameters.debug();

        for (RewardParameters.OneParam param : rewardParameters.params) {

            RewardRow row = new RewardRow(
                    activity,
                    param.nbVideo,
                    param.nbJours
            );

            row.setListener(new RewardRow.RewardListener() {
                @Override
                public void onRewardChanged(int nbVideo, int nbJours) {
                    // The flag is cleared before the video is shown, so one pending reward
                    // triggers at most one video.
                    if (pendingReward) {
                        pendingReward = false;
                        activity.gestionApp.adSlot.showRewardedVideo();
                    }
                    updateUi();
                }
            });

            rewardList.addView(row.getView());
        }
    }

    private void startRewards() {
        firstLoad = false;
        loadRewards();
    }

    private boolean hasPendingReward() {
        return pendingReward;
    }

    @Override
    public void updateVisibility(boolean isVisible) {
        if (isVisible) {
            if (firstLoad) {
                startRewards();
            }
            UiHelper.updateStatusBar(activity);
        }
        // Runs when hiding too, so the labels stay current even while the panel is closed.
        updateUi();
        super.updateVisibility(isVisible);
    }

    public void refreshRewards() {
        updateUi();
    }

    public void updateUi() {
        try {
            long installTime = activity.appSettings.getInstallTime();

            // Elapsed time is the current Unix time minus the stored install time; getTotalDays
            // turns it into the label.
            Duration totalTimeSpent = new Duration(DateUtil.currentUnixTime() - installTime);
            timeText.setText(totalTimeSpent.getTotalDays());

            int rewardCount = activity.appSettings.getRewardCount();
            countText.setText(String.valueOf(rewardCount));

            // With RECORD_AUDIO granted, the prompt is hidden and the list is shown depending on
            // pendingReward. Without it, only the prompt is shown.
            if (ContextCompat.checkSelfPermission(
                    activity,
                    android.Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED) {
                scrollView.setVisibility(
                        hasPendingReward()
                                ? View.VISIBLE
                                : View.GONE
                );
                permissionPrompt.setVisibility(View.GONE);
            } else {
                scrollView.setVisibility(View.GONE);
                permissionPrompt.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Any failure during the refresh is printed and leaves the views as they were.
            e.printStackTrace();
        }
    }


}
