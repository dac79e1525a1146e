package com.zenvono.pay.entity;

import java.io.Serializable;

/**
 * The game role that the game reports (setRoleData).
 */
public class RoleInfo implements Serializable {
    public String roleId;
    public String roleName;
    public String zoneId;
    public String zoneName;
    public String levelName;
    public int level;
}
