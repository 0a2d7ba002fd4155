/*
 * Data-access object for ZoneTemplate rows keyed by String ids; it adds no logic and hands its
 * ORMLite connection and table setup to JournalingBaseDaoImpl.
 */
package com.motorola.gault.dao.impl;

import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;
import com.motorola.gault.dao.ZoneTemplateDao;
import com.motorola.gault.model.ZoneTemplate;

import java.sql.SQLException;

public class ZoneTemplateDaoImpl extends JournalingBaseDaoImpl<ZoneTemplate, String> implements ZoneTemplateDao {

    /**
     * Table setup is left to the base class, which is given only the entity class.
     */
    public ZoneTemplateDaoImpl(ConnectionSource connectionSource) throws SQLException {
        super(connectionSource, ZoneTemplate.class);
    }

    /**
     * Uses a caller-built table config rather than one derived from ZoneTemplate.
     */
    public ZoneTemplateDaoImpl(ConnectionSource connectionSource, DatabaseTableConfig<ZoneTemplate> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }
}
