/*
 * Fetches the signed-in user's notifications from the server, shows them in a list, and lets the
 * user open a notification's link or delete one or all of them. onCreateView builds the views,
 * reads the stored user and starts getNotifications, whose callback stores the result in
 * notifications and hands it to the adapter. Deleting one item (long click) and deleting all
 * (deleteAllNotifications) both go through a confirmation dialog and then call
 * deleteNotifications, where a null notification means all. On success, deleteNotifications edits
 * the notifications list and then notifies the adapter. The progress bar, the empty-state text and
 * the list are shown or hidden according to each request's outcome.
 */
package com.zalmerel.app.ui.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalmerel.app.APIClient;
import com.zalmerel.app.APIInterface;
import com.zalmerel.app.R;
import com.zalmerel.app.SharedPrefs;
import com.zalmerel.app.data.model.GeneralResponse;
import com.zalmerel.app.data.model.NotificationsResponse;
import com.zalmerel.app.data.model.models.User;
import com.zalmerel.app.ui.Adapter.NotificationsAdapter;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * The adapter is given this fragment as its listener, so taps on rows arrive in onItemClick and
 * long presses arrive in onLongClick.
 */
public class NotificationsFragment extends Fragment implements NotificationsAdapter.onItemLongClick {
    Context mContext;
    APIInterface apiInterface;
    RecyclerView recyclerView;
    NotificationsAdapter adapter;
    User userProfile;
    TextView noevents;
    ProgressBar pbar;
    /**
     * Stays null until the first successful fetch; deleteAllNotifications and the delete callback
     * work on this list.
     */
    List<NotificationsResponse.NotificationData> notifications;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View mView = inflater.inflate(R.layout.fragment_notifications, container, false);

        mContext = getContext();
        apiInterface = APIClient.getClient().create(APIInterface.class);
        // The stored user is dereferenced here and in both dialogs without a null check, so a user
        // must already be saved before this view is created.
        userProfile = SharedPrefs.getUserData(mContext);

        pbar = mView.findViewById(R.id.progressBar);
        noevents = mView.findViewById(R.id.noevents);

        recyclerView = mView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The item count changes after each fetch and each delete, so the list is not marked as
        // fixed size.
        recyclerView.setHasFixedSize(false);
        adapter = new NotificationsAdapter(mContext, this);
        recyclerView.setAdapter(adapter);

        // The request runs asynchronously; the progress bar stays visible until one of its
        // callbacks hides it.
        getNotifications(userProfile.getUser_id());

        return mView;

    }

    @Override
    public void onItemClick(final NotificationsResponse.NotificationData notification) {
        String link = notification.getLink();
        // An empty link means there is nothing to open, and the tap is ignored.
        if (!link.isEmpty()) {
            // ACTION_VIEW lets the system choose the handler for the URI, for example a browser
            // for an http link.
            Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(link));
            mContext.startActivity(intent);

        }
    }

    @Override
    public void onLongClick(final NotificationsResponse.NotificationData notification) {

        // Only the positive button sends a request to delete this single notification; the
        // negative button just closes the dialog.
        new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert)
                .setTitle("Delete Notification")
                .setMessage("Are you sure you want to delete this notification?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, int which) {
                        deleteNotifications(userProfile.getUser_id(), notification);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    public void getNotifications(String userid) {

        pbar.setVisibility(View.VISIBLE);

        // For example, user id 42 gives the relative path api/get_notifications/42.
        String endurl = "api/get_notifications" + "/" + userid;

        Call<NotificationsResponse> call = apiInterface.get_notifications(endurl);
        call.enqueue(new Callback<NotificationsResponse>() {
            @Override
            public void onResponse(@NonNull Call<NotificationsResponse> call, @NonNull retrofit2.Response<NotificationsResponse> response) {

                // A non-2xx response is shown the same way as an empty result: the empty-state
                // text appears and the list is hidden.
                if (response.isSuccessful()) {
                    pbar.setVisibility(View.GONE);

                    Log.d("TAG", response.code() + "");
                    NotificationsResponse resource = response.body();
                    notifications = resource.getData();

                    // A null list and an empty list both lead to the empty-state text rather than
                    // an empty list view.
                    if (notifications != null && notifications.size() != 0) {
                        noevents.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);

                        adapter.setDataSet(notifications);
                    } else {
                        noevents.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    pbar.setVisibility(View.GONE);
                    noevents.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<NotificationsResponse> call, @NonNull Throwable t) {
                pbar.setVisibility(View.GONE);
                noevents.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                call.cancel();
            }
        });

    }

    /**
     * A null notification selects the endpoint that deletes all of the user's notifications;
     * otherwise only that notification's id is sent, e.g. user 42 and id 7 give
     * api/delete_one_notification/42/7.
     */
    public void deleteNotifications(String userid, final NotificationsResponse.NotificationData notif) {

        pbar.setVisibility(View.VISIBLE);
        // The list stays hidden while the request runs and is shown again only when the HTTP call
        // succeeds.
        recyclerView.setVisibility(View.GONE);

        String endurl;

        if (notif == null) {
            endurl = "api/delete_notifications" + "/" + userid;
        } else {
            endurl = "api/delete_one_notification" + "/" + userid + "/" + notif.getId();
        }

        Call<GeneralResponse> call = apiInterface.delete_notifications(endurl);
        call.enqueue(new Callback<GeneralResponse>() {
            @Override
            public void onResponse(@NonNull Call<GeneralResponse> call, @NonNull retrofit2.Response<GeneralResponse> response) {

                if (response.isSuccessful()) {
                    pbar.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                    Log.d("TAG", response.code() + "");
                    GeneralResponse resource = response.body();

                    // Boolean.parseBoolean is true only for the text "true" in any letter case;
                    // any other status leaves the local list as it is, but the server's message is
                    // still shown.
                    if (Boolean.parseBoolean(resource.getStatus())) {

                        if (notif == null) {
                            // Mirrors the server-side delete-all locally, so the list becomes
                            // empty without fetching it again.
                            notifications.clear();
                        } else {
                            // Removes the matching element from the fetched list, so the row
                            // disappears without another fetch.
                            notifications.remove(notif);
                        }

                        adapter.notifyDataSetChanged();
                    }

                    Toast.makeText(mContext, resource.getMessage(), Toast.LENGTH_SHORT).show();

                } else {
                    pbar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<GeneralResponse> call, @NonNull Throwable t) {
                pbar.setVisibility(View.GONE);
                call.cancel();
            }
        });

    }

    /**
     * Does nothing until a fetch has returned at least one notification; after that it asks for
     * confirmation and then deletes every notification through deleteNotifications with a null
     * item.
     */
    public void deleteAllNotifications() {
        if (notifications != null && notifications.size() != 0) {

            new AlertDialog.Builder(mContext, android.R.style.Theme_Material_Dialog_Alert)
                    .setTitle("Delete All Notifications")
                    .setMessage("Are you sure you want to delete all notifications?")
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int which) {
                            deleteNotifications(userProfile.getUser_id(), null);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .show();

        }
    }
}
