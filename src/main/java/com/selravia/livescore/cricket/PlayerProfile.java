/*
 * Holds one player's profile as plain strings behind getters and setters, with no checks or
 * conversion in either direction. Values such as age, height and debutDate are kept as text, so
 * any arithmetic or date handling needs parsing by the caller. The fields are package-private, so
 * code in this package can also read and write them directly and bypass the accessors.
 */
package com.selravia.livescore.cricket;

/**
 * Every field starts null until its setter runs, and each getter returns whatever was last set,
 * including null.
 */
public class PlayerProfile {
    /**
     * profileKey, playerId, imagePath and photoUrl are four separate strings; setting one does not
     * fill any of the others.
     */
    String profileKey;
    String name;
    String shortName;
    String team;
    String role;
    String battingStyle;
    String bowlingStyle;
    String birthPlace;
    String nationality;
    /**
     * Stored exactly as given, with no unit attached or checked.
     */
    String height;
    String imagePath;
    String photoUrl;
    String playerId;
    /**
     * Kept as received text; no date parsing happens here.
     */
    String debutDate;
    String biography;
    String country;
    /**
     * Text, not a number, so comparing two ages as strings orders them by character: "9" sorts
     * after "10".
     */
    String age;

    public String getProfileKey() {
        return profileKey;
    }

    public void setProfileKey(String profileKey) {
        this.profileKey = profileKey;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getDebutDate() {
        return debutDate;
    }

    public void setDebutDate(String debutDate) {
        this.debutDate = debutDate;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeam() {
        return team;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getBattingStyle() {
        return battingStyle;
    }

    public void setTeam(String team) {
        this.team = team;
    }

    public String getBowlingStyle() {
        return bowlingStyle;
    }

    public void setBattingStyle(String battingStyle) {
        this.battingStyle = battingStyle;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public void setBowlingStyle(String bowlingStyle) {
        this.bowlingStyle = bowlingStyle;
    }

    public String getNationality() {
        return nationality;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public String getHeight() {
        return height;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
