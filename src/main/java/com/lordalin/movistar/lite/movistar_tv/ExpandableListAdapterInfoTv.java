package com.lordalin.movistar.lite.movistar_tv;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalin.movistar.lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter for an expandable list in which each header title in listDataHeader keys its list of
 * child strings in listHashMap. Group icons come from iconosInfoPago, and child logos from
 * logosAliados in group 3 only.
 */
public class ExpandableListAdapterInfoTv extends BaseExpandableListAdapter {
    private Context context;
    private List<String> listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> listHashMap;
    /**
     * Only logosAliados and iconosInfoPago are assigned by the constructor; the other three lists
     * stay null.
     */
    ArrayList<Integer> banderaSudamerica, banderaEuropa, banderaCentroAmerica, logosAliados, iconosInfoPago;


    public ExpandableListAdapterInfoTv(Context context, List<String> listDataHeader,
                                       HashMap<String, List<String>> listChildData,
                                       ArrayList<Integer> listaLogosAliados, ArrayList<Integer> listaIconosInfoPago) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listHashMap = listChildData;
        this.logosAliados = listaLogosAliados;
        this.iconosInfoPago = listaIconosInfoPago;

    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every header in listDataHeader needs an entry in listHashMap, or get returns null and
        // size() throws.
        return listHashMap.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listHashMap.get(listDataHeader.get(groupPosition))
                .get(childPosition);
    }

    /**
     * Groups 0 to 2 return -1 and group 3 indexes logosAliados by child position. Any other group
     * returns null, which cannot be unboxed into the int in getChildView, so group positions must
     * stay within 0..3.
     */
    public Integer getChildImages(int groupPosition, int childPosition) {

        if (groupPosition == 0) return -1;
        if (groupPosition == 1) return -1;
        if (groupPosition == 2) return -1;
        if (groupPosition == 3) return logosAliados.get(childPosition);

        return null;
    }

    public Integer getGroupImages(int groupPosition) {

        return iconosInfoPago.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are child positions only, so they repeat across groups; hasStableIds reports false
        // to match.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

        String headerTitle = (String) getGroup(groupPosition);
        // iconosInfoPago needs a non-null resource id for every group position below
        // getGroupCount().
        int headerImage = getGroupImages(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_info_tv_group, null);
        }

        // The font file must exist under assets, or createFromAsset throws while the header is
        // bound.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf");

        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        lblListHeader.setTypeface(font);
        lblListHeader.setText(headerTitle);

        ImageView imgMapa = convertView
                .findViewById(R.id.mapa);
        imgMapa.setImageResource(headerImage);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);
        final int childImgBandera [] = {getChildImages(groupPosition, childPosition)};

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_tv_item,
                    null);
        }

        TextView txtListChild = convertView
                .findViewById(R.id.lblListHeader);

        ImageView imgListChild = convertView
                .findViewById(R.id.bandera);
        // -1 (groups without flags) hides the flag image; a recycled row shows it again.
        if(childImgBandera[0] != -1) {
            imgListChild.setImageResource(childImgBandera[0]);
            imgListChild.setVisibility(View.VISIBLE);
        }else {
            imgListChild.setVisibility(View.GONE);
        }
        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
