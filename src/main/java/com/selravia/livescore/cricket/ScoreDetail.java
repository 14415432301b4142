package com.selravia.livescore.cricket;

/**
 * Plain holder of eight detail strings with no fixed meaning set here. Unset fields are null.
 */
public class ScoreDetail {
    String  detail8, detail7, detail1, detail2, detail3, detail4, detail5, detail6;

    public String getDetail6() {
        return detail6;
    }

    public void setDetail6(String detail6) {
        this.detail6 = detail6;
    }

    public String getDetail5() {
        return detail5;
    }

    public void setDetail5(String detail5) {
        this.detail5 = detail5;
    }

    public String getDetail8() {
        return detail8;
    }

    public void setDetail8(String detail8) {
        this.detail8 = detail8;
    }

    public String getDetail7() {
        return detail7;
    }

    public void setDetail7(String detail7) {
        this.detail7 = detail7;
    }

    public String getDetail1() {
        return detail1;
    }

    public void setDetail1(String detail1) {
        this.detail1 = detail1;
    }

    public String getDetail2() {
        return detail2;
    }

    public void setDetail2(String detail2) {
        this.detail2 = detail2;
    }

    public String getDetail3() {
        return detail3;
    }

    public void setDetail3(String detail3) {
        this.detail3 = detail3;
    }

    public String getDetail4() {
        return detail4;
    }

    public void setDetail4(String detail4) {
        this.detail4 = detail4;
    }
}
