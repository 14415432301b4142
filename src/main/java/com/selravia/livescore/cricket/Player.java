/*
 * Plain data holder for one player's key, name and role. SquadAdapter uses the key both for the
 * photo address and as the playerkey extra for the profile screen.
 */
package com.selravia.livescore.cricket;

public class Player {

    String key, name, role;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
