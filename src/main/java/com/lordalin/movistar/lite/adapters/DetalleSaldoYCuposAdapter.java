package com.lordalin.movistar.lite.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalin.movistar.lite.R;
import com.lordalin.movistar.lite.helpers.FontUtil;

/**
 * Pairs two parallel arrays: row i shows nombres[i] as the name and cantidades[i] as the amount.
 */
public class DetalleSaldoYCuposAdapter extends BaseAdapter {
    TextView nombre;
    TextView cantidad;
    Context context;
    LayoutInflater inflater;
    String[] nombres;
    String[] cantidades;

    //Instancia del adapter
    public DetalleSaldoYCuposAdapter(Context applicationContext, String[] nombres, String[] cantidades) {
        this.context = applicationContext;
        this.nombres = nombres;
        this.cantidades = cantidades;
        inflater = LayoutInflater.from(applicationContext);
    }

    public int getCount() {
        // The row count follows nombres only, so cantidades must be at least as long, or getView
        // throws ArrayIndexOutOfBoundsException for the extra rows.
        return nombres.length;
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the recycled view passed in is ignored.
        view = inflater.inflate(R.layout.detalle_saldo_cupos, null);
        TextView nombre = view.findViewById(R.id.nombre_detalle_cupos);
        TextView cantidad = view.findViewById(R.id.cantidad_detalle_cupos);

        nombre.setText(nombres[i]);
        cantidad.setText(cantidades[i]);
        return view;
    }
    /**
     * initFonts
     * Metodo para iniciar las fuentes
     */
    public void initFonts(View vista) {
        TextView tv1 = vista.findViewById(R.id.tm_tv_title);
        tv1.setTypeface(FontUtil.getTypeface(context, FontUtil.ROBOTO_REGULAR));
        nombre.setTypeface(FontUtil.getTypeface(context, FontUtil.ROBOTO_REGULAR));
        cantidad.setTypeface(FontUtil.getTypeface(context, FontUtil.ROBOTO_BOLD));
    }
}
