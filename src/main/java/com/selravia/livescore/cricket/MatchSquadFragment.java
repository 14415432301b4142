/*
 * Shows the two squads of the current match as a list, one team at a time, with a banner ad above
 * it. onCreateView wires the layout and the two toggle buttons, then after 500 ms calls initUrls,
 * which sets baseUrl through decode, and fetchSquad, which sends a GET for baseUrl plus
 * LiveActivity.matchId on a Volley queue created on first use. The response handler rebuilds the
 * shared players list for selectedTeam, squad first and then bench, and binds a new SquadAdapter
 * that is given the squad count as benchStart. Each team button sets selectedTeam before fetching,
 * so the handler builds whichever team was chosen last at the moment the response arrives. The
 * banner is destroyed with the view and the queue is stopped with the fragment.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchSquadFragment extends Fragment
{
    RecyclerView recycler;
    /**
     * Scratch fields reused by the parse loops: each pass replaces currentPlayer with a new Player
     * before filling it and adding it to the list, and currentPlayerId is only assigned in the
     * team 1 squad loop.
     */
    Player currentPlayer;
    String currentPlayerId;
    String baseUrl;
    LinearLayout notFoundView;
    LinearLayout bannerContainer;
    AdView adView;
    Button team1Button, team2Button;
    /**
     * Either 1 or 2; it decides which team's players the response handler builds, while both
     * buttons still get their labels from every response.
     */
    int selectedTeam;
    /**
     * Number of main squad entries for the selected team, taken from the last parse that reached
     * the players array, and passed to the adapter as benchStart.
     */
    int squadSize;
    LinearLayout progressBar;
    LinearLayout teamProgressBar;
    /**
     * A single list kept for the fragment's life, cleared on every response that reaches the
     * handler and handed to each new adapter.
     */
    List<Player> players = new ArrayList<>();
    /**
     * Created on the first fetch that has an activity, reused by every later fetch, and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reset on every view creation, so the first load and any recreated view build team 1.
        selectedTeam = 1;
        View rootView = inflater.inflate(R.layout.fragment_live_squad, container, false);
        bannerContainer = rootView.findViewById(R.id.banner_container_squad);
        // bannerContainer must be assigned on the line above, because loadBannerAd adds the AdView
        // into it.
        loadBannerAd();
        initUrls();
        recycler = rootView.findViewById(R.id.squad_recycler);
        team1Button = rootView.findViewById(R.id.squad_team1_btn);
        team2Button = rootView.findViewById(R.id.squad_team2_btn);
        progressBar = rootView.findViewById(R.id.live_squad_progressbar);
        notFoundView = rootView.findViewById(R.id.live_squad_notfound);
        teamProgressBar = rootView.findViewById(R.id.live_squad_progressbar2);
        // Each listener restyles both buttons as an active and inactive pair, shows the smaller
        // team spinner instead of the main one, and fetches the whole match again; only
        // selectedTeam changes what gets parsed.
        team1Button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                selectedTeam = 1;
                team1Button.setTextColor(getResources().getColor(R.color.white));
                team2Button.setTextColor(getResources().getColor(R.color.textcolor));
                team1Button.setBackgroundResource(R.drawable.left_active_btn);
                team2Button.setBackgroundResource(R.drawable.right_deactive_btn);
                // fetchSquad's success handler hides this spinner 500 ms after the response, and
                // its error paths hide it at once.
                teamProgressBar.setVisibility(View.VISIBLE);
                fetchSquad();
            }
        });
        team2Button.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                selectedTeam = 2;
                team1Button.setTextColor(getResources().getColor(R.color.textcolor));
                team2Button.setTextColor(getResources().getColor(R.color.white));
                team1Button.setBackgroundResource(R.drawable.left_deactive_btn);
                team2Button.setBackgroundResource(R.drawable.right_active_button);
                teamProgressBar.setVisibility(View.VISIBLE);
                fetchSquad();
            }
        });
        // The first load is delayed by 500 ms. initUrls runs again just before fetchSquad, so
        // baseUrl is always set for this request.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                initUrls();
                fetchSquad();
            }
        }, 500L);
        return rootView;
    }


    /**
     * decode assigns baseUrl itself and also returns the result, which is ignored here.
     */
    public void initUrls()
    {
        decode("56d-571-470-272-477-43e-728-629-76a-869-171-777-576-42a-261-674-66f-764-260-570-379-57f-729-566-669-568-52a-764-476-26b-261-361-87d-57f-47e-429-564-46a-266-674-36c-76e-86c-827-26f-766-175-665-860-52a");
    }



    public void fetchSquad()
    {
        // baseUrl must already have been set by initUrls. Both team buttons call fetchSquad
        // directly and rely on an earlier initUrls call having done this. The match id is
        // appended with no separator.
        String url = baseUrl + LiveActivity.matchId;
        // Without an attached activity no queue can be built, so no request is sent and any
        // spinner that is showing stays visible.
        if (getActivity() != null)
        {
            if (requestQueue == null)
                requestQueue = Volley.newRequestQueue(getActivity());
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response)
                        {
                            Log.e("trace", response);
                            try
                            {
                                // Clearing before parsing keeps a team switch or a repeat fetch
                                // from mixing the old and new players; the shown adapter is told.
                                notFoundView.setVisibility(View.GONE);
                                players.clear();
                                if (recycler.getAdapter() != null) recycler.getAdapter().notifyDataSetChanged();
                                // A body that is not a JSON object throws here and goes to the
                                // catch, with the list already cleared.
                                JSONObject jsonObject = new JSONObject(response);
                                // Team 1's "s_name" labels its button on every response, whichever
                                // team is selected; a missing "id", "name" or "s_name" throws and
                                // goes to the catch.
                                if (jsonObject.has("team1"))
                                {
                                    JSONObject team1Object = jsonObject.getJSONObject("team1");
                                    String team1Key = team1Object.getString("id");
                                    String team1Title = team1Object.getString("name");
                                    team1Button.setText(team1Object.getString("s_name"));
                                    // Players are built only for the selected team and only when
                                    // the top level has a "players" array of full records; the
                                    // team object supplies only the ids, in "squad" and
                                    // "squad_bench".
                                    if (selectedTeam == 1)
                                    {
                                        if (jsonObject.has("players"))
                                        {
                                            JSONArray playerArray = jsonObject.getJSONArray("players");
                                            JSONArray team1PlayerArray = team1Object.getJSONArray("squad");
                                            JSONArray team1BenchArray = team1Object.getJSONArray("squad_bench");
                                            // For example, 11 squad ids and 4 bench ids give a
                                            // list of 15 entries and benchStart 11, so indexes 0
                                            // to 10 are squad and 11 to 14 are bench.
                                            squadSize = team1PlayerArray.length();
                                            for (int i = 0; i < team1PlayerArray.length(); i++)
                                            {
                                                currentPlayer = new Player();
                                                currentPlayerId = team1PlayerArray.getString(i);
                                                // Every player record is scanned for each id, and
                                                // the scan does not stop at a match, so when two
                                                // records share an id the later one wins; an id with
                                                // no matching record still adds an empty Player.
                                                for (int j = 0; j < playerArray.length(); j++)
                                                {
                                                    JSONObject player = playerArray.getJSONObject(j);
                                                    if (player.getString("id").equals(currentPlayerId))
                                                    {
                                                        currentPlayer.setName(player.getString("f_name"));
                                                        currentPlayer.setKey(player.getString("id"));
                                                        // The role text is the speciality alone, or the
                                                        // speciality, a space and the role when "role"
                                                        // exists; "speciality" is required, and a record
                                                        // without it throws.
                                                        if (player.has("role"))
                                                            currentPlayer.setRole(player.getString("speciality") + " " + player.getString("role"));
                                                        else
                                                            currentPlayer.setRole(player.getString("speciality"));
                                                    }
                                                }

                                                players.add(currentPlayer);
                                            }

                                            // The bench loop runs after the squad loop, so bench
                                            // entries start at index squadSize.
                                            for (int s = 0; s < team1BenchArray.length(); s++)
                                            {
                                                currentPlayer = new Player();
                                                String playerId = team1BenchArray.getString(s);
                                                for (int k = 0; k < playerArray.length(); k++)
                                                {
                                                    JSONObject player = playerArray.getJSONObject(k);
                                                    if (player.getString("id").equals(playerId))
                                                    {
                                                        currentPlayer.setName(player.getString("f_name"));
                                                        currentPlayer.setKey(player.getString("id"));
                                                        if (player.has("role"))
                                                            currentPlayer.setRole(player.getString("speciality") + " " + player.getString("role"));
                                                        else
                                                            currentPlayer.setRole(player.getString("speciality"));
                                                    }
                                                }

                                                players.add(currentPlayer);
                                            }

                                        }
                                    }
                                }
                                // Team 2's button label is set here too, and its "squad" and
                                // "squad_bench" arrays are read even when team 1 is selected, so a
                                // team2 object lacking them throws and sends the response to the
                                // catch.
                                if (jsonObject.has("team2"))
                                {
                                    JSONObject team2Object = jsonObject.getJSONObject("team2");
                                    String team2Key = team2Object.getString("id");
                                    String team2Title = team2Object.getString("name");
                                    team2Button.setText(team2Object.getString("s_name"));
                                    JSONArray team2PlayerArray = team2Object.getJSONArray("squad");
                                    JSONArray team2BenchArray = team2Object.getJSONArray("squad_bench");
                                    if (selectedTeam == 2)
                                    {
                                        if (jsonObject.has("players"))
                                        {
                                            JSONArray playerArray = jsonObject.getJSONArray("players");
                                            // Same layout as team 1: the squad count marks where
                                            // the bench entries that follow begin.
                                            squadSize = team2PlayerArray.length();
                                            for (int i = 0; i < team2PlayerArray.length(); i++)
                                            {
                                                currentPlayer = new Player();
                                                String playerId = team2PlayerArray.getString(i);
                                                for (int j = 0; j < playerArray.length(); j++)
                                                {
                                                    JSONObject player = playerArray.getJSONObject(j);
                                                    // As for team 1, the last record with a matching id
                                                    // fills the Player, and an id with no record leaves
                                                    // it empty.
                                                    if (player.getString("id").equals(playerId))
                                                    {
                                                        currentPlayer.setName(player.getString("f_name"));
                                                        currentPlayer.setKey(player.getString("id"));
                                                        if (player.has("role"))
                                                            currentPlayer.setRole(player.getString("speciality") + " " + player.getString("role"));
                                                        else
                                                            currentPlayer.setRole(player.getString("speciality"));
                                                    }
                                                }

                                                players.add(currentPlayer);
                                            }

                                            // Bench entries are appended after the team 2 squad,
                                            // starting at index squadSize.
                                            for (int l = 0; l < team2BenchArray.length(); l++)
                                            {
                                                currentPlayer = new Player();
                                                String playerId = team2BenchArray.getString(l);
                                                for (int k = 0; k < playerArray.length(); k++)
                                                {
                                                    JSONObject player = playerArray.getJSONObject(k);
                                                    if (player.getString("id").equals(playerId))
                                                    {
                                                        currentPlayer.setName(player.getString("f_name"));
                                                        currentPlayer.setKey(player.getString("id"));
                                                        if (player.has("role"))
                                                            currentPlayer.setRole(player.getString("speciality") + " " + player.getString("role"));
                                                        else
                                                            currentPlayer.setRole(player.getString("speciality"));
                                                    }
                                                }

                                                players.add(currentPlayer);
                                            }

                                        }
                                    }
                                }
                                // When getActivity() is null the list is not rebound, but both
                                // spinners are still hidden below.
                                if (getActivity() != null)
                                {
                                    // Every response builds a new adapter and layout manager over
                                    // the same players list instead of updating the one already
                                    // shown.
                                    SquadAdapter adapter = new SquadAdapter(getActivity(), players);
                                    // If this response skipped the player-building branch, for
                                    // example because it had no "players", squadSize still holds
                                    // the count from an earlier parse.
                                    adapter.benchStart = squadSize;
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                                    recycler.setLayoutManager(layoutManager);
                                    recycler.setAdapter(adapter);
                                    adapter.notifyDataSetChanged();
                                }
                                // The main spinner hides at once; the team spinner stays for 500
                                // ms more.
                                progressBar.setVisibility(View.GONE);
                                new Handler().postDelayed(new Runnable()
                                {
                                    public void run()
                                    {
                                        teamProgressBar.setVisibility(View.GONE);
                                    }
                                }, 500L);

                            }
                            catch (JSONException e)
                            {
                                // Any players added before the failing field stay in the shared
                                // list, which an adapter from an earlier response may still be
                                // showing.
                                e.printStackTrace();
                                // On a parse error both spinners are hidden at once.
                                progressBar.setVisibility(View.GONE);
                                teamProgressBar.setVisibility(View.GONE);
                                notFoundView.setVisibility(View.VISIBLE);
                            }
                        }
                    },
                    new Response.ErrorListener()
                    {
                        @Override
                        public void onErrorResponse(VolleyError error)
                        {
                            // A network error also hides both spinners.
                            progressBar.setVisibility(View.GONE);
                            // No retry is scheduled here; tapping either team button sends a new
                            // request.
                            teamProgressBar.setVisibility(View.GONE);
                            notFoundView.setVisibility(View.VISIBLE);
                        }
                    });

            requestQueue.add(stringRequest);
        }
    }


    // Each group of three characters is a decimal key digit followed by two hex digits; the hex value XOR the key is one output char.
    public String decode(String encodedStr)
    {
        // Dashes are only separators and are removed first, so the remaining length must be a
        // multiple of three, and the first character of each group must be a decimal digit or
        // parseInt throws NumberFormatException.
        String str = encodedStr.replace("-", "");
        // baseUrl is rebuilt from empty on every call rather than appended to, so repeated
        // initUrls calls leave the same value.
        baseUrl = "";
        for (int i = 0; i < str.length(); i += 3)
        {
            String hexStr = str.substring(i + 1, i + 3);
            int code = Integer.parseInt(hexStr, 16);
            int char1 = Integer.parseInt(String.valueOf(str.charAt(i)));
            // For example, a group "142" gives hex 0x42 = 66 and key 1, and 66 XOR 1 = 67 becomes
            // the output char code.
            baseUrl += (char) (code ^ char1);
        }
        return baseUrl;
    }



    /**
     * Builds a banner 50 dp high for the placement id in string resource banner1, adds it to
     * bannerContainer and starts loading it; the listener's callbacks do nothing, so ad errors are
     * not handled here.
     */
    public void loadBannerAd()
    {
        // When getActivity() is null no banner is created, so adView stays null.
        if (getActivity() != null)
        {
            String bannerPlacementId = getResources().getString(R.string.banner1);
            adView = new AdView(getActivity(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);
            bannerContainer.addView(adView);
            adView.setAdListener(new AdListener()
            {
                @Override
                public void onError(Ad ad, AdError adError)
                {

                }

                @Override
                public void onAdLoaded(Ad ad)
                {

                }

                @Override
                public void onAdClicked(Ad ad)
                {

                }

                @Override
                public void onLoggingImpression(Ad ad)
                {

                }
            });
            adView.loadAd();
        }
    }

    @Override
    public void onDestroyView()
    {
        // onCreateView builds a new banner each time the view is created, so each one is destroyed
        // together with its view.
        if (adView != null) adView.destroy();
        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        // The queue lives with the fragment rather than with the view, so a response can still
        // reach the handlers between onDestroyView and this call.
        if (requestQueue != null) requestQueue.stop();
        super.onDestroy();
    }
}
