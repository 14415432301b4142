/*
 * Shows one player's profile and rankings in a fragment. onCreateView inflates the layout, stores
 * every view in a field and then calls loadPlayerStats. loadPlayerStats sends one GET for the key
 * held in PlayerProfileActivity.playerKey through a Volley queue that is created on first use. Its
 * response listener copies the "info" and "rankings" parts of the JSON into those views. The
 * progress layout is hidden on success, on a JSON parse failure and on a network error, and
 * onDestroy stops the queue.
 */
package com.selravia.livescore.cricket;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds nothing but view references and the request queue; everything it shows comes from the one
 * JSON response.
 */
public class PlayerInfoFragment extends Fragment {

    /**
     * Profile views filled from the "info" object: date of birth, birth place, role and the two
     * style strings.
     */
    TextView born;
    TextView birthPlace;
    TextView role;
    TextView battingStyle;
    TextView bowlingStyle;

    /**
     * Current-rank views for batting in each format; these and the bowling and all-round ones show
     * "- -" when the response gives an empty "current" value.
     */
    TextView t20Batting;
    TextView odiBatting;
    TextView testBatting;

    /**
     * Trend views show the deviation with a "+" or "-" prefix, and only the "+" case also turns
     * the text green.
     */
    TextView testBattingDeviation;
    TextView odiBattingDeviation;
    TextView t20BattingDeviation;

    /**
     * Best views are written only when "best" is non-empty, as "Best: " plus the value; otherwise
     * they keep their layout text.
     */
    TextView testBattingBest;
    TextView odiBattingBest;
    TextView t20BattingBest;

    TextView t20Bowling;
    TextView odiBowling;
    TextView testBowling;

    TextView testBowlingDeviation;
    TextView odiBowlingDeviation;
    TextView t20BowlingDeviation;

    TextView testBowlingBest;
    TextView odiBowlingBest;
    TextView t20BowlingBest;

    TextView t20Allround;
    TextView odiAllround;
    TextView testAllround;

    TextView testAllroundDeviation;
    TextView odiAllroundDeviation;
    TextView t20AllroundDeviation;

    TextView testAllroundBest;
    TextView odiAllroundBest;
    TextView t20AllroundBest;

    /**
     * profileDesc receives the HTML-rendered "bio", and teamsDesc receives the joined "teams"
     * list.
     */
    TextView profileDesc;
    TextView teamsDesc;

    /**
     * Loading indicator over the content; every exit of the request hides it.
     */
    LinearLayout progressBar;

    /**
     * Null until loadPlayerStats first creates it; stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View v = inflater.inflate(R.layout.fragment_player_info, container, false);
        progressBar = (LinearLayout) v.findViewById(R.id.p_progressbar);

        born = (TextView) v.findViewById(R.id.p_born);
        birthPlace = (TextView) v.findViewById(R.id.p_birthp);
        role = (TextView) v.findViewById(R.id.p_role);
        battingStyle = (TextView) v.findViewById(R.id.p_batting);
        bowlingStyle = (TextView) v.findViewById(R.id.p_bowling);

        testBatting = (TextView) v.findViewById(R.id.bat_test);
        testBattingDeviation = (TextView) v.findViewById(R.id.bat_test_deviation);
        testBattingBest = (TextView) v.findViewById(R.id.bat_test_best);

        odiBatting = (TextView) v.findViewById(R.id.bat_odi);
        odiBattingDeviation = (TextView) v.findViewById(R.id.bat_odi_deviation);
        odiBattingBest = (TextView) v.findViewById(R.id.bat_odi_best);

        t20Batting = (TextView) v.findViewById(R.id.bat_t20);
        t20BattingDeviation = (TextView) v.findViewById(R.id.bat_t20_deviation);
        t20BattingBest = (TextView) v.findViewById(R.id.bat_t20_best);

        testBowling = (TextView) v.findViewById(R.id.bowl_test);
        testBowlingDeviation = (TextView) v.findViewById(R.id.bowl_test_deviation);
        testBowlingBest = (TextView) v.findViewById(R.id.bowl_test_best);

        odiBowling = (TextView) v.findViewById(R.id.bowl_odi);
        odiBowlingDeviation = (TextView) v.findViewById(R.id.bowl_odi_deviation);
        odiBowlingBest = (TextView) v.findViewById(R.id.bowl_odi_best);

        t20Bowling = (TextView) v.findViewById(R.id.bowl_t20);
        t20BowlingDeviation = (TextView) v.findViewById(R.id.bowl_t20_deviation);
        t20BowlingBest = (TextView) v.findViewById(R.id.bowl_t20_best);

        testAllround = (TextView) v.findViewById(R.id.all_test);
        testAllroundDeviation = (TextView) v.findViewById(R.id.all_test_deviation);
        testAllroundBest = (TextView) v.findViewById(R.id.all_test_best);

        odiAllround = (TextView) v.findViewById(R.id.all_odi);
        odiAllroundDeviation = (TextView) v.findViewById(R.id.all_odi_deviation);
        odiAllroundBest = (TextView) v.findViewById(R.id.all_odi_best);

        t20Allround = (TextView) v.findViewById(R.id.all_t20);
        t20AllroundDeviation = (TextView) v.findViewById(R.id.all_t20_deviation);
        t20AllroundBest = (TextView) v.findViewById(R.id.all_t20_best);

        profileDesc = (TextView) v.findViewById(R.id.profile_dec);
        teamsDesc = (TextView) v.findViewById(R.id.teams_dec);

        // Starts a request each time the view is created. The response is posted to the main
        // thread, so it is handled only after this method has returned and every field above is
        // set.
        loadPlayerStats();
        return v;
    }

    /**
     * Fetches the player's stats and fills the views. The JSON response is delivered on the main
     * thread, so the views can be set directly. Any missing key or wrong type throws
     * JSONException. That skips every step after it; the catch hides the progress bar.
     */
    public void loadPlayerStats() {

        // The player key is read from a static field when this runs, so PlayerProfileActivity must
        // set it before this view is created; the key is appended to the path without encoding.
        String url = "https://mapps.cricbuzz.com/cricbuzz-android/stats/player/" + PlayerProfileActivity.playerKey;

        // Reuses one queue across calls; getActivity() is non-null here because this is called
        // from onCreateView.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this.getActivity());

        // A null body with GET sends no request body. The listener receives the parsed JSONObject,
        // and the error listener receives network failures and responses that do not parse as
        // JSON.
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("RESPONCE", "onResponse: " + response);

                        try {
                            // Without "info" the profile views keep their layout text. Inside this
                            // block every key read is required, and a missing one jumps to the
                            // catch.
                            if (response.has("info")) {
                                JSONObject infoObject = response.getJSONObject("info");

                                born.setText(infoObject.getString("DoB"));
                                birthPlace.setText(infoObject.getString("birth_place"));
                                role.setText(infoObject.getString("role"));

                                // "style" is a nested object holding the batting and bowling style
                                // strings.
                                JSONObject styleObject = infoObject.getJSONObject("style");
                                battingStyle.setText(styleObject.getString("bat"));
                                bowlingStyle.setText(styleObject.getString("bowl"));

                                JSONArray teams = infoObject.getJSONArray("teams");
                                StringBuilder builder = new StringBuilder();

                                // Each team name is followed by ", ", so ["A", "B"] gives "A, B,
                                // "; an empty array sets teamsDesc to empty text.
                                for (int i = 0; i < teams.length();  i++)
                                {
                                    builder.append(teams.getString(i)).append(", ");
                                }

                                teamsDesc.setText(builder);
                            }

                            // Rankings are read in a fixed order, batting then bowling then
                            // all-round, each as test, odi, t20. A missing key at any point leaves
                            // every later view unfilled, including the bio.
                            if (response.has("rankings"))
                            {
                                JSONObject rankingsObject = response.getJSONObject("rankings");

                                JSONObject battingObject = rankingsObject.getJSONObject("batting");

                                JSONObject batTestObject = battingObject.getJSONObject("test");

                                // Each of the nine blocks follows the same rule: an empty
                                // "current" shows "- -", otherwise the value itself, so "12" shows
                                // "12".
                                String testCurrent = batTestObject.getString("current");
                                if(testCurrent.length() > 0)
                                    testBatting.setText(testCurrent);
                                else
                                    testBatting.setText("- -");


                                // Trend "Up" with deviation "3" shows "+3" in green. "Down" shows
                                // "-3" in the view's current color. Any other trend, such as an
                                // empty one, leaves the deviation view untouched.
                                if (batTestObject.getString("trend").equals("Up")) {
                                    testBattingDeviation.setText("+" + batTestObject.getString("deviation"));
                                    testBattingDeviation.setTextColor(Color.parseColor("#39ac39"));
                                }
                                else if (batTestObject.getString("trend").equals("Down"))
                                    testBattingDeviation.setText("-" + batTestObject.getString("deviation"));

                                // An empty "best" leaves the view's layout text; otherwise it
                                // reads, for example, "Best: 1".
                                if(batTestObject.getString("best").length() > 0)
                                testBattingBest.setText("Best: " + batTestObject.getString("best"));


                                JSONObject batOdiObject = battingObject.getJSONObject("odi");
                                // Same rules as the test block; odiCurrent is reassigned below for
                                // the bowling and all-round odi values.
                                String odiCurrent = batOdiObject.getString("current");

                                if(odiCurrent.length() > 0)
                                    odiBatting.setText(odiCurrent);
                                else
                                    odiBatting.setText("- -");

                                if (batOdiObject.getString("trend").equals("Up")) {
                                    odiBattingDeviation.setText("+" + batOdiObject.getString("deviation"));
                                    odiBattingDeviation.setTextColor(Color.parseColor("#39ac39"));
                                }
                                else if (batOdiObject.getString("trend").equals("Down"))
                                    odiBattingDeviation.setText("-" + batOdiObject.getString("deviation"));

                                if(batOdiObject.getString("best").length() > 0)
                                    odiBattingBest.setText("Best: " + batOdiObject.getString("best"));

                                JSONObject batT20Object = battingObject.getJSONObject("t20");
                                String t20Current = batT20Object.getString("current");

                                if(t20Current.length() > 0)
                                    t20Batting.setText(t20Current);
                                else
                                    t20Batting.setText("- -");


                                if (batT20Object.getString("trend").equals("Up")) {
                                    t20BattingDeviation.setText("+" + batT20Object.getString("deviation"));
                                    t20BattingDeviation.setTextColor(Color.parseColor("#39ac39"));
                                }
                                else if (batT20Object.getString("trend").equals("Down"))
                                    t20BattingDeviation.setText("-" + batT20Object.getString("deviation"));

                                if(batT20Object.getString("best").length() > 0)
                                    t20BattingBest.setText("Best: " + batT20Object.getString("best"));


                                // Bowling rankings; the string variables from batting are
                                // overwritten here, not redeclared.
                                JSONObject bowlingObject = rankingsObject.getJSONObject("bowling");

                                JSONObject bowTestObject = bowlingObject.getJSONObject("test");

                                testCurrent = bowTestObject.getString("current");
                                if(testCurrent.length() > 0)
                                    testBowling.setText(testCurrent);
                                else
                                    testBowling.setText("- -");


                                if (bowTestObject.getString("trend").equals("Up")) {
                                    testBowlingDeviation.setText("+" + bowTestObject.getString("deviation"));
                                    testBowlingDeviation.setTextColor(Color.parseColor("#39ac39"));
                                }
                                else if (bowTestObject.getString("trend").equals("Down"))
                                    testBowlingDeviation.setText("-" + bowTestObject.getString("deviation"));

                                if(bowTestObject.getString("best").length() > 0)
                                    testBowlingBest.setText("Best: " + bowTestObject.getString("best"));


                                JSONObject bowOdiObject = bowlingObject.getJSONObject("odi");
                                odiCurrent = bowOdiObject.getString("current");

                                if(odiCurrent.length() > 0)
                                    odiBowling.setText(odiCurrent);
                                else
                                    odiBowling.setText("- -");

                                if (bowOdiObject.getString("trend").equals("Up")) {
                                    odiBowlingDeviation.setText("+" + bowOdiObject.getString("deviation"));
                                    odiBowlingDeviation.setTextColor(Color.parseColor("#39ac39"));
                                }
                                else if (bowOdiObject.getString("trend").equals("Down"))
                                    odiBowlingDeviation.setText("-" + bowOdiObject.getString("deviation"));

                                if(bowOdiObject.getString("best").length() > 0)
                                    odiBowlingBest.setText("Best: " + bowOdiObject.getString("best"));

                                JSONObject bowT20Object = bowlingObject.getJSONObject("t20");

                                // This block reads "current" twice instead of keeping it in a
                                // variable; the shown text follows the same rule as the other
                                // blocks.
                                if(bowT20Object.getString("current").length() > 0)
                                    t20Bowling.setText(bowT20Object.getString("current"));
                                else
                                    t20Bowling.setText("- -");


                                if (bowT20Object.getString("trend").equals("Up")) {
                                    t20BowlingDeviation.setText("+" + bowT20Object.getString("deviation"));
                                    t20BowlingDeviation.setTextColor(Color.parseColor("#39ac39"));
                                }
                                else if (bowT20Object.getString("trend").equals("Down"))
                                    t20BowlingDeviation.setText("-" + bowT20Object.getString("deviation"));

                                if(bowT20Object.getString("best").length() > 0)
                                    t20BowlingBest.setText("Best: " + bowT20Object.getString("best"));

                                // All-round rankings, the last group before the bio.
                                JSONObject allroundObject = rankingsObject.getJSONObject("allround");

                                JSONObject allrTestObject = allroundObject.getJSONObject("test");

                                testCurrent = allrTestObject.getString("current");
                                if(testCurrent.length() > 0)
                                    testAllround.setText(testCurrent);
                                else
                                    testAllround.setText("- -");


                                if (allrTestObject.getString("trend").equals("Up")) {
                                    testAllroundDeviation.setText("+" + allrTestObject.getString("deviation"));
                                    testAllroundDeviation.setTextColor(Color.parseColor("#39ac39"));
                                }
                                else if (allrTestObject.getString("trend").equals("Down"))
                                    testAllroundDeviation.setText("-" + allrTestObject.getString("deviation"));

                                if(allrTestObject.getString("best").length() > 0)
                                    testAllroundBest.setText("Best: " + allrTestObject.getString("best"));


                                JSONObject allrOdiObject = allroundObject.getJSONObject("odi");
                                odiCurrent = allrOdiObject.getString("current");

                                if(odiCurrent.length() > 0)
                                    odiAllround.setText(odiCurrent);
                                else
                                    odiAllround.setText("- -");


                                if (allrOdiObject.getString("trend").equals("Up")) {
                                    odiAllroundDeviation.setText("+" + allrOdiObject.getString("deviation"));
                                    odiAllroundDeviation.setTextColor(Color.parseColor("#39ac39"));
                                }
                                else if (allrOdiObject.getString("trend").equals("Down"))
                                    odiAllroundDeviation.setText("-" + allrOdiObject.getString("deviation"));

                                if(allrOdiObject.getString("best").length() > 0)
                                    odiAllroundBest.setText("Best: " + allrOdiObject.getString("best"));


                                JSONObject allrT20Object = allroundObject.getJSONObject("t20");

                                t20Current = allrT20Object.getString("current");
                                if(t20Current.length() > 0)
                                    t20Allround.setText(t20Current);
                                else
                                    t20Allround.setText("- -");


                                if (allrT20Object.getString("trend").equals("Up")) {
                                    t20AllroundDeviation.setText("+" + allrT20Object.getString("deviation"));
                                    t20AllroundDeviation.setTextColor(Color.parseColor("#39ac39"));
                                }
                                else if (allrT20Object.getString("trend").equals("Down"))
                                    t20AllroundDeviation.setText("-" + allrT20Object.getString("deviation"));

                                if(allrT20Object.getString("best").length() > 0)
                                    t20AllroundBest.setText("Best: " + allrT20Object.getString("best"));

                               // "bio" is read from the top level of the response, not from
                               // "rankings", yet it is set only when "rankings" exists.
                               // Html.fromHtml turns its markup into styled text.
                               profileDesc.setText(Html.fromHtml(response.getString("bio")));
                            }

                            // hide the loading indicator shortly after the views are filled
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The Handler was built on the main thread inside onResponse,
                                    // so this runs there 500 ms later. When both "info" and
                                    // "rankings" are absent, hiding the indicator is the only
                                    // visible change.
                                    progressBar.setVisibility(View.GONE);
                                }
                            }, 500);
                        } catch (JSONException e) {
                            // Views filled before the failing key keep their new text; nothing is
                            // reset.
                            e.printStackTrace();
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            // On a network or parse error no view is filled, so each keeps its layout text.
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // Volley runs the request off the main thread and posts the listener calls back to it.
        requestQueue.add(objectRequest);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stop() halts the queue's dispatcher threads. The null check covers a fragment destroyed
        // before its view was created.
        if (requestQueue != null) requestQueue.stop();
    }
}
