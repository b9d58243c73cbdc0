/*
 * Returns the default access control entries that the current user may read, keeping their input
 * order.
 */
package com.hp.systinet.security.acl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.Validate;

public class DefaultAceAccessFilter
{
    private DefaultAceAccessFilter()
    {
    }

    /**
     * Filter DefaultAces against user rights.
     * 
     */
    public static List<DefaultAce> accessFilter(Iterable<DefaultAce> defaultAces)
    {
        // A null argument fails with IllegalArgumentException.
        Validate.notNull(defaultAces);

        List<DefaultAce> result = new ArrayList<DefaultAce>();
        for (DefaultAce defaultAce : defaultAces)
        {
            // Readable means the current context has the DomainUser role in the entry's owning
            // domain.
            if (DefaultAceAccessChecker.isReadAuthorized(defaultAce))
            {
                result.add(defaultAce);
            }
        }
        return result;
    }
}
