package com.selravia.livescore.cricket;

/**
 * One stat line with a title and a value per format (Test, ODI, T20); every field stays null until
 * its setter is called.
 */
public class StatRow {

    String title,test,odi,t20;

    public String getT20() {
        return t20;
    }

    public void setT20(String t20) {
        this.t20 = t20;
    }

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
}
