package com.motorola.gault.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.motorola.gault.dao.impl.ZoneTemplateDaoImpl;
import com.motorola.gault.types.JsonType;

import java.util.List;

/**
 * A set of training zones of one kind (zoneType HEARTRATEZONE, PACEZONE or POWERZONE) for an
 * activity; one template per kind and activity is active. The zones are kept as JSON.
 */
@DatabaseTable(daoClass = ZoneTemplateDaoImpl.class)
public class ZoneTemplate implements JournaledModel {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String name;

    @DatabaseField
    private String activityId;

    @DatabaseField
    private MetricType zoneType;

    @DatabaseField
    private TemplateType templateType;

    @DatabaseField
    private boolean active;

    @DatabaseField
    private boolean editable;

    @DatabaseField(persisterClass = JsonType.class)
    private List<ZoneTemplateDetails> details;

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

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public MetricType getZoneType() {
        return zoneType;
    }

    public void setZoneType(MetricType zoneType) {
        this.zoneType = zoneType;
    }

    public TemplateType getTemplateType() {
        return templateType;
    }

    public void setTemplateType(TemplateType templateType) {
        this.templateType = templateType;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public List<ZoneTemplateDetails> getDetails() {
        return details;
    }

    public void setDetails(List<ZoneTemplateDetails> details) {
        this.details = details;
    }
}
