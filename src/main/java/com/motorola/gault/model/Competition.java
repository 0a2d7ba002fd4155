package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.CompetitionDaoImpl;
import com.motorola.gault.types.JsonType;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A competition between users. Goals, rankings, chatter and the users' statuses are kept as JSON in
 * their own columns; the competition is written back whole after chatter or a status changes.
 */
@DatabaseTable(daoClass = CompetitionDaoImpl.class)
public class Competition implements JournaledModel {

    @DatabaseField(id = true)
    private UUID id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String description;

    @DatabaseField
    private String image;

    @DatabaseField
    private String activityId;

    @DatabaseField
    private CompetitionType type;

    @DatabaseField
    private CompetitionStatus status;

    @DatabaseField
    private String challengerUserName;

    @DatabaseField
    private Date startDate;

    @DatabaseField
    private Date endDate;

    @DatabaseField(columnName = "last_modified")
    private Date lastModified;

    @DatabaseField
    private Float progress;

    @DatabaseField
    private int currentUserRanking;

    @DatabaseField
    private int currentUserUnreadChatter;

    @DatabaseField(persisterClass = JsonType.class)
    private List<CompetitionActivityGoal> goals;

    @DatabaseField(persisterClass = JsonType.class)
    private List<Ranking> rankings;

    @DatabaseField(persisterClass = JsonType.class)
    private List<Chatter> chatter;

    @DatabaseField(persisterClass = JsonType.class)
    private Map<String, UserStatus> userStatuses;

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public CompetitionType getType() {
        return type;
    }

    public void setType(CompetitionType type) {
        this.type = type;
    }

    public CompetitionStatus getStatus() {
        return status;
    }

    public void setStatus(CompetitionStatus status) {
        this.status = status;
    }

    public String getChallengerUserName() {
        return challengerUserName;
    }

    public void setChallengerUserName(String challengerUserName) {
        this.challengerUserName = challengerUserName;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public Date getLastModified() {
        return lastModified;
    }

    public void setLastModified(Date lastModified) {
        this.lastModified = lastModified;
    }

    public Float getProgress() {
        return progress;
    }

    public void setProgress(Float progress) {
        this.progress = progress;
    }

    public int getCurrentUserRanking() {
        return currentUserRanking;
    }

    public void setCurrentUserRanking(int currentUserRanking) {
        this.currentUserRanking = currentUserRanking;
    }

    public int getCurrentUserUnreadChatter() {
        return currentUserUnreadChatter;
    }

    public void setCurrentUserUnreadChatter(int currentUserUnreadChatter) {
        this.currentUserUnreadChatter = currentUserUnreadChatter;
    }

    public List<CompetitionActivityGoal> getGoals() {
        return goals;
    }

    public void setGoals(List<CompetitionActivityGoal> goals) {
        this.goals = goals;
    }

    public List<Ranking> getRankings() {
        return rankings;
    }

    public void setRankings(List<Ranking> rankings) {
        this.rankings = rankings;
    }

    public List<Chatter> getChatter() {
        return chatter;
    }

    public void setChatter(List<Chatter> chatter) {
        this.chatter = chatter;
    }

    public Map<String, UserStatus> getUserStatuses() {
        return userStatuses;
    }

    public void setUserStatuses(Map<String, UserStatus> userStatuses) {
        this.userStatuses = userStatuses;
    }
}
