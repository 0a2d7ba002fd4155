/*
 * Reads zone templates of a metric type through the injected DAO, and maps zone names to acronyms
 * and acronyms to list positions. findActiveTemplate is the shared fallback: getAcronym builds its
 * per-type cache from it, and findTemplate calls it when an id lookup finds nothing. The acronym
 * cache lives in this object without locking or invalidation, so it reflects the template that was
 * active when it was first filled.
 */
package com.motorola.gault.helper;

import com.google.inject.Inject;
import com.motorola.gault.dao.ZoneTemplateDao;
import com.motorola.gault.model.MetricType;
import com.motorola.gault.model.ZoneTemplate;
import com.motorola.gault.model.ZoneTemplateDetails;
import com.motorola.gault.util.GaultLn;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FitZonesHelper
{
    @Inject
    ZoneTemplateDao zoneTemplateDao;

    /**
     * Maps each metric type to a zone-name-to-acronym map, filled lazily by getAcronym.
     */
    Map<MetricType, Map<String, String>> zoneAcronymCache = new HashMap<MetricType, Map<String, String>>();
    Map<MetricType, Map<String, String>> zoneNameCache = new HashMap<MetricType, Map<String, String>>();

    /**
     * Retrieves the zone template marked as active, or else the first template of the given type
     * 
     * @return The active ZoneTemplate
     */
    public final ZoneTemplate findActiveTemplate(MetricType zoneType)
    {
        List<ZoneTemplate> activeTemplates;
        List<ZoneTemplate> allZones;
        try
        {
            // Both queries always run. A template counts only if its details are non-null; the
            // first active one is preferred, otherwise the first of the type in query order. A
            // SQLException is rethrown unchecked.
            activeTemplates = zoneTemplateDao.queryBuilder().where().eq("zoneType", zoneType).and().eq("active", true).query();
            allZones = zoneTemplateDao.queryBuilder().where().eq("zoneType", zoneType).query();
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }

        if (activeTemplates != null && activeTemplates.size() > 0 && activeTemplates.get(0) != null && activeTemplates.get(0).getDetails() != null)
        {
            return activeTemplates.get(0);
        }
        else if (allZones != null && !allZones.isEmpty() && allZones.get(0) != null && allZones.get(0).getDetails() != null)
        {
            return allZones.get(0);
        }
        return null;
    }

    public final String getAcronym(String zoneName, MetricType zoneType)
    {
        // An absent or empty map for the type triggers a rebuild, so a template with no details is
        // looked up again on every call. A missing template returns null and caches nothing.
        if (zoneAcronymCache.get(zoneType) == null || zoneAcronymCache.get(zoneType).isEmpty())
        {
            // build the cache
            Map<String, String> acronyms = new HashMap<String, String>();
            ZoneTemplate activeTemplate = findActiveTemplate(zoneType);
            if (activeTemplate == null)
                return null;

            for (ZoneTemplateDetails details : activeTemplate.getDetails())
            {
                acronyms.put(details.getName(), details.getAcronym());
            }

            zoneAcronymCache.put(zoneType, acronyms);
        }

        return zoneAcronymCache.get(zoneType).get(zoneName) != null ? zoneAcronymCache.get(zoneType).get(zoneName) : null;
    }

    public final int indexOfZone(String zoneTemplateId, String acronym, MetricType zoneType)
    {
        ZoneTemplate template = findTemplate(zoneTemplateId, zoneType);
        int index = 0;
        // Returns the position of the first detail whose acronym matches, or 0 when none matches.
        for (ZoneTemplateDetails details : template.getDetails())
        {
            if (details.getAcronym().equals(acronym))
            {
                index = template.getDetails().lastIndexOf(details);
                break;
            }
        }
        return index;
    }

    public final ZoneTemplate findTemplate(String zoneTemplateId, MetricType zoneType)
    {
        ZoneTemplate template = null;
        try
        {
            // A failed query is logged and treated like a missing id; in both cases the method
            // falls back to the active template for zoneType.
            template = zoneTemplateDao.queryForId(zoneTemplateId);
        }
        catch (SQLException e)
        {
            GaultLn.logException(e);
        }

        if (template == null)
            template = findActiveTemplate(zoneType);

        return template;
    }
}
