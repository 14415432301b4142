/*
 * Shows a single news story. onCreate reads the wanted story id from the launch intent, binds the
 * views and sends one GET for the news feed. When the reply arrives the spinner is hidden and the
 * stories array is scanned for entries whose id equals the wanted one. Each matching entry fills
 * the headline, intro and picture. A failed request only hides the spinner and leaves the views
 * empty.
 */
package com.selravia.livescore.cricket;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One story: its picture, headline and intro, found by the "newsid" extra in the stories feed
 * that the news tab reads.
 */
public class NewsActivity extends AppCompatActivity {
    ImageView picture;
    TextView headline, intro;
    ProgressBar progressBar;
    String newsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        newsId = getIntent().getStringExtra("newsid");
        picture = (ImageView) findViewById(R.id.news_image);
        headline = (TextView) findViewById(R.id.news_title);
        intro = (TextView) findViewById(R.id.news_intro);
        progressBar = (ProgressBar) findViewById(R.id.news_progress);

        ImageView backButton = (ImageView) findViewById(R.id.news_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadStory();
    }

    public void loadStory() {
        // The feed is read through the news tab's own address.
        NewsFragment feed = new NewsFragment();
        // initUrl must run first so that newsUrl is set before the next line reads it.
        feed.initUrl();
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, feed.newsUrl, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The spinner is hidden before parsing, so it also goes away when the reply has no
                // stories array.
                progressBar.setVisibility(View.GONE);
                try {
                    JSONArray stories = response.getJSONArray("stories");
                    // The loop does not stop at the first hit, so when two stories share the id,
                    // the later one's text and picture are what stay.
                    for (int i = 0; i < stories.length(); i++) {
                        JSONObject story = stories.getJSONObject(i);
                        // optString gives an empty string for a missing id. With a null newsId no
                        // story matches, and the views stay empty.
                        if (story.optString("id").equals(newsId)) {
                            headline.setText(story.optString("hline"));
                            intro.setText(story.optString("intro"));
                            JSONObject image = story.optJSONObject("ximg");
                            // path is null when the story has no ximg object or no ipath inside
                            // it.
                            String path = image == null ? null : image.optString("ipath", null);
                            Glide.with(NewsActivity.this).load(path).apply(new RequestOptions().placeholder(R.drawable.loader_news).error(R.drawable.loader_news)).into(picture);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
            }
        });
        Volley.newRequestQueue(this).add(request);
    }
}
