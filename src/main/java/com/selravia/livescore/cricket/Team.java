/*
 * Plain data holder for one team: id, name, group label and image address. SeriesTeamsFragment
 * sets all four from the teams JSON, building the image address from the id.
 */
package com.selravia.livescore.cricket;

public class Team {

    String id, name, group, imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
