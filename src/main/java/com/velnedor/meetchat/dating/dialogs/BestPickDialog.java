/*
 * Shows a dialog listing recommended profiles, at most once per day. The static entry point checks
 * a per-day event count and fetches a short user list from the API. Only when that call succeeds
 * does it build the dialog, putting the list into the arguments under "items", and then it records
 * the event. When the view is created, the list is read back from the arguments and given to a
 * RecyclerView adapter, and a dismiss view closes the dialog.
 */
package com.velnedor.meetchat.dating.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.velnedor.meetchat.dating.R;
import com.velnedor.meetchat.dating.adapter.RecommendAdapter;
import com.velnedor.meetchat.dating.cache.UserEventCache;
import com.velnedor.meetchat.dating.common.api.ApiCallback;
import com.velnedor.meetchat.dating.common.api.ApiClient;
import com.velnedor.meetchat.dating.common.response.ProfileListBean;
import com.velnedor.meetchat.dating.fragment.BaseDialogFragment;

import java.util.ArrayList;

import retrofit2.Call;

public class BestPickDialog extends BaseDialogFragment
{

    /**
     * The activity is captured by the callback and used after the network call returns, so it may
     * be finishing by then.
     */
    public static void showBestPicks(final FragmentActivity activity)
    {

        final String EVENT_KEY = "best_pick_dialog_show";
        // The event is recorded only after a successful show, so a failed request or a skipped
        // show leaves the count at zero and a later call the same day fetches again.
        int todayEventCount = UserEventCache.getTodayEventCount(EVENT_KEY);
        if (todayEventCount > 0) return;
        ApiClient.getService().getHotUserShort()
                .enqueue(new ApiCallback<ProfileListBean>()
                {
                    @Override
                    public void onSuccess(@NonNull Call<ProfileListBean> call, @NonNull ProfileListBean bean)
                    {
                        // The response can arrive after the activity has finished or saved its
                        // state, and showing a fragment after state is saved throws
                        // IllegalStateException, so the dialog is dropped and the event stays
                        // unrecorded.
                        if (activity.isFinishing() || activity.isDestroyed()
                                || activity.getSupportFragmentManager().isStateSaved()) return;
                        BestPickDialog dialog = new BestPickDialog();
                        Bundle bundle = new Bundle();
                        // The list is copied into an ArrayList because putParcelableArrayList
                        // requires that type.
                        bundle.putParcelableArrayList("items", new ArrayList<>(bean.items));
                        dialog.setArguments(bundle);
                        dialog.show(activity.getSupportFragmentManager(), "best_pick_dialog");
                        UserEventCache.createEvent(EVENT_KEY);
                    }

                });
    }

    @Override
    public
    @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The view comes from the shared inflateLayout helper of BaseDialogFragment.
        return inflateLayout(inflater, R.layout.dialog_best_picks);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        // The arguments set in showBestPicks are restored by the fragment framework when the
        // dialog is recreated, so the list survives a configuration change.
        Bundle bundle = getArguments();
        assert bundle != null;
        ArrayList profiles =
                bundle.getParcelableArrayList("items");
        RecommendAdapter recommendAdapter = new RecommendAdapter();
        assert profiles != null;
        // The profiles are added to the adapter's list before the adapter is attached, so the
        // first layout already shows them.
        recommendAdapter.getProfiles().addAll(profiles);
        recyclerView.setAdapter(recommendAdapter);
        view.findViewById(R.id.dismiss)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        dismiss();
                    }
                });
    }
}
