/*
 * Feeds an expandable list of programs. Each group is a program name shown with the time at the
 * same index of horarioPrograma, and its children are the strings the map holds under that name.
 * The constructor keeps references to the lists and map, so after changing them the caller must
 * call notifyDataSetChanged.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.lordalin.movistar.lite.R;

import java.util.List;
import java.util.Map;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context context;

    private List<String> nombrePrograma;
    private List<String> horarioPrograma;

    /**
     * Every entry of nombrePrograma must be a key in this map, because a missing name makes
     * getChild and getChildrenCount fail on a null list. Programs with equal names share one child
     * list.
     */
    private Map<String, List<String>> programacionCollections;

    public ExpandableListAdapter(Context context, List<String> nombrePrograma, List<String> horarioPrograma, Map<String, List<String>> programacionCollections) {

        this.context = context;
        this.programacionCollections = programacionCollections;
        this.nombrePrograma = nombrePrograma;
        this.horarioPrograma = horarioPrograma;
    }

    public Object getChild(int groupPosition, int childPosition) {
        // For example, with names ["A","B"] and the map holding "B" → ["x","y"], getChild(1, 1)
        // returns "y".
        return programacionCollections.get(nombrePrograma.get(groupPosition)).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        String sinopsis = (String) getChild(groupPosition, childPosition);
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A recycled row is reused, and only its text is set again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.child_item, null);
        }

        TextView item = convertView.findViewById(R.id.programa);

        item.setText(sinopsis);

        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return programacionCollections.get(nombrePrograma.get(groupPosition)).size();
    }

    /**
     * horarioPrograma must be at least as long as nombrePrograma, since the group count comes from
     * the names.
     */
    public Object getHour(int groupPosition) {
        return horarioPrograma.get(groupPosition);
    }

    public Object getGroup(int groupPosition) {
        return nombrePrograma.get(groupPosition);
    }

    public int getGroupCount() {
        return nombrePrograma.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String nombre = (String) getGroup(groupPosition);
        String horario = (String) getHour(groupPosition);

        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.group_item, null);
        }

        TextView itemTitle = convertView.findViewById(R.id.programa);
        TextView itemHora = convertView.findViewById(R.id.hora);

        // Bold is set on every call because a recycled view may come from any group.
        itemTitle.setTypeface(null, Typeface.BOLD);
        itemTitle.setText(nombre);
        itemHora.setText(horario);

        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    /**
     * Returning false means child rows do not fire child click callbacks.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

}
