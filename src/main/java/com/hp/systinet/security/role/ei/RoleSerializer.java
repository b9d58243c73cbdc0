package com.hp.systinet.security.role.ei;

import com.hp.systinet.security.role.Role;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Mechanism for persistence of roles.
 * 
 */
public interface RoleSerializer {
  
  /**
   * Same as the three-argument form with topologySort true.
   */
  public void serialize(List<Role> roles, OutputStream os);
  
  /**
   * With topologySort false the given order is kept; use it when subroles form a cycle.
   */
  public void serialize(List<Role> roles, OutputStream os, boolean topologySort);
  
  /**
   * Recreate spring Role list from Role xml document.
   * 
   * @param inputStream
   *            input stream
   * @return List of roles
   */
  public List<Role> deserialize(InputStream inputStream);
}
