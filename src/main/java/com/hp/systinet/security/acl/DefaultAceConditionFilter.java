package com.hp.systinet.security.acl;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class to filter conditions of given type.
 * 
 */
public class DefaultAceConditionFilter {
    private DefaultAceConditionFilter() {
        // utility
    }

    /**
     * Returns conditions of given category used in given default ACE.
     * 
     * @param conditions set of default ACE conditions
     * @param conditionCategory category of interest
     * @return matching conditions
     */
    public static List<DefaultAceCondition> filterConditions(Iterable<DefaultAceCondition> conditions, DefaultAceCondition.ConditionCategory conditionCategory) {
        // Always a new list in input order, empty when nothing matches; a null category selects
        // conditions whose category is null.
        List<DefaultAceCondition> result = new ArrayList<DefaultAceCondition>();
        for (DefaultAceCondition condition : conditions) {
            if (condition.getCategory() == conditionCategory) {
                result.add(condition);
            }
        }
        return result;
    }
}
