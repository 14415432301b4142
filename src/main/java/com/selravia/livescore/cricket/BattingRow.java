/*
 * Holds one line of batting stats: a label plus one display string per format (Test, ODI, T20,
 * IPL), filled by setters while parsing and read by the adapter when binding.
 */
package com.selravia.livescore.cricket;

public class BattingRow {

    String title, test, odi, t20, ipl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    public String getOdi() {
        return odi;
    }

    public void setOdi(String odi) {
        this.odi = odi;
    }

    public String getT20() {
        return t20;
    }

    public void setT20(String t20) {
        this.t20 = t20;
    }

    public String getIpl() {
        return ipl;
    }

    public void setIpl(String ipl) {
        this.ipl = ipl;
    }
}
