package com.hp.systinet.security.acl;

import com.hp.systinet.security.l10n.L10nSecurity;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.Validate;
import org.hp.systinet.localization.LocalizedRuntimeException;

/**
 * Utility class to detect and report errors in default ACE conditions.
 * 
 */
public class DefaultAceConditionChecker {
    /**
     * Principal categories are not accepted as default ACE conditions; filled once in the static
     * block.
     */
    static private final Set<DefaultAceCondition.ConditionCategory> UNSUPPORTED_CONDITIONS = new HashSet<DefaultAceCondition.ConditionCategory>();
    
    static {
        UNSUPPORTED_CONDITIONS.add(DefaultAceCondition.ConditionCategory.USER);
        UNSUPPORTED_CONDITIONS.add(DefaultAceCondition.ConditionCategory.GROUP);
        UNSUPPORTED_CONDITIONS.add(DefaultAceCondition.ConditionCategory.ROLE);
    }

    private DefaultAceConditionChecker() {
        // utility
    }

    /**
     * Check validity of given default ACE conditions. Throws an exception if the default ACE conditions are not correct.
     * 
     * @param conditions conditions to check
     * @throws LocalizedRuntimeException if the conditions are not correct
     */
    public static void checkConditions(Iterable<DefaultAceCondition> conditions) {
        // A null iterable gives IllegalArgumentException; a null element gives
        // NullPointerException at getCategory.
        Validate.notNull(conditions);
        boolean foundArtifactTypeCond = false;
        // The first offending element raises the error, so which message appears depends on
        // iteration order. A null category passes every check.
        for (DefaultAceCondition condition : conditions) {
            DefaultAceCondition.ConditionCategory category = condition.getCategory();
            // Tested before the unsupported set so RESOURCE_TYPE is never rejected; any number of
            // them is allowed.
            if (category == DefaultAceCondition.ConditionCategory.RESOURCE_TYPE) {
                if (!foundArtifactTypeCond) {
                    foundArtifactTypeCond = true;
                }
                continue;
            }

            // unsupported types
            if (UNSUPPORTED_CONDITIONS.contains(category)) {
                throw new LocalizedRuntimeException(L10nSecurity.getMessage("AclManager.conditionNotSupported", category));
            }

            // operator is required for taxonomy conditions
            if (category == DefaultAceCondition.ConditionCategory.CATEGORY) {
                if (condition.getOperator() == null) {
                    throw new LocalizedRuntimeException(L10nSecurity.getMessage("AclManager.missingOperator"));
                }
            }
        }

        // artifact type condition is obligatory
        if (!foundArtifactTypeCond) {
            // Also reached for an empty iterable; at least one RESOURCE_TYPE condition is
            // required.
            throw new LocalizedRuntimeException(L10nSecurity.getMessage("AclManager.missingArtifactTypeCondition"));
        }
    }
}
