/*
 * BaseAdapter over a list of CuentasAsociadasClass items. Count and item lookups read straight
 * from the list passed in, and each row view comes from list_consulta_cuentas_asociadas, reusing a
 * recycled view when the list view offers one.
 */
package com.lordalin.movistar.lite.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lordalin.movistar.lite.R;

import java.util.ArrayList;

public class ListaCuentasAdapter extends BaseAdapter {


    /**
     * Adapter de lista
     * de cuentas
     */

    protected Activity activity;
    protected ArrayList<CuentasAsociadasClass> listaCuentas;
    private Context mContext;

    //Declaración del constructo con parámetros
    public ListaCuentasAdapter(Context context, ArrayList<CuentasAsociadasClass> listas){
        this.mContext=context;
        // Keeps the caller's list itself, so later changes by the caller show up on the next
        // refresh.
        this.listaCuentas=listas;
    }

    //-------------FUNCIONES POR DEFECTO
    public int getCount(){
        return listaCuentas.size();
    }
    public Object getItem(int position){
        return listaCuentas.get(position);
    }
    public long getItemId(int position) {
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Inflates only when no recycled view is passed in; otherwise convertView is returned as
        // it is.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inf.inflate(R.layout.list_consulta_cuentas_asociadas, null);
        }

        return v;
    }
    //-----------------FIN DE FUNCIONES POR DEFECTO
}
