/*
 * Runs each export/import and reset program as a separate java process on the test JVM's
 * classpath. The program's security.db.url points at an H2 file database in a fresh temporary
 * folder, so every test starts from an empty store of its own. run builds the command, sends
 * stdout and stderr to output.txt in that folder, waits at most two minutes and asserts the exit
 * status. rows then opens the same database URL directly, once the process has ended, to read what
 * the program stored. Tests chain programs on one database: they write input files, import them,
 * export to out.xml and parse the export with the XMLBeans document factories.
 */
package com.hp.systinet.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.hp.systinet.security.acl.ei.DefaultAclEIMain;
import com.hp.systinet.security.acl.ei.DefaultAclResetMain;
import com.hp.systinet.security.role.ei.RoleAssignmentEIMain;
import com.hp.systinet.security.role.ei.RoleAssignmentResetMain;
import com.hp.systinet.security.role.ei.RoleEIMain;
import com.hp.systinet.security.role.ei.RoleResetMain;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument;
import com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition;
import com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitionsDocument;

/**
 * The database programs and the help of the export/import programs: each program's main in a JVM of its
 * own, started as bin/run starts it, on a file database in the test's folder.
 */
public class DatabaseProgramsTest {

    /**
     * Only the opening tag of a role-definitions document: callers append definitions and the
     * closing tag, and bad.xml is this tag alone, an unclosed document that cannot be parsed.
     */
    private static final String ROLES = "<roleDefinitions xmlns=\"http://soa.systinet.hp.com/2009/10/security/role\">";
    /**
     * STAFF and ALICE are the attribute text of one role assignment each;
     * roleAssignmentsExportAndImport searches the export for this exact text, so attribute order
     * and quoting here must match what the exporter writes.
     */
    private static final String STAFF = "roleId=\"DomainUser\" domain=\"defaultDomain\" name=\"staff\" category=\"GROUP\"";
    private static final String ALICE = "roleId=\"Reviewer\" domain=\"topLevelDomain\" name=\"alice\" category=\"USER\"";

    /**
     * JUnit gives each test method its own empty folder and removes it afterwards, so neither the
     * database file nor the input files carry over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The child processes (through -Dsecurity.db.url) and rows use the same H2 file db in the test
     * folder. NON_KEYWORDS=VALUE lets VALUE be used as a plain identifier, which H2 otherwise
     * reserves.
     */
    private String url() {
        return "jdbc:h2:" + folder.getRoot() + "/db;NON_KEYWORDS=VALUE";
    }

    /**
     * A run that must end with exit status 0.
     */
    private String run(Class<?> program, String... args) throws Exception {
        return run(0, program, args);
    }

    /** Runs the program in the test's folder; it must end with the given status. Returns its output. */
    private String run(int status, Class<?> program, String... args) throws Exception {
        // The child uses the same java executable and classpath as the test JVM and opens
        // java.lang to unnamed modules for reflection. It finds the database through the
        // security.db.url property; program arguments follow the main class name.
        List<String> command = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
                "--add-opens", "java.base/java.lang=ALL-UNNAMED", "-Dsecurity.db.url=" + url(),
                "-cp", System.getProperty("java.class.path"), program.getName()));
        command.addAll(Arrays.asList(args));
        // Both output streams go to one file, and because the process runs in the test folder,
        // relative names such as acl.xml or out.xml resolve there too.
        File output = file("output.txt");
        Process process = new ProcessBuilder(command).directory(folder.getRoot()).redirectErrorStream(true)
                .redirectOutput(output).start();
        // A program that hangs is killed after two minutes instead of blocking the build; ended
        // stays false and the assertion below fails.
        boolean ended = process.waitFor(2, TimeUnit.MINUTES);
        if (!ended) {
            process.destroyForcibly();
        }
        // The output is read first so that it becomes the failure message whether the process
        // timed out or exited with another status.
        String text = FileUtils.readFileToString(output, "UTF-8");
        // The && short-circuit means exitValue is only called after the process has ended; on a
        // running process it would throw.
        assertTrue(text, ended && process.exitValue() == status);
        return text;
    }

    private File file(String name) {
        return new File(folder.getRoot(), name);
    }

    private void write(String name, String text) throws Exception {
        FileUtils.writeStringToFile(file(name), text, "UTF-8");
    }

    /**
     * Wraps a single roleAssignment element with the given attributes in a roleAssignments
     * document.
     */
    private void writeAssignment(String name, String attributes) throws Exception {
        write(name, "<roleAssignments xmlns=\"http://soa.systinet.hp.com/2009/10/security/role/assignment\">"
                + "<roleAssignment " + attributes + "/></roleAssignments>");
    }

    /** The first column of each row, sorted; read after the program has ended. */
    private List<String> rows(String sql) throws Exception {
        List<String> rows = new ArrayList<String>();
        // A separate connection as sa with an empty password; the child process has exited, so the
        // file database is free to open.
        try (Connection connection = DriverManager.getConnection(url(), "sa", "");
                PreparedStatement statement = connection.prepareStatement(sql);
                ResultSet result = statement.executeQuery()) {
            while (result.next()) {
                rows.add(result.getString(1));
            }
        }
        // Sorting makes the comparisons independent of the order in which the database returns
        // rows.
        Collections.sort(rows);
        return rows;
    }

    @Test
    public void defaultAclExportImportAndMigrate() throws Exception {
        // acl.xml holds old, with no id, in defaultDomain and keep, id a2, in topLevelDomain.
        // dev.xml uses a different namespace URI and gives dev the domain x. Both imports must end
        // with status 0, so the importer takes either namespace.
        write("acl.xml", "<defaultAces xmlns=\"http://soa.hp.com/2008/04/security/defaultAcl\">"
                + "<defaultAce principalName=\"old\" principalCategory=\"USER\" defaultAceDomainId=\"defaultDomain\" action=\"READ\"/>"
                + "<defaultAce id=\"a2\" principalName=\"keep\" principalCategory=\"ROLE\" roleDomainId=\"defaultDomain\""
                + " defaultAceDomainId=\"topLevelDomain\" action=\"WRITE\"><condition category=\"RESOURCE_TYPE\" value=\"wsdlArtifact\"/>"
                + "</defaultAce></defaultAces>");
        write("dev.xml", "<defaultAces xmlns=\"http://soa.systinet.hp.com/2008/04/security/defaultAcl\">"
                + "<defaultAce principalName=\"dev\" principalCategory=\"USER\" defaultAceDomainId=\"x\" action=\"WRITE\">"
                + "<condition category=\"RESOURCE_TYPE\" value=\"documentation\"/></defaultAce></defaultAces>");
        run(DefaultAclEIMain.class, "-a", "import", "-f", "acl.xml");
        // the migration replaces the default ACEs of the given domain only
        run(DefaultAclEIMain.class, "-a", "import", "-f", "dev.xml", "--migrate", "--imageRootDir", "defaultDomain");
        // The long --name=value form of the options; the other runs use -a and -f, and both are
        // accepted.
        run(DefaultAclEIMain.class, "--action=export", "--file=out.xml");
        DefaultAceType[] aces = DefaultAcesDocument.Factory.parse(file("out.xml"))
                .getDefaultAces().getDefaultAceArray();
        // Two entries remain: old, the defaultDomain entry, was replaced by dev, and keep in
        // topLevelDomain survived the migration.
        assertEquals(2, aces.length);
        // The test does not fix the export order, so the entries are told apart by keep's id.
        DefaultAceType keep = "a2".equals(aces[0].getId()) ? aces[0] : aces[1];
        DefaultAceType dev = aces[0] == keep ? aces[1] : aces[0];
        assertEquals("keep ROLE defaultDomain topLevelDomain WRITE wsdlArtifact", keep.getPrincipalName() + " "
                + keep.getPrincipalCategory() + " " + keep.getRoleDomainId() + " " + keep.getDefaultAceDomainId() + " "
                + keep.getAction() + " " + keep.getConditionArray(0).getValue());
        // The file gives dev the domain x, yet it comes out in defaultDomain, the --imageRootDir
        // value.
        assertEquals("dev defaultDomain", dev.getPrincipalName() + " " + dev.getDefaultAceDomainId());

        // a plain import replaces all
        run(DefaultAclEIMain.class, "-a", "import", "-f", "acl.xml");
        // Exactly keep and old, sorted, so dev is gone: the plain import of acl.xml replaced the
        // migrated set.
        assertEquals(Arrays.asList("keep", "old"), rows("SELECT name FROM shared_default_ace"));
        // an input that can't be read leaves them
        run(1, DefaultAclEIMain.class, "-a", "import", "-f", "missing.xml");
        assertEquals(Arrays.asList("keep", "old"), rows("SELECT name FROM shared_default_ace"));
    }

    @Test
    public void defaultAclReset() throws Exception {
        // With no arguments the reset leaves exactly five default ACEs, each for DomainUser in
        // topLevelDomain.
        run(DefaultAclResetMain.class);
        assertEquals(Collections.nCopies(5, "DomainUser@topLevelDomain"),
                rows("SELECT name || '@' || defaultAceDomainId FROM shared_default_ace"));
    }

    @Test
    public void roleDefinitionsExportAndImport() throws Exception {
        // old.xml holds role Old; roles.xml holds Reader, hidden and without sub-roles, and
        // Reviewer, a SYSTEM role with Reader as its sub-role.
        write("old.xml", ROLES + "<roleDefinition roleId=\"Old\" roleType=\"NONSYSTEM\" visible=\"true\">"
                + "<name/><description/><license/><subRoles/></roleDefinition></roleDefinitions>");
        write("roles.xml", ROLES + "<roleDefinition roleId=\"Reader\" roleType=\"NONSYSTEM\" visible=\"false\">"
                + "<name>Reader</name><description/><license/><subRoles/></roleDefinition>"
                + "<roleDefinition roleId=\"Reviewer\" roleType=\"SYSTEM\" visible=\"true\"><name>Reviewer</name>"
                + "<description>Reads and reviews</description><license/><subRoles><subRole subRoleId=\"Reader\"/></subRoles>"
                + "</roleDefinition></roleDefinitions>");
        run(RoleEIMain.class, "-a", "import", "-f", "old.xml");
        // an import replaces all roles
        run(RoleEIMain.class, "-a", "import", "-f", "roles.xml");
        // an input that can't be parsed leaves them
        write("bad.xml", ROLES);
        // The unparseable import must exit with status 1. The export that follows still shows
        // exactly the two roles of roles.xml, so Old was replaced and the failed import changed
        // nothing.
        run(1, RoleEIMain.class, "-a", "import", "-f", "bad.xml");
        run(RoleEIMain.class, "--action=export", "--file=out.xml");
        RoleDefinition[] roles = RoleDefinitionsDocument.Factory.parse(file("out.xml"))
                .getRoleDefinitions().getRoleDefinitionArray();
        assertEquals(2, roles.length);
        // The assertions expect the export to list Reader before Reviewer.
        assertEquals("Reader NONSYSTEM false 0", roles[0].getRoleId() + " " + roles[0].getRoleType() + " "
                + roles[0].getVisible() + " " + roles[0].getSubRoles().sizeOfSubRoleArray());
        assertEquals("Reviewer SYSTEM true Reads and reviews Reader", roles[1].getRoleId() + " " + roles[1].getRoleType()
                + " " + roles[1].getVisible() + " " + roles[1].getDescription() + " "
                + roles[1].getSubRoles().getSubRoleArray(0).getSubRoleId());
    }

    @Test
    public void roleReset() throws Exception {
        run(RoleResetMain.class);
        List<String> bundled = new ArrayList<String>();
        // The expected ids come from the bundled defaultRole.xml in RoleResetMain's package,
        // sorted like rows, so shared_role must hold exactly the bundled roles.
        for (RoleDefinition role : RoleDefinitionsDocument.Factory.parse(RoleResetMain.class
                .getResourceAsStream("defaultRole.xml")).getRoleDefinitions().getRoleDefinitionArray()) {
            bundled.add(role.getRoleId());
        }
        Collections.sort(bundled);
        assertEquals(bundled, rows("SELECT roleId FROM shared_role"));
    }

    @Test
    public void roleAssignmentsExportAndImport() throws Exception {
        writeAssignment("staff.xml", STAFF);
        writeAssignment("alice.xml", ALICE);
        // staff.xml and alice.xml are imported in separate runs; an export holding both proves the
        // second import kept the first assignment.
        run(RoleAssignmentEIMain.class, "-a", "import", "-f", "staff.xml");
        // an import adds to the assignments there are
        run(RoleAssignmentEIMain.class, "--action=import", "--file=alice.xml");
        run(RoleAssignmentEIMain.class, "-a", "export", "-f", "out.xml");
        String exported = FileUtils.readFileToString(file("out.xml"), "UTF-8");
        assertTrue(exported, exported.contains(STAFF) && exported.contains(ALICE));
    }

    @Test
    public void roleAssignmentReset() throws Exception {
        writeAssignment("staff.xml", STAFF);
        run(RoleAssignmentEIMain.class, "-a", "import", "-f", "staff.xml");
        // After the reset only the admin's Administrator assignment in topLevelDomain remains; the
        // imported staff assignment is gone.
        run(RoleAssignmentResetMain.class);
        assertEquals(Arrays.asList("admin Administrator topLevelDomain USER"),
                rows("SELECT name || ' ' || roleId || ' ' || domain || ' ' || category FROM shared_role_assignment"));
    }

    @Test
    public void tooFewArgumentsPrintHelp() throws Exception {
        // -a without a value is too few arguments. Each of the three programs must still exit with
        // status 0 and print a usage line that begins with its own simple class name.
        for (Class<?> program : new Class<?>[] {DefaultAclEIMain.class, RoleEIMain.class, RoleAssignmentEIMain.class}) {
            String output = run(program, "-a");
            assertTrue(output, output.contains("Usage: " + program.getSimpleName() + " --action=import|export --file=FILE"));
        }
    }
}
