/*
 * Lists one channel's events for the day five days after today in an expandable list. onCreate
 * forms the URL from the "canalId" argument and that date before onCreateView inflates the layout
 * and calls consultarProgramacion. That method creates a Volley queue and sends a JSON array
 * request. On response it gathers a title, start time, synopsis, genre and category per event into
 * index-aligned lists. It then keys child text by title object for an ExpandableListAdapter;
 * onDestroyView stops the view's queue.
 */
package com.lordalin.movistar.lite.movistar_tv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.lordalin.movistar.lite.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Same flow as TabFragment5, but for the fifth day ahead.
 */
public class TabFragment6 extends Fragment {

    View v;
    String data = "";
    String programa = "";
    String sinopsis = "";
    String categoria = "";
    String genero = "";
    String horaProgramacion;

    TextView nombrePrograma;
    TextView descripcionSinopsis;

    RequestQueue requestQueue;

    /**
     * Index-aligned with groupList, one entry per event. Created in consultarProgramacion and
     * filled only in onResponse.
     */
    ArrayList<String> groupHorario;
    ArrayList<String> groupSinopsis;
    ArrayList<String> groupGenero;
    ArrayList<String> groupCategoria;



    ExpandableListView expListView;
    /**
     * groupList: titles in response order; childList: the list most recently built by loadChild.
     */
    List<String> groupList,childList;
    /**
     * Becomes an IdentityHashMap in onResponse, so keys match by reference.
     */
    Map<String, List< String>> programacionCollection;
    String[] datosProgramacion;

    /**
     * This instance's own URL, so each view requests the channel and day of its own arguments.
     */
    private String url = "";

    public TabFragment6() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.tab_fragment_programacion, container, false);
        // Needs v already inflated, since it searches v for its views.
        consultarProgramacion();
        return v;


    }

    /**
     * Stops this view's request queue and its worker threads; the next view makes a new one.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requestQueue.stop();
    }

    /**
     * Runs before onCreateView, so url is ready before the request is queued. Without arguments,
     * url stays empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        if (b != null){
            String canalId = b.getString("canalId");
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 5);
            // Calendar.MONTH starts at zero, hence +1. There is no zero padding, so month 11, day
            // 4 reads "-11-4". Five days added near a month's end carry into the next month or
            // year first.
            String fecha = "/"+ calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
            // The date segment appears twice in the path.
            url = getString(R.string.tv_guide_url) + "/v1/events/dth-ve/"+canalId+fecha+fecha+"?uid=YOUR_UID&tok=YOUR_TOKEN";
        }
    }

    private void consultarProgramacion() {
        // One queue per view, stopped in onDestroyView.
        requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        descripcionSinopsis = v.findViewById(R.id.descripcion);
        nombrePrograma = v.findViewById(R.id.programa);
        expListView = v.findViewById(R.id.programacion_list);
        groupSinopsis = new ArrayList<String>();
        groupGenero = new ArrayList<String>();
        groupCategoria = new ArrayList<String>();
        groupHorario = new ArrayList<String>();
        // Placeholder; onResponse assigns the map that is actually used.
        programacionCollection = new LinkedHashMap< String, List< String>>();

        // Both listeners run on the main thread after the request ends, which lets them set the
        // adapter.
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Only groupList is recreated per response; the detail lists come from
                            // consultarProgramacion.
                            groupList = new ArrayList< String>();
                            for (int i = 0; i < response.length(); i++) {
                                // Elements must carry "dt" with "ds" and "tt" with "dn", "dw",
                                // "ge" and "ca". Any missing key throws JSONException, ending the
                                // loop before the adapter is set.
                                JSONObject jsonObject = response.getJSONObject(i);
                                JSONObject dt = jsonObject.getJSONObject("dt");
                                String ds = dt.getString("ds");
                                JSONObject tt = jsonObject.getJSONObject("tt");
                                String tituloPrograma = tt.getString("dn");
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date data = null;

                                try {
                                    // A "ds" not matching the pattern throws ParseException,
                                    // handled below.
                                    data = sdf.parse(ds);
                                    String hora = sdf.format(data.getHours());
                                    System.out.println("a"+hora);
                                    System.out.println("aja"+data);
                                    final Calendar cal = Calendar.getInstance();
                                    cal.setTime(data);
                                    // Subtracts four hours, with the day rolling back if needed.
                                    // Calendar.HOUR gives the 12-hour value, 0 to 11, without
                                    // AM/PM.
                                    cal.add(Calendar.HOUR, -4);
                                    cal.add(Calendar.MINUTE, 0);
                                    cal.add(Calendar.SECOND, 0);
                                    final int min = cal.get(Calendar.MINUTE);
                                    final int hor = cal.get(Calendar.HOUR);

                                    // Hour 0 is shown as 12, and minutes take two digits. 16:05
                                    // becomes "12:05", and a whole hour reads like "3:00".
                                    if (min == 0){
                                        if(hor == 0){
                                            horaProgramacion = "12:00";
                                        }else{
                                            horaProgramacion = cal.get(Calendar.HOUR) +":00";
                                        }
                                    }else{
                                        if(hor == 0){
                                            horaProgramacion = "12:"+String.format("%02d", cal.get(Calendar.MINUTE));
                                        }else{
                                            horaProgramacion = cal.get(Calendar.HOUR)+":"+String.format("%02d", cal.get(Calendar.MINUTE));
                                        }
                                    }
                                } catch (ParseException e) {
                                    // On a parse failure, horaProgramacion keeps the prior event's
                                    // time, or null for the first, and that value is still added.
                                    e.printStackTrace();
                                }
                                // One entry is appended to each of the five lists per event,
                                // keeping them aligned.
                                groupList.add(tituloPrograma);
                                programa = tituloPrograma;
                                sinopsis = tt.getString("dw");
                                genero = tt.getString("ge");
                                categoria = tt.getString("ca");
                                groupSinopsis.add(sinopsis);
                                groupGenero.add(genero);
                                groupCategoria.add(categoria);
                                groupHorario.add(horaProgramacion);
                            }

                            programacionCollection = new IdentityHashMap< String, List< String>>();
                            int i = 0;
                            // Keyed by each group's own title object, as the adapter looks it up,
                            // so a title that airs twice keeps each airing's details.
                            for(i = 0; i < groupList.size();i++){
                                datosProgramacion = new String[]{groupSinopsis.get(i) + "\n\n\n G\u00c9NERO: "+ groupGenero.get(i) + "\n CATEGOR\u00cdA: " + groupCategoria.get(i)};
                                // == compares references, so only entries holding that same String
                                // object match. Each match puts a fresh one-item child list.
                                for (String titulo : groupList){
                                    if(titulo == groupList.get(i)){
                                        // childList is replaced on each call, so no two keys share
                                        // a list.
                                        loadChild(datosProgramacion);
                                        programacionCollection.put(titulo, childList);
                                    }
                                }
                            }
                            // Titles and start times are passed index-aligned, one row per event.
                            ExpandableListAdapter adapter = new ExpandableListAdapter(getActivity(), groupList, groupHorario, programacionCollection);
                            expListView.setAdapter(adapter);
                        } catch (JSONException e) {
                            // A malformed element abandons the whole response, and the adapter is
                            // not replaced.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the list gets no adapter.
                Log.e("Volley", "Error");
            }
        });
        // Asynchronous: the view is returned before the response arrives.
        requestQueue.add(request);

    }

    /**
     * Builds a new ArrayList holding each string of datos and assigns it to childList, replacing
     * the previous list.
     */
    private void loadChild(String[] datos) {
        childList = new ArrayList< String>();
        for (String dato : datos)
            childList.add(dato);
    }

}
