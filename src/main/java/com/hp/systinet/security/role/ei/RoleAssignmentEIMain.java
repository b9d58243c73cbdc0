/*
 * Exports every stored role assignment to an XML file, or imports assignments from an XML file or
 * a caller-supplied stream and saves them through RoleAssignmentDao. The static main starts
 * Spring, which is expected to create this bean and call setApplicationContext, leaving the wired
 * instance in the static instanceRef. GetoptManager then fills filename and action from the
 * command line, and go picks doImport or doExport. Import turns the XML into RoleAssignment
 * objects with XMLBeans and saves each one, while export reads the full list and writes it back as
 * indented XML.
 */
package com.hp.systinet.security.role.ei;

import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.role.Principal;
import com.hp.systinet.security.role.RoleAssignment;
import com.hp.systinet.security.role.dao.RoleAssignmentDao;
import com.hp.systinet.soa.x2009.x10.security.role.assignment.PrincipalCategory;
import com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignments;
import com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignmentsDocument;
import com.systinet.uddi.account.ei.ImportMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.systinet.getopt.manager.GetoptManager;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Export/Import main class for roles assignments
 *
 *
 * Options:
 *   -h, --help:   print this help
 *   --action=(import|export)
 *   -a (import|export)
 *   --file=xmlfile
 *   -f xmlfile
 */
public class RoleAssignmentEIMain implements ApplicationContextAware, RoleAssignmentSerializer {

    /**
     * Shared by all instances and by the static main for import and export error reports.
     */
    static Log log = LogFactory.getLog(RoleAssignmentEIMain.class.getName());

    /**
     * File name to serialise roles.
     */
    private String filename = null;

    /**
     * Dao for reading and storing role assignments.
     */
    private RoleAssignmentDao roleAssignmentDao ;

    /**
     * Action to do on role assignmnets
     */
    private String action;

    /**
     * The only two action values go reacts to; matching is exact and case-sensitive.
     */
    public static final String ACTION_IMPORT = "import";
    public static final String ACTION_EXPORT = "export";

    /**
     * Reference of this class.
     */
    private static RoleAssignmentEIMain instanceRef;

    /**
     * Stream to import from instead of the file.
     */
    private InputStream inputStream;

    /**
     * Sets @see RoleAssignmentDao instance.
     * @param roleAssignmentDao
     */
    public void setRoleAssignmentDao(RoleAssignmentDao roleAssignmentDao) {
        this.roleAssignmentDao = roleAssignmentDao;
    }

    /**
     * Sets filename.
     * @param filename ile name to store xml with assignments if exporting  and file name from where assignments will be imported.
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * action (import/export) to witch main class dispatch itself.
     * @param action
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Sets @see java.io.InputStream to import from instead of the file.
     *
     * @param inputStream the inputStream to set
     */
    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Dispatches work depending on actions.
     *
     * @throws SecurityException
     */
    public void go() throws SecurityException {
        // Calling equals on the constant means a null action causes no exception, and then neither
        // branch runs, so go does nothing.
        if (ACTION_EXPORT.equals(action))
            doExport();
        else if (ACTION_IMPORT.equals(action))
            doImport();
    }


    /**
     * Turns each XML element into a RoleAssignment in document order. Any exception raised while
     * parsing or mapping is wrapped in a SecurityException, so an empty or malformed stream fails
     * as a whole rather than returning a partial list.
     */
    public List<RoleAssignment> deserialize(InputStream inputStream) {
        try {
            List<RoleAssignment> result = new LinkedList<>();
            XmlOptions xmlOptions = new XmlOptions();
            //do not resolve external entities
            xmlOptions.setEntityResolver(new EntityResolver() {
                // Every external entity reference, whatever its public or system id, is answered
                // with empty content.
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            //document is not validated against the schema
            XmlObject xmlObject = XmlObject.Factory.parse(inputStream , xmlOptions);
            // changeType gives the parsed generic XmlObject the generated RoleAssignmentsDocument
            // type so its typed getters can be used.
            RoleAssignmentsDocument roleAssignmentsDocument =
                    (RoleAssignmentsDocument) xmlObject.changeType(RoleAssignmentsDocument.type);
            RoleAssignments roleAssignments = roleAssignmentsDocument.getRoleAssignments();
            com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment[] ras =
                    roleAssignments.getRoleAssignmentArray();
            for (com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment ra: ras) {
                String roleId = ra.getRoleId();
                String domain = ra.getDomain();
                String name = ra.getName();
                //role is default
                Principal principal;
                // The category is compared against the XML schema's enum values, so an element
                // whose category is neither USER nor GROUP ends up as a role principal.
                if (PrincipalCategory.USER.equals(ra.getCategory()) ) {
                    principal = Principal.getUserPrincipal(name);
                }
                else
                    if (PrincipalCategory.GROUP.equals(ra.getCategory())) {
                        principal = Principal.getGroupPrincipal(name);
                    } else {
                        principal = Principal.getRolePrincipal(name);
                    }
                RoleAssignment roleAssignment = new RoleAssignment(roleId, domain, principal);
                result.add(roleAssignment);
            }
            return result;
        } catch (Exception e) {
            throw new SecurityException(e);
        }
    }

    /**
     * Reads the whole list before saving any entry, so a parse failure leaves the store unchanged.
     * RoleAssignmentDao.save skips an entry that already exists for the same role, principal and
     * domain, so importing the same file twice adds nothing the second time.
     */
    private void doImport() {
        try {
            //stream set by caller
            InputStream is = inputStream;
            //otherwise read the file
            if (is == null) {
                is = new FileInputStream(new File(filename));
            }
            Validate.notNull(is);
            List<RoleAssignment> rasLst = null;
            try {
                rasLst = deserialize(is);
            } finally {
                // only the file opened here is closed; a stream set by the caller is left open
                if (is != inputStream) {
                    // Comparing references tells whether the stream came from the FileInputStream
                    // opened above or from setInputStream.
                    is.close();
                }
            }
            for (RoleAssignment ras: rasLst) {
                roleAssignmentDao.save(ras);
            }

        } catch (IOException ex) {
            log.error((new L10nSecurity("role.unableToImportAssignment", filename)).toString());
            log.error(ex);
            throw new SecurityException(ex);
        } catch (SecurityException ex) {
            log.error((new L10nSecurity("role.unableToImportAssignment", filename)).toString());
            log.error(ex);
            throw ex;
        }
    }

    /**
     * Opening the FileOutputStream creates the file or truncates an existing one before any data
     * is read. The stream is closed in finally even when serialize throws.
     */
    private void doExport() {
        File expFile = new File(filename);
        try {
            // The list may come from the DAO cache.
            OutputStream os = new FileOutputStream(expFile);
            try {
                serialize(roleAssignmentDao.getAllRoleAssignments(), os);
            } finally {
                os.close();
            }
        } catch (IOException ex) {
            log.error((new L10nSecurity("role.unableToExportAssignment", filename)).toString());
            log.error(ex);
            throw new SecurityException(ex);
        } catch (SecurityException ex) {
            log.error((new L10nSecurity("role.unableToExportAssignment", filename)).toString());
            log.error(ex);
            throw ex;
        }
    }

    /**
     * The context argument is ignored; the callback only stores this Spring-wired bean where the
     * static main can reach it.
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        instanceRef = this;
    }

    /**
     * Entry point .
     */
    public static void main(String[] args) {
        // Spring has to start first because instanceRef is only set during bean creation. The
        // finally block runs when main returns or throws, but the System.exit calls end the JVM
        // without reaching it.
        ImportMain.initSpring();
        try {
            if (instanceRef == null) {
                System.err.println(
                    (new L10nSecurity("role.incorrectInitilization")).toString()
                );
                System.exit(-1);
            }

            GetoptManager getoptManager =
                new GetoptManager("ImportImpl", args, instanceRef, "optionErrorHandler");

            // Counts argument tokens, not options: "-a import -f roles.xml" is four tokens and
            // "--action=export --file=out.xml" is two, while a lone "--action=export" is one token
            // and leads to the help text.
            if ((args.length != 2) && (args.length != 4)) {
                instanceRef.optionHelp(null);
            } else {
                // Handlers are registered by method name, and process passes each option's
                // argument to the matching setter on instanceRef.
                getoptManager.addOption("file", GetoptManager.REQUIRED_ARGUMENT,
                    "setFilename");
                getoptManager.addOption('f', GetoptManager.REQUIRED_ARGUMENT,
                    "setFilename");

                getoptManager.addOption("action", GetoptManager.REQUIRED_ARGUMENT,
                    "setAction");
                getoptManager.addOption('a', GetoptManager.REQUIRED_ARGUMENT,
                    "setAction");

                getoptManager.addOption("help", GetoptManager.NO_ARGUMENT, "optionHelp");
                getoptManager.addOption('h', GetoptManager.NO_ARGUMENT, "optionHelp");

                getoptManager.process();
                // Runs only after process, so filename and action are already set from the
                // arguments.
                instanceRef.go();
            }
        } finally {
            ImportMain.destroySpring();
        }
    }

    /**
     * The argument is not used. The process exits with status 0 even when help is shown because of
     * a wrong argument count.
     */
    public void optionHelp(String help) {
        System.err.println(
            (new L10nSecurity("role.assignmentDefaultEIHelp")).toString()
        );
        System.exit(0);
    };

    /**
     * Any option parsing error ends the process with status -1 and no message; both arguments are
     * ignored.
     */
    public void optionErrorHandler(int getopt, int optopt) {
        System.exit(-1);
    };

     /**
     * serialization of {@link RoleAssignment} beans. Used in export functionality
     *
     * @param ras list of {@link RoleAssignment}
     * @param os  Output stream with result xml.
     */
    public void serialize(List<RoleAssignment> ras, OutputStream os) {
        // Builds a new document with one element per assignment, in list order. The caller keeps
        // ownership of the stream, which is written to but not closed here.
        try {
            RoleAssignmentsDocument doc = RoleAssignmentsDocument.Factory.newInstance();
            RoleAssignments roleAssignments = doc.addNewRoleAssignments();
            for (RoleAssignment ra: ras) {
                com.hp.systinet.soa.x2009.x10.security.role.assignment.RoleAssignment roleAssignment =
                        roleAssignments.addNewRoleAssignment();
                roleAssignment.setRoleId(ra.getRoleId());
                roleAssignment.setDomain(ra.getDomain());
                roleAssignment.setName(ra.getName());
                // The source category uses the ACL PrincipalCategory type, a different type from
                // the XML enum. This mirrors deserialize: anything that is not USER or GROUP is
                // written as ROLE.
                if (com.hp.systinet.security.acl.PrincipalCategory.USER.equals(ra.getCategory())) {
                    roleAssignment.setCategory(PrincipalCategory.USER);
                } else
                    if (com.hp.systinet.security.acl.PrincipalCategory.GROUP.equals(ra.getCategory())) {
                        roleAssignment.setCategory(PrincipalCategory.GROUP);
                    } else {
                        roleAssignment.setCategory(PrincipalCategory.ROLE);
                    }
            }
            XmlOptions xmlOptions = new XmlOptions();
            xmlOptions.setSavePrettyPrint();
            doc.save(os, xmlOptions);
        } catch (IOException e) {
            throw new SecurityException(e);
        }
    }
}
