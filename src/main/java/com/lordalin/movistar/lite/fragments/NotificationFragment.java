/*
 * Lists the notifications stored through DefinitionsTables in a RecyclerView, or shows an
 * empty-state text and image when there are none. onCreateView does all the work: it inflates the
 * layout, wires the adapter to the shared notificationList, logs whether a push token is
 * available, then reloads the list and refreshes the adapter. The recycler and empty-state views
 * are kept in static fields. Every failure inside onCreateView is caught and ignored. The method
 * then returns whatever rootView holds, which is null if inflation failed.
 */
package com.lordalin.movistar.lite.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.orhanobut.logger.Logger;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.adapters.NotificationAdapter;
import com.lordalin.movistar.lite.models.DefinitionsTables;
import com.lordalin.movistar.lite.models.Notification;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends Fragment {

    private List<Notification> notificationList = new ArrayList<>();
    private NotificationAdapter mAdapter;
    Context context;
    public static RecyclerView recyclerView;
    public static TextView emptyNotification;
    public static ImageView iv_emptyNotification;

    public NotificationFragment() {

    }


    public static NotificationFragment newInstance() {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        // The fragment gets an empty arguments bundle; nothing here reads it.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context comes from the container, so onCreateView needs a non-null parent.
        context = container.getContext();
        View rootView = null;
        try {
            rootView = inflater.inflate(R.layout.fragment_notification, container, false);

            recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
            mAdapter = new NotificationAdapter(context, notificationList);
            emptyNotification = (TextView) rootView.findViewById(R.id.empty_notification);
            iv_emptyNotification = (ImageView) rootView.findViewById(R.id.iv_empty_notification);

            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(mAdapter);

            String token = FirebaseInstanceId.getInstance().getToken();
            // Logs only whether the token exists, not the token itself.
            Log.d("App", "Token " + (token != null ? "disponible" : "no disponible"));

            // Kept in its own try so a failure while counting for the log does not stop the list
            // from loading below.
            try {
                Logger.i("notificaciones en BD ---- " + String.valueOf(DefinitionsTables.getAllNotification(context).size()));
            } catch (Exception e) {
                Logger.e(e.toString());
            }

            // The adapter received notificationList before it was filled, so the data-set change
            // is signalled after the load. The list is emptied first: a view created again (back
            // from the back stack) keeps this instance and its rows.
            notificationList.clear();
            notificationList.addAll(DefinitionsTables.getAllNotification(context));

            // Only the empty case changes visibility here.
            if (notificationList.size() == 0) {

                recyclerView.setVisibility(View.GONE);
                emptyNotification.setVisibility(View.VISIBLE);
                iv_emptyNotification.setVisibility(View.VISIBLE);
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception ignored) {

        } catch (Throwable ignored) {

        }
        return rootView;
    }
}
