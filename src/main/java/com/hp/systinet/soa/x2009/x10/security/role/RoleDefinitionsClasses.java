/*
 * Holds the cached RoleDefinitions Class for its type lookup; loadClass rethrows a missing class
 * as unchecked NoClassDefFoundError, keeping the cause.
 */
package com.hp.systinet.soa.x2009.x10.security.role;

class RoleDefinitionsClasses {
  static java.lang.Class roleDefinitionsClass;

  static java.lang.Class loadClass(java.lang.String name) {
    try {
      return java.lang.Class.forName(name);
    } catch (java.lang.ClassNotFoundException e) {
      throw (java.lang.NoClassDefFoundError) new java.lang.NoClassDefFoundError().initCause(e);
    }
  }
}
