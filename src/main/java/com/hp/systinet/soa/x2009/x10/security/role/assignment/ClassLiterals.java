/*
 * Holds a lazily filled class reference for the document interface, and turns a failed class
 * lookup into a NoClassDefFoundError that keeps the original cause.
 */
package com.hp.systinet.soa.x2009.x10.security.role.assignment;

class ClassLiterals
{
	// Cached class reference, filled on first lookup.
	static Class classRoleAssignmentsDocument;

	static Class lookupClass(String s)
	{
		try
		{
			return Class.forName(s);
		}
		catch(ClassNotFoundException classnotfoundexception)
		{
			throw (NoClassDefFoundError)(new NoClassDefFoundError()).initCause(classnotfoundexception);
		}
	}
}
