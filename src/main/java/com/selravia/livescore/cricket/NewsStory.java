package com.selravia.livescore.cricket;

/**
 * One news story: its id, headline, intro and image path; every field stays null until its setter
 * is called.
 */
public class NewsStory {

    /**
     * The fields are package-private, so code in this package can also set them without the
     * setters.
     */
    String id,headline,intro,imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
