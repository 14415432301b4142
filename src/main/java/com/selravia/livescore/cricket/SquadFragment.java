/*
 * Shows the squad of the team chosen in TeamActivity by fetching a JSON array of players and
 * listing them through TeamPlayersAdapter. onCreateView inflates the layout and schedules
 * loadSquad to run 500 ms later on the main thread. loadSquad queues a Volley GET, and its
 * callbacks fill squadPlayers with PlayerSummary objects, attach a fresh adapter and switch
 * between the progress and not-found views. The request URL reads static fields on TeamActivity
 * when the request is built, so those fields must be set before the delay runs out.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquadFragment extends Fragment {

    /**
     * The list is reused across responses and cleared before each parse, so repeated loads replace
     * its contents rather than adding to them.
     */
    List<PlayerSummary> squadPlayers = new ArrayList<PlayerSummary>();
    /**
     * Created lazily in loadSquad and kept, so repeated loads reuse one queue per fragment.
     */
    private RequestQueue requestQueue;
    private String decodedText;
    LinearLayout progressBar, notFoundView;
    RecyclerView recyclerView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The same call runs again inside the delayed task, so decode runs twice per onCreateView.
        decodeConfig();

        View rootView = inflater.inflate(R.layout.fragment_team_players, container, false);
        progressBar = (LinearLayout) rootView.findViewById(R.id.teamplayer_progressbar);
        notFoundView = (LinearLayout) rootView.findViewById(R.id.teamplayer_notfound);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.teamplayer_recycler);

        // A no-argument Handler binds to the calling thread's looper. onCreateView runs on the
        // main thread, so loadSquad runs there and can create views and start requests.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                decodeConfig();
                loadSquad();
            }
        }, 500);


        return rootView;
    }

    public void loadSquad() {

        // The fragment may be detached during the 500 ms delay, and Volley.newRequestQueue needs a
        // context, so nothing is sent when there is no activity.
        if(getActivity() != null) {

            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(getActivity());
            }

            // The series id and team key are both read from TeamActivity's static fields each time
            // the request is built.
            String squadUrl = "https://mapps.cricbuzz.com/cbzios/series/" + TeamActivity.teamSrsId + "/teams/" + TeamActivity.teamKey
                    + "/squads";

            JsonArrayRequest squadRequest = new JsonArrayRequest(Request.Method.GET, squadUrl, null,

                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {

                            try {

                                notFoundView.setVisibility(View.GONE);

                                // The list is cleared before parsing, so a retried load does not
                                // duplicate players.
                                squadPlayers.clear();

                                for (int i=0; i<response.length(); i++) {

                                    JSONObject playerObject = response.getJSONObject(i);

                                    PlayerSummary player = new PlayerSummary();
                                    player.setImageId(playerObject.getString("id"));
                                    player.setPlayerName(playerObject.getString("f_name"));
                                    // The role line joins two fields: a group "Batsman" with a
                                    // role "Captain" gives "Batsman (Captain)". A missing key
                                    // throws JSONException and sends control to the catch block.
                                    player.setPlayerRole(playerObject.getString("group") + " (" + playerObject.getString("role") + ")");

                                    squadPlayers.add(player);

                                }

                                // The response can arrive after detachment, so the adapter is only
                                // built while an activity exists. A new adapter and layout manager
                                // are set on every successful response.
                                if(getActivity() != null) {
                                    TeamPlayersAdapter adapter = new TeamPlayersAdapter(getActivity(), squadPlayers);
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }

                                if(response.length() == 0) {

                                    notFoundView.setVisibility(View.VISIBLE);

                                }

                                progressBar.setVisibility(View.GONE);
                                notFoundView.setVisibility(View.GONE);

                                // This later check decides the final state, because the GONE just
                                // above hides the not-found view. It ends visible only when the
                                // array is empty.
                                if(response.length() == 0) {

                                    notFoundView.setVisibility(View.VISIBLE);

                                }

                            } catch (JSONException e) {
                                // A parse failure hides the progress view and shows not-found. No
                                // adapter is set on this path, so entries parsed before the
                                // failure stay in squadPlayers but are not shown.
                                e.printStackTrace();
                                progressBar.setVisibility(View.GONE);
                                notFoundView.setVisibility(View.VISIBLE);
                            }
                        }
                    },

                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // A network or HTTP error ends the load the same way as an empty
                            // squad: progress hidden and not-found shown.
                            progressBar.setVisibility(View.GONE);
                            notFoundView.setVisibility(View.VISIBLE);

                        }
                    }
            );

            requestQueue.add(squadRequest);

        }

    }

    // Each group of three characters is a decimal key digit followed by two hex digits; the key is XORed with the hex value.
    public String decode(String errorString) {

        // Dashes only separate the groups. Once they are removed, the length must be a multiple of
        // three and each group's first character a decimal digit, or substring or parseInt throws.
        String startString = errorString.replace("-", "");

        // Reset on every call so the field holds only the latest result instead of appending to an
        // earlier one.
        decodedText = "";

        for(int i = 0; i <  startString.length(); i+=3) {

            decodedText += (char) (Integer.parseInt(startString.charAt(i) + "") ^ Integer.parseInt(startString.substring(i+1, i+3), 16));


        }

        return decodedText;
    }

    /**
     * Runs decode on a fixed string and leaves the result in decodedText, discarding the return
     * value.
     */
    public void decodeConfig() {

        decode("26a-672-470-272-774-339-42b-32c-26f-564-373-373-97a-52b-360-270-76e-162-361-376-17b-379-42a-360-966-36e-629-467-567-57f"
                + "-861-26d-675-629-97a-366-674-76e-663-87b-827");

    }

}
