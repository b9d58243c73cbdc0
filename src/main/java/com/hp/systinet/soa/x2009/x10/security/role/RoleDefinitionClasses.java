/*
 * Caches the Class objects whose class loader locates the compiled schema for RoleDefinition and
 * SubRoles, loading each by name on first use.
 */
package com.hp.systinet.soa.x2009.x10.security.role;

class RoleDefinitionClasses {
  static java.lang.Class roleDefinitionClass;

  static java.lang.Class roleDefinitionSubRolesClass;

  static java.lang.Class loadClass(java.lang.String name) {
    try {
      return java.lang.Class.forName(name);
    } catch (java.lang.ClassNotFoundException e) {
      throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
    }
  }
}
