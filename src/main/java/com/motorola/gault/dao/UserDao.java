/*
 * Data access interface for User records keyed by String, adding the journaling operations.
 */
package com.motorola.gault.dao;

import com.motorola.gault.model.User;

public interface UserDao extends JournalingDao<User, String> {
}
