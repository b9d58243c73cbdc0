/*
 * Caches the RoleDefinitionsDocument Class used to find its schema type system, converting a
 * failed by-name lookup into NoClassDefFoundError with its cause.
 */
package com.hp.systinet.soa.x2009.x10.security.role;

class RoleDefinitionsDocumentClasses {
  static java.lang.Class roleDefinitionsDocumentClass;

  static java.lang.Class loadClass(java.lang.String name) {
    try {
      return java.lang.Class.forName(name);
    } catch (java.lang.ClassNotFoundException e) {
      throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
    }
  }
}
