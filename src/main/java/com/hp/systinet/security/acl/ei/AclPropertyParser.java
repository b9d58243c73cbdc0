/*
 * Turns comma-separated default-ACL text into DefaultAceType entries inside a DefaultAcesDocument.
 * parseAclBundle splits the text into entries and sends a plain entry to parseAcl. For a
 * childof:collection:acl entry, it first looks up the collection in the supplied map and then puts
 * a RESOURCE_TYPE condition on every ACE that entry's ACL produced. parseAcl splits an ACL on ';'
 * and hands each ACE to processAce, which checks the type:name:permissions form and calls
 * addAction once per permission. All splitting uses splitEscapedString, where a delimiter preceded
 * by a backslash does not split, and unescape later removes those backslashes from collection and
 * principal names.
 */
package com.hp.systinet.security.acl.ei;

import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.PrincipalCategoryType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlOptions;
import org.hp.systinet.localization.LocalizedRuntimeException;

/**
 * Parses ACL from /properties/platform/repository/defaultDocumentAcl and converts them into xml
 * representation.
 *
 */
public class AclPropertyParser {
    private final static Log cat = LogFactory.getLog(AclPropertyParser.class.getName());
    private static final String CHILD_OF = "childof";
    private static final String INHERIT_ACL = "inherit";

    private static final String PRINCIPAL_TYP_USER = "user";
    private static final String PRINCIPAL_TYP_GROUP = "group";


    /**
     * Bundle grammar: entries are separated by ','; a childof entry separates its collection from
     * its ACL by ':'; an ACL separates ACEs by ';'; an ACE separates principal type, name and
     * permissions by ':'. Example: "group:dev:rw;user:bob:r" holds two ACEs.
     */
    private static final char INTER_ACL_BUNDLE_DELIMITER = ',';
    private static final char INTRA_ACL_BUNDLE_DELIMITER = ':';
    private static final char INTER_ACE_DELIMITER = ';';
    private static final char INTRA_ACE_DELIMITER = ':';

    /**
     * @param aclBundle                         String representation of default document acl ACLs.
     * @param retVal                            target ACl element into which are all ACLs aded.
     * @param collectionName2ResourceTypeMapping Maps collection (directory path) to resource type.
     * @return ACLs.
     */
    public static DefaultAcesDocument parseAclBundle(String aclBundle, DefaultAcesDocument retVal,
                                                     Map<String, String> collectionName2ResourceTypeMapping) {
        cat.debug("parseAclBundle('" + aclBundle + "')");

        aclBundle = aclBundle.trim();

        DefaultAcesType defaultAcesType = null;
        // With null, a new document is created and its defaultAces element added; otherwise the
        // ACEs are appended after those already in the given document's defaultAces element.
        if (retVal == null) {
            retVal = DefaultAcesDocument.Factory.newInstance(new XmlOptions().setSaveOuter());
            defaultAcesType = retVal.addNewDefaultAces();
        } else {
            defaultAcesType = retVal.getDefaultAces();
        }

        // Backslashes survive this split; unescape later removes them only from collection and
        // principal names.
        String[] parts = splitEscapedString(aclBundle, INTER_ACL_BUNDLE_DELIMITER);
        for (String part : parts) {
            cat.debug("split: " + part);
        }

        for (String entry : parts) {
            // Each entry is trimmed, so ", childof:..." is a parent-collection entry too. Example:
            // "childof:/a/b/:group:dev:w" gives collection "a/b" and ACL "group:dev:w".
            entry = entry.trim();
            if (entry.length() > 0 && entry.startsWith(CHILD_OF)) { //Parse directory path mapped to resource type

                String parentAndAcl = entry.substring(CHILD_OF.length());
                parentAndAcl = parentAndAcl.trim();
                // After the keyword, only spaces may come before the ':'. For example, "childof"
                // alone or "childof/a:group:dev:r" throws.
                if (parentAndAcl.length() == 0 || parentAndAcl.charAt(0) != INTRA_ACL_BUNDLE_DELIMITER) {
                    throw new LocalizedRuntimeException(new L10nSecurity("AclParser.invalidACLEntryBeforParentNotFound",
                            entry, Character.toString(INTRA_ACL_BUNDLE_DELIMITER)));
                }
                parentAndAcl = parentAndAcl.substring(1).trim();
                // The first ':' not preceded by a backslash ends the collection name. The
                // remaining text, colons included, is the ACL.
                String[] parentParts = splitEscapedString(parentAndAcl, INTRA_ACL_BUNDLE_DELIMITER);
                // A single part means the text has no unescaped ':' and so no ACL, and the entry
                // is rejected. Example: for "/a/b/:group:dev:w", the first part is "/a/b/", so pos
                // is 5.
                int pos = parentParts.length == 1 ? -1 : parentParts[0].length();
                if (pos == -1) {
                    throw new LocalizedRuntimeException(new L10nSecurity("AclParser.invalidACLEntryAfterParentNotFound",
                            entry, Character.toString(INTRA_ACL_BUNDLE_DELIMITER)));

                }
                String collectionName = parentAndAcl.substring(0, pos).trim();
                // unescape turns "\:" back into ":", so a collection name may contain colons.
                collectionName = unescape(collectionName);
                cat.debug("collectionName: " + collectionName);

                String acl = parentAndAcl.substring(pos + 1).trim();
                cat.debug("ACL: " + acl);

                //Lookup resource type by invariant path
                if (collectionName.startsWith("/")) {
                    collectionName = collectionName.substring(1);
                }
                if (collectionName.endsWith("/")) {
                    collectionName = collectionName.substring(0, collectionName.length() - 1);
                }
                String value = collectionName2ResourceTypeMapping == null ? null : collectionName2ResourceTypeMapping.get(collectionName);
                // With no map or no matching key, none of this entry's ACEs reach the document,
                // not even without a condition.
                if (value == null) {
                    // Unknown collection is only warned about
                    cat.warn(new L10nSecurity("AclParser.noResourceTypeForCollection", collectionName));
                } else {
                    //Parse ACLs and add resource type constraint to all of them.
                    List<DefaultAceType> aces = parseAcl(acl, defaultAcesType);
                    // parseAcl has already appended these ACEs to defaultAcesType and returns the
                    // same elements, so each condition lands in the document. An "rw" ACE yields
                    // two elements, and each gets its own condition.
                    for (DefaultAceType defaultAceType : aces) {
                        ConditionType conditionType = defaultAceType.addNewCondition();
                        conditionType.setCategory(ConditionCategoryType.RESOURCE_TYPE);
                        conditionType.setValue(value);
                    }
                }
            } else {
                // A plain entry adds ACEs without conditions; the returned list is not needed.
                parseAcl(entry, defaultAcesType);
            }
        }

        return retVal;
    }

    private static List<DefaultAceType> parseAcl(String acl, DefaultAcesType acesType) {
        cat.debug("parseAcl('" + acl + "')");

        acl = acl.trim();
        List<DefaultAceType> aceList = new LinkedList<DefaultAceType>();

        String[] parts = splitEscapedString(acl, INTER_ACE_DELIMITER);
        for (String part : parts) {
            cat.debug("split: " + part);
        }

        for (String entry : parts) {
            // Entries are compared untrimmed, so only an exact "inherit" is skipped. Empty entries
            // come from doubled or trailing ';', as in "user:bob:r;".
            if (entry.length() == 0 || INHERIT_ACL.equals(entry)) {
                continue;
            }
            // The result lists ACEs in entry order, with read before write within each entry.
            aceList.addAll(processAce(entry, acesType));
        }
        return aceList;
    }

    /**
     * Always returns at least one string; text without an unescaped delimiter comes back as one
     * element. A delimiter at index 0 always splits, since no backslash can precede it.
     * Backslashes stay in the parts. Example: "a;b\;c;" with ';' gives "a", "b\;c" and "".
     */
    private static String[] splitEscapedString(String text, char delim) {
        char[] chars = text.toCharArray();
        List<String> list = new LinkedList<String>();
        int lastI = 0;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == delim) {
                if (i != 0) {
                    if (chars[i-1] == '\\') {
                        continue;
                    }
                }
                list.add(text.substring(lastI, i));
                lastI = i + 1;
            }
        }
        list.add(text.substring(lastI));
        return list.toArray(new String[0]);
    }

    private static List<DefaultAceType> processAce(String ace, DefaultAcesType defaultAcesType) {
        cat.debug("processAce('" + ace + "')");
        ace = ace.trim();

        String[] parts = splitEscapedString(ace, INTRA_ACE_DELIMITER);
        for (String part : parts) {
            cat.debug("split: " + part);
        }

        // Exactly three fields separated by unescaped ':' are required, so a ':' inside a
        // principal name must be written "\:". Example: "user:bob:rw" passes, while "user:bob" and
        // "user:a:b:r" throw.
        if (parts.length != 3) {
            throw new LocalizedRuntimeException(new L10nSecurity("AclParser.invalidDefaultACLEntry", ace));
        }

        // Only the principal name is unescaped, and it is not trimmed, so spaces around it are
        // kept; type and permissions are trimmed and lowercased instead.
        parts[1] = unescape(parts[1]);

        String principalType = parts[0].trim().toLowerCase();
        cat.debug("principalType: " + principalType);

        String principalName = parts[1];
        cat.debug("principalName: " + principalName);

        //parts[2] contains access permissions, defined by any sequence of r and w.
        String perms = parts[2].trim().toLowerCase();
        cat.debug("permissions: " + perms);

        boolean permRead = false;
        boolean permWrite = false;
        // Repeated letters are accepted and count once, so "rwr" equals "rw". Any other character,
        // including an inner space, throws with that character named. An empty permission field
        // adds nothing and returns an empty list.
        for (int j = 0; j < perms.length(); j++) {
            if (perms.charAt(j) == 'r') {
                if (!permRead) {
                    permRead = true;
                }
            } else if (perms.charAt(j) == 'w') {
                if (!permWrite) {
                    permWrite = true;
                }
            } else {
                throw new LocalizedRuntimeException(new L10nSecurity("AclParser.invalidPermissionInDefaultAclEntry", ace,
                        Character.toString(perms.charAt(j))));
            }
        }

        List<DefaultAceType> aceTypes = new ArrayList<DefaultAceType>();

        // Read is added before write, so "wr" still yields the READ element first.
        if (permRead) {
            aceTypes.add(addAction(defaultAcesType, principalType, principalName, ace, false));
        }
        if (permWrite) {
            aceTypes.add(addAction(defaultAcesType, principalType, principalName, ace, true));
        }
        return aceTypes;
    }

    private static DefaultAceType addAction(DefaultAcesType defaultAcesType, String principalType, String principalName,
                                            String ace, boolean write) {
        // One call appends one ACE with one action. principalType arrives lowercased, so "User"
        // and "GROUP" match; any other type throws.
        DefaultAceType defaultAceType = defaultAcesType.addNewDefaultAce();
        defaultAceType.setAction(write ? ActionType.WRITE : ActionType.READ);
        if (principalType.equals(PRINCIPAL_TYP_USER)) {
            defaultAceType.setPrincipalCategory(PrincipalCategoryType.USER);
            defaultAceType.setPrincipalName(principalName);
        } else if (principalType.equals(PRINCIPAL_TYP_GROUP)) {
            defaultAceType.setPrincipalCategory(PrincipalCategoryType.GROUP);
            defaultAceType.setPrincipalName(principalName);
        } else {
            throw new LocalizedRuntimeException(new L10nSecurity("AclParser.invalidPrincipalInDefaultAclEntry", ace,
                    principalType));
        }
        return defaultAceType;
    }

    /**
     * A pair of backslashes yields one backslash; any other backslash, including a trailing one,
     * is dropped and the next character is kept as is. Example: "a\:b\\c" becomes "a:b\c".
     */
    private static String unescape(String s) {
        cat.debug("unescape('" + s + "')");

        StringBuffer sb = new StringBuffer(s.length());
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == '\\') {
                if (i + 1 < chars.length && chars[i+1] == '\\') {
                    sb.append('\\');
                    i++;
                }
            } else {
                sb.append(chars[i]);
            }
        }
        return sb.toString();
    }
}
