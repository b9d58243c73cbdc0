/*
 * Imports or exports the stored default ACEs as an XML file, run either from the command line or
 * by setting fields and calling go. Spring creates the bean, and setApplicationContext stores it
 * in a static field so that the static main can reach the configured DAO and migrator.
 * Command-line options are routed to the setters, then go picks an action. Import parses the XML
 * through deserializeFromStream, dropping ACEs with repeated user or resource-type conditions,
 * then passes the list to the migrator or replaces every stored ACE through the DAO. Export reads
 * all ACEs from the DAO and writes them through serializeToStream.
 */
package com.hp.systinet.security.acl.ei;

import com.hp.systinet.security.acl.Action;
import com.hp.systinet.security.acl.DefaultAce;
import com.hp.systinet.security.acl.DefaultAceCondition;
import com.hp.systinet.security.acl.PrincipalCategory;
import com.hp.systinet.security.acl.dao.DefaultAceDao;
import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.migration.DefaultAclMigrator;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.ActionType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionCategoryType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.ConditionType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAceType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesType;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.PrincipalCategoryType;
import com.systinet.uddi.account.ei.ImportMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.hp.systinet.localization.LocalizedRuntimeException;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.systinet.getopt.manager.GetoptManager;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class DefaultAclEIMain implements ApplicationContextAware,
        DefaultAclSerializer {

    static Log log =
            LogFactory.getLog(
                    DefaultAclEIMain.class.getName());
    /**
     * Name of the XML file to import from or export into
     */
    private String filename = null;

    private DefaultAceDao defaultAceDao;

    private DefaultAclMigrator defaultAclMigrator;

    /**
     * import or export
     */
    private String action;
    /**
     * Only the presence of the migrate option matters; when true, doImport passes the parsed ACEs
     * to the migrator instead of replacing them through the DAO.
     */
    private boolean migrate = false;
    /**
     * Used only on the migration path, where it is passed unchanged to the migrator.
     */
    private String imageRootDir;

    public static final String ACTION_IMPORT = "import";
    public static final String ACTION_EXPORT = "export";

    /**
     * Set when Spring initializes the bean, so it is null until ImportMain.initSpring has built a
     * context that contains this bean.
     */
    private static DefaultAclEIMain instanceRef;

    public void setDefaultAceDao(DefaultAceDao defaultAceDao) {
        this.defaultAceDao = defaultAceDao;
    }

    /**
     * Optional: if no migrator bean exists the field stays null, and an import with migrate set
     * then fails with a localized error.
     */
    @Autowired(required = false)
    public void setDefaultAclMigrator(DefaultAclMigrator defaultAclMigrator) {
        this.defaultAclMigrator = defaultAclMigrator;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setImageRootDir(String imageRootDir) {
        this.imageRootDir = imageRootDir;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * The argument is ignored because the option takes no value; being called at all turns
     * migration on.
     */
    public void setMigrate(String value) {
        migrate = true;
    }

    /** When set, imported instead of the file named by filename */
    private InputStream inputStream;

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * The context itself is not kept; the call only records this Spring-wired instance for main.
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        instanceRef = this;
    }

    /**
     * Any other action value, including null, does nothing and raises no error.
     */
    public void go() throws SecurityException {
        if (ACTION_EXPORT.equals(action)) {
            doExport();
        } else if (ACTION_IMPORT.equals(action)) {
            doImport();
        }
    }

    /**
     * Parse the input stream containing serialized DefaultAces and return
     * the list of deserialized DefaultAces
     */
    public List<DefaultAce> deserializeFromStream(InputStream inputStream)
            throws IOException {

        List<DefaultAce> result = new LinkedList<DefaultAce>();
        // Maps the first namespace URI onto the second while loading, so files written under
        // either namespace bind to the same generated schema types.
        Map<String, String> ns = new HashMap<String, String>();
        ns.put("http://soa.hp.com/2008/04/security/defaultAcl", "http://soa.systinet.hp.com/2008/04/security/defaultAcl");
        XmlOptions xmlOptions = new XmlOptions().setLoadSubstituteNamespaces(ns);
        // external entities are never resolved
        xmlOptions.setEntityResolver(new EntityResolver() {
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        XmlObject xmlObject = null;
        try {
            // A parse failure is rethrown as SecurityException with the XmlException as its cause,
            // not as IOException.
            xmlObject = XmlObject.Factory.parse(inputStream, xmlOptions);
        } catch (XmlException ex) {
            throw new SecurityException(ex);
        }

        // Reinterprets the parsed untyped document as the default-ACL schema type so that the
        // typed getters below can be used.
        DefaultAcesDocument defaultAcesDocument = (DefaultAcesDocument) xmlObject
                .changeType(DefaultAcesDocument.type);

        DefaultAcesType defaultAces = defaultAcesDocument.getDefaultAces();
        DefaultAceType[] defaultAceTypes = defaultAces.getDefaultAceArray();
        for (DefaultAceType defaultAceType : defaultAceTypes) {
            ConditionType[] conditions = defaultAceType.getConditionArray();
            Set<DefaultAceCondition> defaultAceConditions = new HashSet<DefaultAceCondition>();
            for (ConditionType condition : conditions) {
                ConditionCategoryType.Enum category = condition.getCategory();
                // The category text from the XML is converted with valueOf, so it must match a
                // ConditionCategory name exactly.
                defaultAceConditions.add(new DefaultAceCondition(
                        DefaultAceCondition.ConditionCategory
                                .valueOf(category.toString()), condition
                                .getValue()));
            }
            DefaultAce ace = new DefaultAce();
            ace.setConditions(defaultAceConditions);
            ace.setAction(new Action(defaultAceType.getAction().toString()));
            ace.setCategory(new PrincipalCategory(defaultAceType
                    .getPrincipalCategory().toString()));
            ace.setName(defaultAceType.getPrincipalName());
            String roleDomainId = defaultAceType.getRoleDomainId();
            // An empty role domain is treated as absent; serializeToStream does the same, so ""
            // and a missing value round-trip alike.
            if ("".equals(roleDomainId)) {
                roleDomainId = null;
            }
            ace.setRoleDomainId(roleDomainId);
            ace.setDefaultAceDomainId(defaultAceType.getDefaultAceDomainId());
            // An id is copied only when the XML carries one, so an ACE without an id keeps the
            // default set by DefaultAce.
            if (defaultAceType.getId() != null) {
                ace.setId(defaultAceType.getId());
            }
            // Rejected ACEs are logged and skipped while the others are kept: an ACE with two USER
            // conditions is dropped, but the ACEs that follow it are still read.
            if (validateConditions(defaultAceConditions)) {
                result.add(ace);
            } else {
                log.warn(new L10nSecurity(
                        "EIBean.duplicateConditionsFound",
                        ace.toString()).toString());
            }
        }

        // Callers get a read-only view and cannot add or remove entries.
        return Collections.unmodifiableList(result);
    }

    private void doImport() {
        try {
            if (migrate) {
                if (defaultAclMigrator == null) {
                    L10nSecurity msg = new L10nSecurity(
                            "EIBean.defaultAclMigratorNotFound");
                    log.error(msg.toString());
                    throw new LocalizedRuntimeException(msg);
                }
                List<DefaultAce> defAces = null;
                // A stream set through setInputStream takes precedence over filename and is not
                // closed here.
                if (this.inputStream != null)
                    defAces = deserializeFromStream(this.inputStream);
                else {
                    // The file stream is closed in the finally block even when parsing throws.
                    InputStream fileStream = new FileInputStream(new File(filename));
                    try {
                        defAces = deserializeFromStream(fileStream);
                    } finally {
                        fileStream.close();
                    }
                }
                defaultAclMigrator.migrateDefaultAcl(defAces, imageRootDir);
            } else {

                List<DefaultAce> defAces = null;
                if (this.inputStream != null)
                    defAces = deserializeFromStream(this.inputStream);
                else {
                    InputStream fileStream = new FileInputStream(new File(filename));
                    try {
                        defAces = deserializeFromStream(fileStream);
                    } finally {
                        fileStream.close();
                    }
                }
                // A plain import replaces the whole set: once the input has been read, every
                // existing default ACE is deleted before the new ones are saved.
                defaultAceDao.deleteAllAces();

                // Each save is tried on its own, so one failing ACE is logged and skipped without
                // stopping the rest. The deletion above has already happened by then.
                for (DefaultAce defAce : defAces) {
                    try {
                        defaultAceDao.save(defAce);
                    } catch (Exception e) {
                        L10nSecurity msg = new L10nSecurity(
                                "EIBean.unableToImportDefaultAce", defAce
                                        .toString());
                        log.warn(msg.toString());
                    }
                }
            }
        } catch (Exception e) {
            L10nSecurity msg = new L10nSecurity(
                    "EIBean.unableToImport", filename);
            log.error(msg.toString());
            throw new LocalizedRuntimeException(msg, e);
        }
    }

    /**
     * Validates the specified set to have at the most one
     * user condition and at the most one resource type condition
     */
    private boolean validateConditions(
            Set<DefaultAceCondition> defaultAceConditions) {
        // Scans the conditions once and returns false at the second USER or the second
        // RESOURCE_TYPE condition. Other categories are not limited. For example, {USER,
        // RESOURCE_TYPE, other, other} passes, while {USER, USER} fails when the second USER is
        // reached. An empty set passes.
        DefaultAceCondition[] conditions = defaultAceConditions
                .toArray(new DefaultAceCondition[defaultAceConditions.size()]);
        boolean userConditionPresent = false;
        boolean resourceTypeConditionPresent = false;
        for (int i = 0; i < conditions.length; i++) {
            DefaultAceCondition condition = conditions[i];
            if (condition.getCategory() == DefaultAceCondition.ConditionCategory.USER) {
                if (userConditionPresent) {
                    return false;
                } else {
                    userConditionPresent = true;
                }
            }
            if (condition.getCategory() == DefaultAceCondition.ConditionCategory.RESOURCE_TYPE) {
                if (resourceTypeConditionPresent) {
                    return false;
                } else {
                    resourceTypeConditionPresent = true;
                }
            }
        }
        return true;
    }

    /**
     *
     * @param defaultAcesList the default ACEs to be serialized
     * @param outputStream stream the serialized form is written to
     * @throws IOException
     */
    public void serializeToStream(List<DefaultAce> defaultAcesList, OutputStream outputStream)
            throws IOException {

        // setSaveOuter makes the save include the root element, so the output is a complete
        // document.
        DefaultAcesDocument defaultAcesDocument = DefaultAcesDocument.Factory
                .newInstance(new XmlOptions().setSaveOuter());
        DefaultAcesType defaultAces = defaultAcesDocument.addNewDefaultAces();

        // Mirrors deserializeFromStream field by field, so an exported file can be imported again.
        for (DefaultAce defaultAce : defaultAcesList) {
            DefaultAceType defaultAceType = defaultAces.addNewDefaultAce();
            defaultAceType.setAction(ActionType.Enum.forString(defaultAce
                    .getAction().toString()));
            defaultAceType
                    .setPrincipalCategory(PrincipalCategoryType.Enum
                            .forString(defaultAce.getCategory().toString()));
            defaultAceType.setPrincipalName(defaultAce.getName());
            String roleDomainId = defaultAce.getRoleDomainId();
            if ("".equals(roleDomainId)) {
                roleDomainId = null;
            }
            defaultAceType.setRoleDomainId(roleDomainId);
            defaultAceType.setDefaultAceDomainId(defaultAce
                    .getDefaultAceDomainId());
            // The id attribute is written only when the ACE has one.
            if (defaultAce.getId() != null) {
                defaultAceType.setId(defaultAce.getId());
            }
            Set<DefaultAceCondition> defaultAceConditions = defaultAce
                    .getConditions();
            // Each condition becomes one condition element, with its category written as the enum
            // name's text.
            for (DefaultAceCondition defaultAceCondition : defaultAceConditions) {
                ConditionType conditionType = defaultAceType.addNewCondition();
                conditionType.setCategory(ConditionCategoryType.Enum
                        .forString(defaultAceCondition.getCategory()
                                .toString()));
                conditionType.setValue(defaultAceCondition.getValue());
            }
        }

        defaultAcesDocument.save(outputStream);
    }

    private void doExport() {
        // ACEs are read before the file is opened, so a DAO failure does not create or truncate
        // the output file.
        List<DefaultAce> defaultAcesList = defaultAceDao.getAllDefaultAces();
        FileOutputStream fos = null;
        try {
            try{
                fos = new FileOutputStream(filename);
                serializeToStream(defaultAcesList, fos);
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        } catch (IOException e) {
            L10nSecurity msg = new L10nSecurity(
                    "EIBean.unableToExport", filename);
            log.error(msg.toString());
            throw new LocalizedRuntimeException(msg, e);
        }                                                                
    }

    public static void main(String[] args) {
        // Spring must be started first, because starting it is what sets instanceRef through
        // setApplicationContext.
        ImportMain.initSpring();
        try {
            // A null reference means the context did not contain this bean, so the tool reports
            // the problem and exits with -1.
            if (instanceRef == null) {
                System.err
                        .println(new L10nSecurity(
                                "DEFAULT_ACL_EI_INCORRECT_INITIALIZATION"));
                System.exit(-1);
            }
            // Options call methods of instanceRef named by these strings, so renaming setFilename,
            // setAction, setMigrate, setImageRootDir, optionHelp or optionErrorHandler breaks
            // option handling.
            GetoptManager getoptManager = new GetoptManager("ImportImpl", args,
                    instanceRef, "optionErrorHandler");
            // With fewer than two arguments, for example a lone --help, only the help text is
            // printed and the process exits with status 0.
            if (args.length < 2) {
                instanceRef.optionHelp(null);
            } else {
                getoptManager.addOption("file", GetoptManager.REQUIRED_ARGUMENT, "setFilename");
                getoptManager.addOption('f', GetoptManager.REQUIRED_ARGUMENT, "setFilename");
                getoptManager.addOption("action", GetoptManager.REQUIRED_ARGUMENT, "setAction");
                getoptManager.addOption('a', GetoptManager.REQUIRED_ARGUMENT, "setAction");
                getoptManager.addOption("migrate", GetoptManager.NO_ARGUMENT, "setMigrate");
                getoptManager.addOption("imageRootDir", GetoptManager.OPTIONAL_ARGUMENT, "setImageRootDir");

                getoptManager.addOption("help", GetoptManager.NO_ARGUMENT, "optionHelp");
                getoptManager.addOption('h', GetoptManager.NO_ARGUMENT, "optionHelp");
                getoptManager.process();

                // Runs only after all options have been applied to instanceRef.
                instanceRef.go();
            }
        } finally {
            ImportMain.destroySpring();
        }
    }

    /**
     * Any invalid option ends the process with status -1. The arguments are not inspected.
     */
    public void optionErrorHandler(int getopt, int optopt) {
        System.exit(-1);
    }

    /**
     * Called for --help or -h as well as for too few arguments. It always ends the process with
     * status 0.
     */
    public void optionHelp(String help) {
        System.err.println(new L10nSecurity(
                "DEFAULT_ACL_EI_HELP"));
        System.exit(0);
    }
}
