/*
 * List adapter for channel rows. Each row shows the upper-cased name from canales and uses Picasso
 * to load the logo URL at the same position into the row's image view.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.lordalin.movistar.lite.R;

/**
 * The row count comes from canales, so logos must have at least as many entries, since it is read
 * at the same position.
 */
public class CustomListCanales extends ArrayAdapter<String> {
    private final Activity context;
    private final String[] canales;


    private final String[] logos;
    private final String[] numCanal;


    public CustomListCanales(Activity context,String[] canales,String[] logos,String[] numCanal) {
        super(context, R.layout.canales, canales);
        this.context = context;
        this.canales = canales;


        this.logos = logos;
        this.numCanal = numCanal;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call instead of reusing the recycled view.
        View rowView = inflater.inflate(R.layout.canales, null, true);
        TextView txtTitle = rowView.findViewById(R.id.nombreCanal);

        ImageView imgLogo = rowView.findViewById(R.id.img);


        txtTitle.setText(canales[position].toUpperCase());

        for (int i = 0; i < logos.length; i++) {
            Picasso.with(context).load(logos[position]).into(imgLogo);
        }

        // Draws the logo above the other views in its parent.
        imgLogo.bringToFront();

        return rowView;
    }

}
