/*
 * Shows a pull-to-refresh list of news stories above a banner ad. onCreateView wires the views
 * and, 500 ms later, decodes the news address and fetches it; a swipe repeats the same two steps.
 * Each response clears the shared news list and refills it from the "stories" array. The progress,
 * not-found and refresh indicators are updated on success, on parse failure and on network error
 * alike.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.android.volley.toolbox.JsonObjectRequest;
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

public class NewsFragment extends Fragment {

    RecyclerView newsRecycler;
    /**
     * Shared with newsAdapter, which reads it by reference.
     */
    List<NewsStory> news=new ArrayList<>();
    NewsAdapter newsAdapter;
    /**
     * Null until initUrl runs decodeNewsUrl.
     */
    String newsUrl;
    private RequestQueue newsQueue;
    LinearLayout progressBar, bannerContainer, notFoundView;
    AdView adView;
    SwipeRefreshLayout swipeRefresh;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_news, container, false);
        bannerContainer = (LinearLayout)view.findViewById(R.id.banner_container_news);
        loadBanner();
        // Must run before loadNews, which reads newsUrl.
        initUrl();
        newsRecycler=(RecyclerView)view.findViewById(R.id.news_recycler);
        progressBar =(LinearLayout)view.findViewById(R.id.news_progressbar);
        notFoundView=(LinearLayout)view.findViewById(R.id.news_notfound);
        swipeRefresh=(SwipeRefreshLayout)view.findViewById(R.id.swiperefresh_news);
        swipeRefresh.setColorSchemeResources(R.color.colorAccent);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Re-decodes before each swipe load, as the first load does.
                initUrl();
                loadNews();
            }
        });
        if(getActivity()!=null){
            newsAdapter=new NewsAdapter(getActivity(), news);
            LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            newsRecycler.setLayoutManager(layoutManager);
            newsRecycler.setAdapter(newsAdapter);
        }

        // The first load waits 500 ms after the view is built; loadNews does nothing if the
        // activity is gone by then.
        Handler handler=new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initUrl();
                loadNews();
            }
        }, 500);



        return view;
    }

    public void initUrl(){
        decodeNewsUrl("169-672-672-777-172-73d-827-728-568-968-777-979-675-826-665-270-56c-162-567-277-47e-872-42a-261-26d-36e-42b-665-476-46d-566-96b-376-379-67c-72a-263-36d-460-87a-56a-66f-763-22d-967-267-671-675-728-66f-866-86c-267-179-629");
    }

    /**
     * Queues one GET per call; the newest response to arrive replaces the whole list.
     */
    public void loadNews(){
        String url=newsUrl;
        if(getActivity()!=null){
            if(newsQueue==null){
                newsQueue= Volley.newRequestQueue(getActivity());
            }
            final JsonObjectRequest jsonObjectRequest=new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        notFoundView.setVisibility(View.GONE);
                        news.clear();
                        // Clearing before parsing means a JSONException leaves an empty list with
                        // the not-found view shown.
                        newsAdapter.notifyDataSetChanged();
                        // A response without "stories" throws here and ends up in the same state
                        // as a network failure.
                        JSONArray newsArray=response.getJSONArray("stories");
                        for(int i=0;i<newsArray.length();i++){
                            JSONObject storyObject=newsArray.getJSONObject(i);
                            NewsStory story = new NewsStory();
                            // Missing id, hline or intro fields leave the story's value unset
                            // instead of failing the whole response.
                            if(storyObject.has("id")){
                                story.setId(storyObject.getString("id"));
                            }
                            if(storyObject.has("hline")){
                                story.setHeadline(storyObject.getString("hline"));
                            }
                            if(storyObject.has("intro")){
                                story.setIntro(storyObject.getString("intro"));
                            }
                            // has() is true for a key holding an explicit null, so isNull is also
                            // checked before getJSONObject; a story without a usable image keeps
                            // no path, and the adapter's loader drawable shows instead.
                            if(storyObject.has("ximg") && !storyObject.isNull("ximg")){
                                JSONObject imageObject = storyObject.getJSONObject("ximg");
                                if(imageObject.has("ipath") && !imageObject.isNull("ipath")){
                                    story.setImagePath(imageObject.getString("ipath"));
                                }
                            }
                            news.add(story);
                            newsAdapter.notifyDataSetChanged();
                        }
                        progressBar.setVisibility(View.GONE);
                        notFoundView.setVisibility(View.GONE);
                        // The refresh spinner is stopped here and on error.
                        swipeRefresh.setRefreshing(false);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        notFoundView.setVisibility(View.VISIBLE);
                        swipeRefresh.setRefreshing(false);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    progressBar.setVisibility(View.GONE);
                    notFoundView.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);
                }
            });
            newsQueue.add(jsonObjectRequest);
        }
    }

    // Each group of three digits is a decimal key digit followed by a hex byte; their XOR gives one character.
    public String decodeNewsUrl(String url) {
        String fin = url.replace("-", "");
        // Reset so repeated swipes rebuild the address instead of appending to the old one.
        newsUrl = "";
        for (int cc = 0; cc < fin.length(); cc = cc + 3) {
            String g = fin.substring(cc + 1, cc + 3);
            newsUrl += (char) (Integer.parseInt(g, 16) ^ Integer.parseInt(String.valueOf(fin.charAt(cc))));
        }
        return newsUrl;
    }


    public void loadBanner() {

        String bannerPlacementId = getResources().getString(R.string.banner1);

        adView = new AdView(getActivity(), bannerPlacementId, AdSize.BANNER_HEIGHT_50);

        // Add the ad view to the banner container
        bannerContainer.addView(adView);

        // Every callback is empty, so nothing reacts to a load error and the container keeps an
        // empty ad view.
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };

        adView.setAdListener(adListener);
        adView.loadAd();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // adView is created by loadBanner in onCreateView, so it exists whenever a view was
        // created.
        adView.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no load ever ran, for example when the activity was gone at the first load.
        if (newsQueue != null) newsQueue.stop();
    }
}
