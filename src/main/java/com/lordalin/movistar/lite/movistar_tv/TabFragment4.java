/*
 * Displays one channel's schedule three days after today as an expandable list. onCreate forms the
 * URL from the "canalId" argument and that date. onCreateView inflates the layout and starts
 * consultarProgramacion, which queues a Volley JSON-array request on a queue stopped by
 * onDestroyView. In this version the response loop formats each element's start time before it
 * records the name and details. It then appends to groupList and four parallel detail lists, and
 * builds the name-to-detail map given to ExpandableListAdapter. Request errors are only logged.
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

public class TabFragment4 extends Fragment {
    TextView nombrePrograma;
    String data="";
    RequestQueue requestQueue;

    /**
     * programa, sinopsis, categoria and genero hold the values of the element being processed and
     * are replaced on each pass.
     */
    String programa="";
    String sinopsis="";
    TextView descripcionSinopsis;
    ExpandableListView expListView;
    private String url ="";
    String categoria="";
    String genero="";



    /**
     * groupList and the four group* lists are kept parallel: each loop pass appends exactly once
     * to each, so index i describes the same airing in all of them.
     */
    List<String> groupList;
    /**
     * Replaced by each loadChild call and read by the caller right after it.
     */
    List<String> childList;
    ArrayList<String> groupSinopsis;
    ArrayList<String> groupGenero;
    ArrayList<String> groupCategoria;
    ArrayList<String> groupHorario;

    Map<String, List<String>> programacionCollection;
    String[] datosProgramacion;
    /**
     * Survives from one loop pass to the next and is updated only when a start time parses.
     */
    String horaProgramacion;


    View v;

    /**
     * Builds the schedule URL for the given channel, three days ahead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle parametros = this.getArguments();
        // Without arguments, url is left empty.
        if(parametros !=null){
            String canalId = parametros.getString("canalId");
            Calendar calendarioFecha = Calendar.getInstance();
            // Adding three days rolls into the next month or year as needed, so the 30th of a
            // 31-day month becomes the 2nd.
            calendarioFecha.add(Calendar.DAY_OF_MONTH, 3);
            // MONTH starts at 0, so 1 is added. There is no padding, so month 4 and day 5 give
            // "-4-5".
            String fecha = "/" + calendarioFecha.get(Calendar.YEAR) + "-" + (calendarioFecha.get(Calendar.MONTH) + 1) + "-" + calendarioFecha.get(Calendar.DAY_OF_MONTH);
            // The same date segment appears twice, so both segments name one day after the
            // tv_guide_url base.
            url = getString(R.string.tv_guide_url) + "/v1/events/dth-ve/" + canalId + fecha + fecha + "?uid=YOUR_UID&tok=YOUR_TOKEN";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Saved in v for the widget lookups in consultarProgramacion. The request is made anew on
        // each view creation.
        v=inflater.inflate(R.layout.tab_fragment_programacion, container, false);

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
     * Requires v to be inflated first. It resets the detail lists, creates the queue and enqueues
     * the request; onResponse does all later work.
     */
    private void consultarProgramacion(){
        // The queue is built from the application context, so it holds no reference to the
        // activity. A new queue is made each time the view is created and stopped with it.
        requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());

        descripcionSinopsis=v.findViewById(R.id.descripcion);
        nombrePrograma=v.findViewById(R.id.programa);
        expListView = v.findViewById(R.id.programacion_list);

        // New lists for each view stop a repeated fetch from appending to old entries.
        groupSinopsis=new ArrayList<>();
        groupGenero=new ArrayList<>();
        groupCategoria=new ArrayList<>();
        groupHorario=new ArrayList<>();
        // This map is replaced once a response is parsed.
        programacionCollection=new LinkedHashMap<String, List<String>>();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // A JSONException from any element aborts the rest of the parse. The
                        // adapter is not set, and the list stays empty.
                        try {
                            // groupList remains null until the first response is handled.
                            groupList=new ArrayList<>();
                            for (int i = 0; i < response.length(); i++) {
                                //getting the json object of the particular index inside the array
                                JSONObject jsonObject = response.getJSONObject(i);
                                // The result is ignored, but a missing "id" makes getString throw
                                // JSONException, which aborts the parse.
                                jsonObject.getString("id");
                                // Each element is read as dt.ds (the start time text) and tt with
                                // dn, dw, ge and ca. The dn value is added to groupList, and the
                                // other three form the detail text.
                                JSONObject jsonObjectDt = jsonObject.getJSONObject("dt");
                                String jsonDt=jsonObjectDt.getString("ds");

                                JSONObject jsonObjectTt = jsonObject.getJSONObject("tt");
                                String programaName=jsonObjectTt.getString("dn");

                                // ds must match this pattern in the default time zone, or parse
                                // throws ParseException.
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

                                try {
                                    Date myDate = dateFormat.parse(jsonDt);
                                    String formattedDate=dateFormat.format(myDate.getHours());


                                    System.out.println("a"+formattedDate);
                                    System.out.println("aja"+myDate);

                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(myDate);
                                    // Goes back four hours; a time before 04:00 lands on the
                                    // previous day, but only the clock time is used.
                                    cal.add(Calendar.HOUR, -4);
                                    cal.add(Calendar.MINUTE, 0);
                                    cal.add(Calendar.SECOND, 0);
                                    Date imHora = cal.getTime();

                                    System.out.println("imhora : " + imHora);
                                    int minuto = cal.get(cal.MINUTE);
                                    // Calendar.HOUR is the 12-hour value (0 to 11) with no AM/PM
                                    // kept, so 18:10 and 06:10 both give 6.
                                    int hora = cal.get(cal.HOUR);

                                    // Hour 0 appears as 12. For example, ds 16:00:00 shifts to
                                    // 12:00, where HOUR is 0, giving "12:00". A ds time of
                                    // 11:15:00 shifts to 07:15, giving "7:15".
                                    if (minuto==0){
                                        if (hora==0){
                                            horaProgramacion="12:00" ;
                                        }else{
                                            horaProgramacion=cal.get(cal.HOUR)+":00";
                                        }
                                    }else{
                                        if (hora==0){
                                            horaProgramacion="12:"+String.format("%02d", cal.get(cal.MINUTE));
                                        }else{
                                            // Only the minute is zero-padded, so hour 3 and minute
                                            // 9 become "3:09".
                                            horaProgramacion=cal.get(cal.HOUR)+":"+String.format("%02d", cal.get(cal.MINUTE));
                                        }

                                    }

                                } catch (ParseException e) {
                                    // After a failed parse, this element still uses the previous
                                    // element's time, or null for the first one.
                                    e.printStackTrace();
                                }

                                // The name is added after the time is formatted. If a later
                                // getString here throws, the name is already in groupList, but the
                                // parse still aborts without an adapter.
                                groupList.add(programaName);
                                programa=programaName;
                                sinopsis=jsonObjectTt.getString("dw");
                                genero=jsonObjectTt.getString("ge");
                                categoria=jsonObjectTt.getString("ca");


                                groupSinopsis.add(sinopsis);
                                groupGenero.add(genero);
                                groupCategoria.add(categoria);
                                groupHorario.add(horaProgramacion);
                            }//final ciclo o iteracion

                            // Keyed by each group's own name object, as the adapter looks it up,
                            // so a name that airs twice keeps each airing's details.
                            programacionCollection = new IdentityHashMap<String, List<String>>();
                            int sizegroupList = groupList.size();
                            int sizegroupSinopsis = groupSinopsis.size();
                            System.out.println("lista 1"+sizegroupList+ "lsita 2"+sizegroupSinopsis);
                            String[] primero = new String[1];
                            primero[0] = "Sinopsis ";

                            // The reference comparison always matches the element at i itself.
                            // That name object then maps to a new one-element list with the text
                            // for index i. A String object repeated at several indices keeps the
                            // list of the last one.
                            for (int i = 0; i < groupList.size(); i++) {
                                // Builds the single child text: the synopsis, three newlines, then
                                // genre and category, each on its own line.
                                datosProgramacion = new String[]{groupSinopsis.get(i) + "\n\n\n GÉNERO: " + groupGenero.get(i) + "\n CATEGORÍA: " + groupCategoria.get(i)};
                                for (String programa : groupList) {
                                    if (programa == groupList.get(i)) {
                                        // loadChild has to come first, since put stores the
                                        // childList field that it replaces.
                                        loadChild(datosProgramacion);
                                        programacionCollection.put(programa, childList);
                                    }
                                }
                            }

                            // The times in groupHorario line up with the names only because both
                            // lists received one entry per element, in the same order.
                            ExpandableListAdapter expandableListAdapter = new ExpandableListAdapter(getActivity(), groupList, groupHorario, programacionCollection);
                            expListView.setAdapter(expandableListAdapter);
                            } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The failure is only logged; the tab stays empty, with no message or
                        // retry from this code.
                        Log.e("Volley","Error");
                    }
                }
        );
        // Returns immediately; a listener runs later on the main thread.
        requestQueue.add(jsonArrayRequest);
    }


    /**
     * Puts each string from datos, in order, into a new list stored in childList. The caller reads
     * that field next, and an empty array leaves it empty.
     */
    private void loadChild(String[] datos) {
        childList=new ArrayList<>();
        for (String dato : datos)
            childList.add(dato);
    }

}
