package com.motorola.gault.model;

/**
 * A language of the user's profile, with its ISO language and country codes.
 */
public enum Language {
    ENGLISH_US("en", "US"),
    ENGLISH_GB("en", "GB"),
    FRENCH("fr", "FR"),
    GERMAN("de", "DE"),
    ITALIAN("it", "IT"),
    SPANISH("es", "ES");

    private final String language;
    private final String country;

    private Language(String language, String country) {
        this.language = language;
        this.country = country;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }
}
