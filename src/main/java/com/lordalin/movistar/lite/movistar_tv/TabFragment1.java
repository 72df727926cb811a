/*
 * Fetches one channel's events for the current day as a JSON array over Volley and shows them in
 * an expandable list. Each event title becomes a group, its shifted start time goes into a
 * parallel list, and its synopsis, genre and category form that group's single child line.
 * onCreate builds the request URL from the "canalId" argument, onCreateView inflates the layout
 * and starts the request, and onDestroyView stops the queue that request created. The response
 * listener fills four index-aligned lists, keys each child list by its title object, then hands
 * groups, times and children to the list adapter.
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

public class TabFragment1 extends Fragment {
    View v;
    ExpandableListView expListView;
    RequestQueue requestQueue;
    TextView nombrePrograma, descripcionSinopsis;
    Map<String, List<String>> programacionCollection;
    ArrayList<String> groupSinopsis, groupHorario, groupGenero, groupCategoria;
    List<String> groupList;
    List<String> childList;
    /**
     * This fragment's own URL, set in onCreate from its "canalId" argument; it stays empty if no
     * arguments were set.
     */
    private String url = "";
    /**
     * Scratch fields that each event overwrites; horaProgramacion carries its last value over to
     * the next event.
     */
    String data = "", horaProgramacion = "", programa = "", sinopsis = "", categoria = "", genero = "";
    String[] datosPrograma;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String canalesId = bundle.getString("canalId");
            Calendar c = Calendar.getInstance();
            System.out.println("Fecha actual : " + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE) + "-" +
                    c.get(Calendar.YEAR));
            // The day segment has no zero padding, so month 3 and day 5 give "-3-5", and the URL
            // repeats the same segment twice.
            String fecha = "/" + c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DATE);

            url = getString(R.string.tv_guide_url) + "/v1/events/dth-ve/" +
                    canalesId + fecha + fecha + "?uid=YOUR_UID&tok=YOUR_TOKEN";
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.tab_fragment_programacion, container, false);
        // Each new view starts a fresh request on a new queue, so coming back to this tab fetches
        // the schedule again.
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


    private void consultarProgramacion() {
        descripcionSinopsis = v.findViewById(R.id.descripcion);
        nombrePrograma = v.findViewById(R.id.programa);
        expListView = v.findViewById(R.id.programacion_list);

        requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        groupSinopsis = new ArrayList<String>();
        groupGenero = new ArrayList<String>();
        groupCategoria = new ArrayList<String>();
        groupHorario = new ArrayList<String>();
        // The four detail lists start empty here; the LinkedHashMap is replaced by an
        // IdentityHashMap once a response arrives.
        programacionCollection = new LinkedHashMap<String, List<String>>();

        // A GET for a JSON array at url; Volley delivers both listeners on the main thread, so the
        // response listener can set the adapter directly.
        JsonArrayRequest request = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    public void onResponse(JSONArray response) {
                        try {
                            // groupList is rebuilt for each response, but the other four lists are
                            // created in consultarProgramacion(). They stay index-aligned with groupList
                            // only while each consultarProgramacion() gets one response.
                            groupList = new ArrayList<String>();
                            for (int i = 0; i < response.length(); i++) {
                                JSONObject object = response.getJSONObject(i);
                                // Each event needs dt.ds as a "yyyy-MM-dd HH:mm:ss" string and tt
                                // with dn, dw, ge and ca; a missing key throws JSONException,
                                // which ends the loop and leaves the list without a new adapter.
                                String fechaProgramacion = object.getJSONObject("dt").getString("ds");
                                JSONObject jsonTitulo = object.getJSONObject("tt");
                                String titulo = jsonTitulo.getString("dn");

                                // Parsed in the device's default time zone.
                                SimpleDateFormat formato= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                try {
                                    Date d = formato.parse(fechaProgramacion);
                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(d);
                                    // Calendar carries the shift across midnight: 02:30 becomes
                                    // 22:30 of the previous day, shown as "10:30". Adding zero
                                    // minutes and seconds changes nothing.
                                    calendar.add(Calendar.HOUR, -4);
                                    calendar.add(Calendar.MINUTE, 0);
                                    calendar.add(Calendar.SECOND, 0);

                                    // Calendar.HOUR is 0..11 with no AM/PM marker, and hour 0 is
                                    // shown as 12. For example, 16:00 minus 4 hours gives HOUR 0,
                                    // shown as "12:00". Minutes take two digits, so 9:05 shows
                                    // "9:05", and whole hours show "9:00".
                                    if(calendar.get(Calendar.MINUTE) == 0){
                                        if(calendar.get(Calendar.HOUR) == 0){
                                            horaProgramacion = "12:00";
                                        }else{
                                            horaProgramacion = calendar.get(Calendar.HOUR)+":00";
                                        }
                                    }else{
                                        if(calendar.get(Calendar.HOUR) == 0){
                                            horaProgramacion = "12"+":"+String.format("%02d", calendar.get(Calendar.MINUTE));
                                        }else {
                                            horaProgramacion = calendar.get(Calendar.HOUR) + ":" + String.format("%02d", calendar.get(Calendar.MINUTE));
                                        }
                                    }
                                } catch (ParseException e) {
                                    // The event is still added after a parse failure, showing the
                                    // previous event's time, or "" for the first event.
                                    e.printStackTrace();
                                }
                                groupList.add(titulo);
                                programa = titulo;
                                sinopsis = jsonTitulo.getString("dw");
                                genero = jsonTitulo.getString("ge");
                                categoria = jsonTitulo.getString("ca");

                                // Appended in the same order as groupList, so index i in any of
                                // the four lists describes event i.
                                groupSinopsis.add(sinopsis);
                                groupGenero.add(genero);
                                groupCategoria.add(categoria);
                                groupHorario.add(horaProgramacion);
                            }
                            // Keyed by each group's own title object, as the adapter looks it up,
                            // so a title that airs twice keeps each airing's details.
                            programacionCollection = new IdentityHashMap<String, List<String>>();

                            String[] nameProgramacion = new String[groupList.size()];
                            String[] sinopsisProgramacion = new String[groupSinopsis.size()];
                            String[] primero = {"Sinopsis "};

                            // Each event gets one child string: its synopsis, three blank lines,
                            // then a genre line and a category line.
                            for (int i = 0; i < groupList.size(); i++) {
                                datosPrograma = new String[]{groupSinopsis.get(i) + "\n\n\n GÉNERO: "+groupGenero.get(i) +
                                        "\n CATEGORÍA: "+ groupCategoria.get(i)};

                                for (String titulo : groupList) {
                                    // == compares references, so this matches entry i's own string
                                    // object and any other index that holds that same object; the
                                    // IdentityHashMap then maps that object to the newest child
                                    // list.
                                    if (titulo == groupList.get(i)) {
                                        loadChild(datosPrograma);
                                        programacionCollection.put(titulo, childList);
                                    }
                                }
                            }

                            // The adapter receives titles, start times and children as separate
                            // collections, linked only by index and by title object.
                            final ExpandableListAdapter expListAdapter = new ExpandableListAdapter(getActivity(), groupList, groupHorario, programacionCollection);
                            expListView.setAdapter(expListAdapter);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a fixed message is logged; the details in error are dropped, and a
                        // newly created list is left without an adapter.
                        Log.e("Volley", "Error");
                    }
                }
        );

        requestQueue.add(request);
    }

    private void loadChild(String[] datos) {
        // Makes a fresh list on each call, so each title in programacionCollection gets its own
        // list, and childList holds only the latest one.
        childList = new ArrayList<String>();
        for (String dato : datos)
            childList.add(dato);
    }
}
