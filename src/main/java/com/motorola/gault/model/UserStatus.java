package com.motorola.gault.model;

/**
 * A user's status in a competition, with the user's screen name.
 */
public class UserStatus {

    public UserStatus() {
    }

    public UserStatus(String screenName, CompetitionStatus status) {
        this.screenName = screenName;
        this.status = status;
    }

    private String screenName;

    private CompetitionStatus status;

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public CompetitionStatus getStatus() {
        return status;
    }

    public void setStatus(CompetitionStatus status) {
        this.status = status;
    }
}
