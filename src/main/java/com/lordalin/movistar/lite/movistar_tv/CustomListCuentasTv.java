/*
 * List adapter that sets each row's text view to the account string at that position.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordalin.movistar.lite.R;

public class CustomListCuentasTv extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] cuentas;

    /**
     * The row count is the length of cuentas, and the same array supplies every row's text.
     */
    public CustomListCuentasTv(Activity context,String[] cuentas, Integer[] imageId) {
        super(context, R.layout.cuentas_tv_custom_list, cuentas);
        this.context = context;
        this.cuentas = cuentas;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call, and the recycled view passed in is not reused.
        View rowView = inflater.inflate(R.layout.cuentas_tv_custom_list, null, true);
        TextView txtTitle = rowView.findViewById(R.id.botonCuenta);

        txtTitle.setText(cuentas[position]);

        return rowView;
    }

}
