package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.UserDaoImpl;
import com.motorola.gault.types.JsonType;

import java.util.Map;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * The signed-in user's profile. The id is the user's e-mail address.
 */
@DatabaseTable(daoClass = UserDaoImpl.class)
public class User implements JournaledModel {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String screenName;

    @DatabaseField
    private Integer age;

    @DatabaseField
    private Gender gender;

    @DatabaseField
    private Float height;

    @DatabaseField
    private Float weight;

    @DatabaseField
    private Units units;

    @DatabaseField
    private TimeFormat timeFormat;

    @DatabaseField
    private Language language;

    @DatabaseField
    private boolean blockCompetitions;

    @DatabaseField(persisterClass = JsonType.class)
    private Map<String, String> customActivities;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScreenName() {
        return screenName;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public Float getHeight() {
        return height;
    }

    public void setHeight(Float height) {
        this.height = height;
    }

    public Float getWeight() {
        return weight;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Units getUnits() {
        return units;
    }

    public void setUnits(Units units) {
        this.units = units;
    }

    public TimeFormat getTimeFormat() {
        return timeFormat;
    }

    public void setTimeFormat(TimeFormat timeFormat) {
        this.timeFormat = timeFormat;
    }

    public Language getLanguage() {
        return language;
    }

    public void setLanguage(Language language) {
        this.language = language;
    }

    public boolean isBlockCompetitions() {
        return blockCompetitions;
    }

    public void setBlockCompetitions(boolean blockCompetitions) {
        this.blockCompetitions = blockCompetitions;
    }

    public Map<String, String> getCustomActivities() {
        return customActivities;
    }

    public void setCustomActivities(Map<String, String> customActivities) {
        this.customActivities = customActivities;
    }

    /**
     * The e-mail address is the primary key.
     */
    @JsonIgnore
    public String getEmail() {
        return id;
    }
}
