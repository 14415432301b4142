/*
 * Drives StatsActivity through the intent extras that name a series, a view mode, a stat and a
 * title, with the stat document served under the stat name joined to the series id. The helpers
 * wait for the list to reach a row count, then flatten rows and header strips into "|"-joined
 * strings. The tests cover three things: which header each mode shows, how feedHeader keys pick
 * the row columns across formats, and the not-found view for empty or failed loads.
 */
package com.selravia.livescore.cricket;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stats screen as a SeriesStatsFragment tile opens it. */
@RunWith(RobolectricTestRunner.class)
public class StatsScreenTest {

    static StatsActivity open(int mode, String stat) {
        // Series id 2697 and stat "mostRuns" lead to the key "mostRuns_2697" that the tests serve.
        // stateview picks which header strip the screen shows.
        Intent intent = new Intent().putExtra("statesrsid", "2697").putExtra("statesrsname", "World Cup")
                .putExtra("stateview", mode).putExtra("stateurl", stat).putExtra("statestitle", "Title " + mode);
        return Robolectric.buildActivity(StatsActivity.class, intent).setup().get();
    }

    static RecyclerView rows(StatsActivity activity, int count) {
        RecyclerView list = activity.findViewById(R.id.stats_recycler);
        // The adapter check comes first, because the child count stays 0 until the list is bound.
        // Waiting for an exact count also keeps the test from reading a half-filled list.
        TestService.await(() -> list.getAdapter() != null && list.getChildCount() == count);
        return list;
    }

    static String row(RecyclerView list, int index) {
        ViewGroup row = (ViewGroup) list.getChildAt(index);
        StringBuilder text = new StringBuilder();
        // Only shown columns add text, each followed by "|". A five-column row such as
        // "Starc|10|1|46|5|" therefore means col6 was hidden.
        int[] ids = {R.id.col1, R.id.col2, R.id.col3, R.id.col4, R.id.col5, R.id.col6};
        for (int id : ids) {
            TextView column = row.findViewById(id);
            // Appends a shown column's text plus "|" and adds nothing for a hidden one.
            text.append(column.isShown() ? column.getText() + "|" : "");
        }
        return text.toString();
    }

    static String header(StatsActivity activity, int id) {
        ViewGroup header = activity.findViewById(id);
        StringBuilder text = new StringBuilder();
        // Every child is cast to TextView, so a header holding any other view type would throw
        // here.
        for (int i = 0; i < header.getChildCount(); i++) {
            text.append(((TextView) header.getChildAt(i)).getText()).append("|");
        }
        // The text is still built for a hidden header, but the caller gets only "hidden", so no
        // visible titles can leak into the expected string.
        return header.isShown() ? text.toString() : "hidden";
    }

    @Test
    public void rowsOfEachFormatByTheFeedHeaderKeys() throws Exception {
        // feedHeader lists the keys to read from each entry in column order. Here n,m,i,r,a,s maps
        // onto Player, Mat, Inns, Runs, Avg and SR.
        new TestService().serve("stats", "mostRuns_2697", "{'series-stats':{'feedHeader':'n,m,i,r,a,s',"
                + "'T20':[{'n':'Kohli','m':'1','i':'1','r':'82','a':'82.0','s':'150'},{'n':'Rohit','m':'1','i':'1','r':'57','a':'57.0','s':'140'}],"
                + "'Test':[{'n':'Root','m':'2','i':'3','r':'210','a':'70.0','s':'60'},{'n':'Smith','m':'2','i':'3','r':'190','a':'63.3','s':'55'}],"
                + "'Odi':[{'n':'Warner','m':'3','i':'3','r':'250','a':'83.3','s':'95'},{'n':'Babar','m':'3','i':'3','r':'230','a':'76.6','s':'88'}]}}");
        StatsActivity activity = open(1, "mostRuns");
        assertEquals("World Cup", ((TextView) activity.findViewById(R.id.stat_seriesname)).getText().toString());
        assertEquals("Title 1", ((TextView) activity.findViewById(R.id.statetitle)).getText().toString());
        // Mode 1 shows the runs header and hides the wickets one.
        assertEquals("Player|Mat|Inns|Runs|Avg|SR|", header(activity, R.id.smrun));
        assertEquals("hidden", header(activity, R.id.smwickets));
        // The three two-entry formats give 6 rows. As served here, rows 0–1 come from T20, 2–3
        // from Test and 4–5 from Odi, which is why Root is row 2 and Babar row 5.
        RecyclerView list = rows(activity, 6);
        assertEquals("Kohli|1|1|82|82.0|150|", row(list, 0));
        assertEquals("Root|2|3|210|70.0|60|", row(list, 2));
        assertEquals("Babar|3|3|230|76.6|88|", row(list, 5));
        // The back button finishes the activity rather than only leaving the screen.
        activity.findViewById(R.id.state_back).performClick();
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void aFormatWithOneEntryIsShown() throws Exception {
        // A one-entry Odi list beside an empty T20 list must still give one row. The empty format
        // adds nothing.
        new TestService().serve("stats", "mostHundreds_2697", "{'series-stats':{'feedHeader':'n,m,i,r,h,a',"
                + "'Odi':[{'n':'Rohit','m':'3','i':'3','r':'300','h':'1','a':'100.0'}],'T20':[]}}");
        StatsActivity activity = open(4, "mostHundreds");
        assertEquals("Rohit|3|3|300|1|100.0|", row(rows(activity, 1), 0));
        // With one row present, the not-found view stays GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.stats_notfound).getVisibility());
    }

    @Test
    public void bestBowlingShowsItsOwnColumns() throws Exception {
        // The 'e' key is served but not expected in the row, because this mode's header and row
        // stop at five columns.
        new TestService().serve("stats", "bestBowling_2697", "{'series-stats':{'feedHeader':'n,o,m,r,w,e',"
                + "'Odi':[{'n':'Starc','o':'10','m':'1','r':'46','w':'5','e':'4.60'}]}}");
        StatsActivity activity = open(8, "bestBowling");
        // Mode 8 shows the bowling header, which has no sixth title.
        assertEquals("Player|Overs|Mdns|Runs|Wkts|", header(activity, R.id.sbball));
        assertEquals("Starc|10|1|46|5|", row(rows(activity, 1), 0));
    }

    @Test
    public void noRowsOrAFailedRequestShowNotFound() throws Exception {
        // Only an empty Odi list is served, so the stat has no rows at all.
        new TestService().serve("stats", "mostSixes_2697", "{'series-stats':{'feedHeader':'a,b,c,d,e,f','Odi':[]}}");
        StatsActivity empty = open(6, "mostSixes");
        // "mostFours_2697" is never served, so this activity's request fails.
        StatsActivity failed = open(5, "mostFours");
        // Both activities share one wait, because their loads finish independently.
        TestService.await(() -> empty.findViewById(R.id.stats_notfound).isShown()
                && failed.findViewById(R.id.stats_notfound).isShown());
        // The spinner must be GONE after both the empty and the failed outcome.
        assertEquals(View.GONE, empty.findViewById(R.id.stats_progressbar).getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.stats_progressbar).getVisibility());
    }
}
