/*
 * Tests the ACL migration tool from input file to output file. It writes an old-style properties
 * XML into a temporary folder, runs AclMigrationMain with -i and -o, and parses the result as a
 * DefaultAcesDocument to check each entry's principal, category, action and conditions. A second
 * test passes malformed ACL strings straight to AclPropertyParser.parseAclBundle and expects each
 * one to be refused with a LocalizedRuntimeException.
 */
package com.hp.systinet.security.acl.ei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.hp.systinet.localization.LocalizedRuntimeException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.PrincipalCategoryType;

/** Old ACL configuration to default-ACL XML. */
public class AclMigrationMainTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void collectionAclsBecomeResourceTypeConditions() throws Exception {
        File in = folder.newFile("config.xml");
        // The output file is only named here, not created, so the tool must write it itself.
        File out = new File(folder.getRoot(), "out.xml");
        // There are four permissions (alice r, dev r and w, bob w) separated by commas both with
        // and without a space, but only three ACEs are expected: index 1 is dev's READ and index 2
        // is a WRITE whose first condition names wsdlArtifact, which is the resource type the
        // /wsdls/ collection is checked to become.
        FileUtils.writeStringToFile(in, "<properties><platform><repository><defaultDocumentAcl>"
                + "user:alice:r, childof:/wsdls/:group:dev:rw,childof:/unknown/:user:bob:w"
                + "</defaultDocumentAcl></repository></platform></properties>", "UTF-8");

        AclMigrationMain.main(new String[] {"-i", in.getPath(), "-o", out.getPath()});

        DefaultAceType[] aces = DefaultAcesDocument.Factory.parse(out).getDefaultAces().getDefaultAceArray();
        assertEquals(3, aces.length);
        assertEquals("alice", aces[0].getPrincipalName());
        assertEquals(PrincipalCategoryType.USER, aces[0].getPrincipalCategory());
        assertEquals(0, aces[0].getConditionArray().length);
        assertEquals("dev", aces[1].getPrincipalName());
        assertEquals(PrincipalCategoryType.GROUP, aces[1].getPrincipalCategory());
        assertEquals(ActionType.READ, aces[1].getAction());
        assertEquals(ActionType.WRITE, aces[2].getAction());
        assertEquals("wsdlArtifact", aces[2].getConditionArray()[0].getValue());
    }

    @Test
    public void badEntriesAreRefused() {
        // Each string breaks the entry format in a different way: an unaccepted principal
        // category, an action letter outside r/w, a missing action, childof without its colon, and
        // childof with no principal after the path.
        for (String acl : new String[] {"role:x:r", "user:x:rx", "user:x", "childof/wsdls:user:x:r", "childof:wsdls"}) {
            try {
                // The other two arguments are null, so refusal depends on the ACL text alone.
                AclPropertyParser.parseAclBundle(acl, null, null);
                fail(acl);
            } catch (LocalizedRuntimeException expected) {
                // refused
            }
        }
    }
}
