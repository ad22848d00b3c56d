/*
 * Holds the profile fields of the signed-in user, filled through setters. Only first name, last
 * name and picture have getters; the other fields are stored but not read back through this class.
 */
package com.oppo.mediacontrol.tidal.utils;

/**
 * The signed-in user's profile.
 */
public class User {

    private int id;
    private String username;
    private String firstName;
    private String lastName;
    private String gender;
    private String email;
    /**
     * Kept as the string the reply gives; no URL is built from it here.
     */
    private String picture;
    /**
     * Stored as text, not parsed into a date.
     */
    private String dateOfBirth;
    private String newsletter;
    /**
     * A primitive int, so a missing value reads 0 rather than null.
     */
    private int facebookUid;

    public User() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setNewsletter(String newsletter) {
        this.newsletter = newsletter;
    }

    public void setFacebookUid(int facebookUid) {
        this.facebookUid = facebookUid;
    }
}
