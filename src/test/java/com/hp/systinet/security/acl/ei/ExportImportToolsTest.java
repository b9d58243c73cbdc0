package com.hp.systinet.security.acl.ei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.hp.systinet.security.ContextTestBase;
import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.acl.dao.DefaultAceDao;
import com.hp.systinet.security.migration.DefaultAclMigrator;
import com.hp.systinet.security.role.dao.RoleAssignmentDao;
import com.hp.systinet.security.role.dao.RoleDao;
import com.hp.systinet.security.role.ei.RoleAssignmentEIMain;
import com.hp.systinet.security.role.ei.RoleEIMain;

/** J1, J2 default ACL tools; J4, J5 role tools; J6, J7 role assignment tools; through the beans main uses. */
public class ExportImportToolsTest extends ContextTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DefaultAclEIMain aclTool(String action) {
        DefaultAclEIMain tool = new DefaultAclEIMain();
        tool.setDefaultAceDao(bean(DefaultAceDao.class));
        tool.setDefaultAclMigrator(bean(DefaultAclMigrator.class));
        tool.setAction(action);
        return tool;
    }

    private File exportAcl() throws Exception {
        File file = folder.newFile();
        DefaultAclEIMain export = aclTool(DefaultAclEIMain.ACTION_EXPORT);
        export.setFilename(file.getPath());
        export.go();
        return file;
    }

    @Test
    public void defaultAclResetExportAndImport() throws Exception {
        DefaultAclEIMain reset = aclTool(DefaultAclEIMain.ACTION_IMPORT);
        reset.setInputStream(DefaultAclResetMain.class.getResourceAsStream("defaultAcl.xml"));
        reset.go();
        List<DefaultAce> bundled = bean(DefaultAceDao.class).getAllDefaultAces();
        assertEquals(5, bundled.size());

        File exported = exportAcl();
        String text = FileUtils.readFileToString(exported, "UTF-8");
        assertTrue(text, text.contains("principalName=\"DomainUser\"") && text.contains("value=\"wsdlArtifact\""));

        DefaultAclEIMain importer = aclTool(DefaultAclEIMain.ACTION_IMPORT);
        importer.setFilename(exported.getPath());
        importer.go();
        assertEquals(text, FileUtils.readFileToString(exportAcl(), "UTF-8"));
    }

    @Test
    public void migrateImportsIntoTheGivenDomainOnly() throws Exception {
        File file = folder.newFile();
        FileUtils.writeStringToFile(file, "<defaultAces xmlns=\"http://soa.hp.com/2008/04/security/defaultAcl\">"
                + "<defaultAce principalName=\"dev\" principalCategory=\"USER\" defaultAceDomainId=\"x\" action=\"WRITE\">"
                + "<condition category=\"RESOURCE_TYPE\" value=\"wsdlArtifact\"/></defaultAce></defaultAces>", "UTF-8");
        DefaultAclEIMain migrate = aclTool(DefaultAclEIMain.ACTION_IMPORT);
        migrate.setMigrate(null);
        migrate.setImageRootDir("defaultDomain");
        migrate.setFilename(file.getPath());
        migrate.go();
        migrate.go();
        int inDefaultDomain = 0;
        for (DefaultAce ace : bean(DefaultAceDao.class).getAllDefaultAces()) {
            if ("defaultDomain".equals(ace.getDefaultAceDomainId())) {
                inDefaultDomain++;
                assertEquals("dev", ace.getName());
            }
        }
        assertEquals(1, inDefaultDomain);
    }

    private static List<String> sortedLines(String text) {
        List<String> lines = new ArrayList<String>(Arrays.asList(text.split("\n")));
        Collections.sort(lines);
        return lines;
    }

    @Test
    public void roleDefinitionsAndAssignmentsExportAndImport() throws Exception {
        File roles = folder.newFile();
        RoleEIMain roleTool = new RoleEIMain();
        roleTool.setRoleDao(bean(RoleDao.class));
        roleTool.setAction(RoleEIMain.ACTION_EXPORT);
        roleTool.setFilename(roles.getPath());
        roleTool.go();
        String exported = FileUtils.readFileToString(roles, "UTF-8");
        assertTrue(exported.contains("roleId=\"Administrator\""));

        File assignments = folder.newFile();
        FileUtils.writeStringToFile(assignments, "<roleAssignments xmlns=\"http://soa.systinet.hp.com/2009/10/security/role/assignment\">"
                + "<roleAssignment roleId=\"DomainUser\" domain=\"defaultDomain\" name=\"staff\" category=\"GROUP\"/></roleAssignments>", "UTF-8");
        RoleAssignmentEIMain assignmentTool = new RoleAssignmentEIMain();
        assignmentTool.setRoleAssignmentDao(bean(RoleAssignmentDao.class));
        assignmentTool.setAction(RoleAssignmentEIMain.ACTION_IMPORT);
        assignmentTool.setFilename(assignments.getPath());
        assignmentTool.go();
        assignmentTool.setAction(RoleAssignmentEIMain.ACTION_EXPORT);
        assignmentTool.go();
        String both = FileUtils.readFileToString(assignments, "UTF-8");
        assertTrue(both, both.contains("name=\"staff\"") && both.contains("name=\"admin\""));

        roleTool.setAction(RoleEIMain.ACTION_IMPORT);
        roleTool.go();
        roleTool.setAction(RoleEIMain.ACTION_EXPORT);
        roleTool.go();
        assertEquals(sortedLines(exported), sortedLines(FileUtils.readFileToString(roles, "UTF-8")));
        // the role import drops every assignment: back to the defaults for the other tests
        resetRolesAndAssignments();
    }
}
