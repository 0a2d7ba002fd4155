/*
 * Data access interface for FitnessTestDetail records keyed by String, adding the journaling
 * operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.FitnessTestDetail;

public interface FitnessTestDetailDao extends JournalingDao<FitnessTestDetail, String> {
}
