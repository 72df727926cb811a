/*
 * Binds a list of Notification records to RecyclerView rows and lets the user delete them. Each
 * row's holder wires its delete icon to removeAt. removeAt deletes the record by id through
 * DefinitionsTables and, only if that succeeds, removes it from the shared list and notifies the
 * RecyclerView. When the list becomes empty, removeAt switches NotificationFragment's static views
 * to the empty state, so those views must exist before any deletion.
 */
package com.lordalin.movistar.lite.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.fragments.NotificationFragment;
import com.lordalin.movistar.lite.helpers.FontUtil;
import com.lordalin.movistar.lite.models.DefinitionsTables;
import com.lordalin.movistar.lite.models.Notification;

import java.util.List;

/**
 * NotificationAdapter
 * Adaptador para llenar la lista de notificaciones
 */

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    /**
     * This is the caller's list, not a copy, so removals here also change it for the caller.
     */
    private List<Notification> notificationList;
    private Context mContext;

    /**
     * MyViewHolder
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView title, message, date, url;
        public ImageView imgViewRemoveIcon;

        /**
         * MyViewHolder
         */
        public MyViewHolder(View view){
            super(view);

            title = view.findViewById(R.id.title_notification);
            message = view.findViewById(R.id.message_notification);
            date = view.findViewById(R.id.date_notification);
            url = view.findViewById(R.id.url_notification);

            imgViewRemoveIcon = view.findViewById(R.id.delete_notification);
            // The holder is the only click listener it registers, so onClick runs only for the
            // delete icon. As a non-static inner class it can call removeAt and read mContext.
            imgViewRemoveIcon.setOnClickListener(this);

            setFonts();
        }

        /**
         * setFonts
         * Metodo para establecer la fuente para los elementos
         */
        private void setFonts() {
            // url gets no typeface here, so it keeps the font from the layout.
            final Context context = mContext;
            title.setTypeface(FontUtil.getTypeface(context,FontUtil.ROBOTO_BOLD));
            message.setTypeface(FontUtil.getTypeface(context,FontUtil.ROBOTO_REGULAR));
            date.setTypeface(FontUtil.getTypeface(context,FontUtil.ROBOTO_REGULAR));
        }

        /**
         * Metodo a ejecutar al seleccionar alguna opcion de la lista
         */
        @Override
        public void onClick(View v) {
            if (v.equals(imgViewRemoveIcon)) {
                // getAdapterPosition gives the row's current index, which can differ from its
                // index at bind time after earlier removals.
                removeAt(getAdapterPosition());
            }
        }
    }

    /**
     * NotificationAdapter
     */
    public NotificationAdapter(Context mContext, List<Notification> notificationList){
        this.notificationList =notificationList;
        this.mContext =mContext;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    /**
     * onBindViewHolder
     * Metodo para asignar los datos de la notificacion a los campos de la lista
     */
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The first row never shows the delete icon, so it cannot be removed through the list.
        // Visibility is set on every bind because holders are recycled, and a holder last used for
        // row 0 would otherwise keep the icon hidden.
        holder.imgViewRemoveIcon.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        Notification notification = notificationList.get(position);
        holder.title.setText(notification.getTitle());
        holder.message.setText(notification.getMessage());
        holder.date.setText(notification.getDate());
        holder.url.setText(notification.getUrl());
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    /**
     * removeAt
     * Metodo para eliminar una notificacion de la lista.
     */
    public void removeAt(int position) {
        int recordId = notificationList.get(position).getId();

        try {
            if(DefinitionsTables.deleteNotification(recordId,mContext)){
                notificationList.remove(position);
                notifyItemRemoved(position);
                // This rebinds the rows from position onward so they pick up their new indexes.
                // For example, after removing index 1 of three items, the old third item is
                // rebound at index 1 and keeps its delete icon.
                notifyItemRangeChanged(position, notificationList.size());
            }else {
                // When the database delete reports failure, the list and rows are left untouched.
                Toast.makeText(mContext,"No se pudo eliminar la notificación.", Toast.LENGTH_LONG).show();
            }
            // This runs after both branches, but it can be true only after a successful delete of
            // the last item, since get(position) needed at least one.
            if(notificationList.size() == 0) {

               NotificationFragment.recyclerView.setVisibility(View.GONE);
               NotificationFragment.emptyNotification.setVisibility(View.VISIBLE);
               NotificationFragment.iv_emptyNotification.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Errors from the delete call or from the fragment's views are only logged, and the
            // list keeps whatever state it had reached.
            Logger.e(e.toString());
        }
    }
}
