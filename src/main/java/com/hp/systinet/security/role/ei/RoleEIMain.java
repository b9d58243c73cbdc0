/*
 * Imports and exports role definitions as XML, and is also the Spring-managed bean behind a
 * command-line tool. The static main starts Spring, which injects the role DAO and, through
 * setApplicationContext, stores this bean in a static reference. main then maps command-line
 * options onto the setters and calls go, which dispatches on the action. Export reads all roles
 * from the DAO, orders them by sub-role links and writes them to the file. Import parses XML from
 * the set stream or the file into Role objects and replaces every stored role with them, and
 * serialize and deserialize can also be called directly through the serializer interface without a
 * file.
 */
package com.hp.systinet.security.role.ei;

import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.security.role.Role;
import com.hp.systinet.security.role.SubRole;
import com.hp.systinet.security.role.dao.RoleDao;
import com.hp.systinet.soa.x2009.x10.security.role.RoleDefinition;
import com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitions;
import com.hp.systinet.soa.x2009.x10.security.role.RoleDefinitionsDocument;
import com.hp.systinet.soa.x2009.x10.security.role.RoleType;
import com.hp.systinet.soa.x2009.x10.security.role.SubRoleType;
import com.systinet.uddi.account.ei.ImportMain;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.systinet.getopt.manager.GetoptManager;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Main class for role import/export.
 * 
 */
public class RoleEIMain implements ApplicationContextAware, RoleSerializer {

    static Log log = LogFactory.getLog(RoleEIMain.class.getName());

    private String filename = null;

    private RoleDao roleDao;

    private String action;

    public static final String ACTION_IMPORT = "import";

    public static final String ACTION_EXPORT = "export";

    /**
     * Set when Spring configures the bean; the static main reads it, so main works only after
     * initSpring has created this bean.
     */
    private static RoleEIMain instanceRef;

    /**
     * When non-null, import reads from this stream instead of the file named by filename; this
     * class does not close it.
     */
    private InputStream inputStream;

    public void setRoleDao(RoleDao roleDao) {
        this.roleDao = roleDao;
    }

    /**
     * @param filename the file where the role roleDefinitions are written or
     *            stored depending whether the action is to import or export the
     *            roleDefinitions.
     */
    public void setFilename(String filename) {
        this.filename = filename;
    }

    /**
     * @param action {@link RoleEIMain#ACTION_IMPORT} or {@link RoleEIMain#ACTION_EXPORT}
     */
    public void setAction(String action) {
        this.action = action;
    }

    /**
     * @param inputStream if present, it will be used for import.
     */
    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    /**
     * Performs the import and export of roles to and from XML files.
     * 
     * @throws SecurityException
     */
    public void go() throws SecurityException {
        // Any other action, including null, does nothing.
        if (ACTION_EXPORT.equals(action)) {
            doExport();
        } else if (ACTION_IMPORT.equals(action)) {
            doImport();
        }
    }

    /**
     * Builds one Role per RoleDefinition in document order, turning the XML role type into SYSTEM
     * or NONSYSTEM and each sub-role entry into a SubRole holding the child id; the caller keeps
     * ownership of the stream.
     */
    public List<Role> deserialize(InputStream inputStream) {
        try {
            List<Role> result = new LinkedList<Role>();

            XmlOptions xmlOptions = new XmlOptions();
            // external entities are not resolved
            xmlOptions.setEntityResolver(new EntityResolver() {
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            XmlObject xmlObject = XmlObject.Factory.parse(inputStream, xmlOptions);
            // changeType reinterprets the parsed document as the role-definitions schema type so
            // its typed getters can be used.
            RoleDefinitionsDocument roleDefinitionsDocument = (RoleDefinitionsDocument) xmlObject
                    .changeType(RoleDefinitionsDocument.type);

            RoleDefinitions roleDefinitions = roleDefinitionsDocument.getRoleDefinitions();
            RoleDefinition[] roleDefinitionArray = roleDefinitions.getRoleDefinitionArray();
            for (RoleDefinition rd : roleDefinitionArray) {
                Role.RoleType rt;
                // Any role type other than SYSTEM becomes NONSYSTEM.
                if (rd.getRoleType() == RoleType.SYSTEM)
                    rt = Role.RoleType.SYSTEM;
                else
                    rt = Role.RoleType.NONSYSTEM;

                Set<SubRole> srs = new HashSet<SubRole>();
                for (SubRoleType sr : rd.getSubRoles().getSubRoleArray())
                    srs.add(new SubRole(sr.getSubRoleId()));

                Role role = new Role(rd.getRoleId(), rd.getName(), rd.getDescription(), rt, rd.getLicense(),
                        rd.getVisible(), srs);
                result.add(role);

            }

            // Callers get a read-only list; adding to or removing from it throws
            // UnsupportedOperationException.
            return Collections.<Role> unmodifiableList(result);
        } catch (XmlException ex) {
            RoleEIMain.log.error(ex);
            // Parse and read failures are logged and rethrown wrapped in SecurityException, so
            // callers handle a single exception type.
            throw new SecurityException(ex);
        } catch (IOException ex) {
            RoleEIMain.log.error(ex);
            throw new SecurityException(ex);
        }
    }

    /**
     * Import role definitions from the input stream, if set, or from the file whose name is in filename.
     * All existing roles are deleted before the new ones are saved.
     */
    private void doImport() {
        List<Role> roleLst = null;
        if (inputStream == null) {
            try {
                // The file stream is opened here and closed in the finally block even when parsing
                // throws.
                InputStream fileStream = new FileInputStream(new File(filename));
                try {
                    roleLst = deserialize(fileStream);
                } finally {
                    fileStream.close();
                }
            } catch (IOException ex) {
                RoleEIMain.log.error(ex);
                throw new SecurityException(ex);
            }
        } else
            roleLst = deserialize(inputStream);

        // Existing roles are deleted only once the input has been read and parsed. A missing file
        // or malformed XML throws SecurityException before the delete.
        roleDao.deleteAllRoles();
        // Roles are saved in the order they appear in the document.
        for (Role role : roleLst)
            roleDao.save(role);
    }

    /**
     * Orders roles so that each one comes after every role that lists it as a sub-role. It starts
     * from roles that no other role references, then repeatedly takes a role from the pending set,
     * moves it to the end of the result and queues its children. Example: A has sub-roles B and C,
     * and B has C; starting from A, if C is taken before B it is queued again by B and moved to
     * the end, giving A, B, C.
     */
    private List<Role> topologySort(List<Role> allRoles) {
        HashMap<String, Role> allRolesMap = new HashMap<String, Role>();
        Set<String> allSubroles = new HashSet<String>();
        for (Role role : allRoles) {
            for (SubRole sr : role.getSubRoles())
                allSubroles.add(sr.getChild());
            allRolesMap.put(role.getRoleId(), role);
        }
        // Removing every referenced id leaves only the root roles as the starting set.
        Set<Role> allRolesSet = new HashSet<Role>(allRoles);
        for (String subRole : allSubroles) {
            Role role = allRolesMap.get(subRole);
            allRolesSet.remove(role);
        }
        List<Role> srl = new ArrayList<Role>();
        while (!allRolesSet.isEmpty()) {
            Role oneRole = allRolesSet.iterator().next();
            allRolesSet.remove(oneRole);
            // A role reached again is moved rather than duplicated, so its final position is after
            // the last parent that queued it.
            if (srl.contains(oneRole))
                srl.remove(oneRole);
            srl.add(oneRole);
            for (SubRole sr : oneRole.getSubRoles()) {
                Role role = allRolesMap.get(sr.getChild());
                allRolesSet.add(role);
            }
        }
        return srl;
    }

    /**
     * Serializes into given outputStream list of roles.
     * It topologically sorts list of roles first and therefore does not work
     * for roles whose subrole graph contains a cycle. Use
     * {@link #serialize(List, OutputStream, boolean)} with topologySort==false
     * in case roles graph is not possible to sort topologically.
     *
     * @param roles
     * @param os
     */
    public void serialize(List<Role> roles, OutputStream os) {
      serialize(roles, os, true);
    }


    public void serialize(List<Role> roles, OutputStream os, boolean topologySort) {
        List<Role> srl = null;
        if (topologySort) {
          // With sorting, the order is reversed so that each sub-role comes before the roles that
          // reference it in the written document; without sorting, roles are written in the given
          // order from a copy of the list.
          srl = topologySort(roles);
          Collections.reverse(srl);
        }
        else
          srl = new ArrayList<Role>(roles);
        try {
            RoleDefinitionsDocument doc = RoleDefinitionsDocument.Factory.newInstance();
            RoleDefinitions roleDefinitions = doc.addNewRoleDefinitions();

            for (Role role : srl) {
                RoleDefinition roleDef = roleDefinitions.addNewRoleDefinition();

                roleDef.setRoleId(role.getRoleId());

                // A null name, description or license is written as an empty string, so the
                // element gets empty text instead of being left unset.
                if (role.getName() == null)
                    roleDef.setName("");
                else
                    roleDef.setName(role.getName());

                if (role.getDescription() == null)
                    roleDef.setDescription("");
                else
                    roleDef.setDescription(role.getDescription());

                if (role.getLicenseFeature() == null)
                    roleDef.setLicense("");
                else
                    roleDef.setLicense(role.getLicenseFeature());

                roleDef.setVisible(role.isVisible());

                if (role.getRoleType() == Role.RoleType.SYSTEM)
                    roleDef.setRoleType(RoleType.SYSTEM);
                else
                    roleDef.setRoleType(RoleType.NONSYSTEM);

                // A SubRoles element is added for every role, so it is present but empty for a
                // role without sub-roles.
                RoleDefinition.SubRoles roleDefSubroles = roleDef.addNewSubRoles();

                for (SubRole sr : role.getSubRoles()) {
                    SubRoleType srt = roleDefSubroles.addNewSubRole();
                    srt.setSubRoleId(sr.getChild());
                }
            }
            XmlOptions xmlOptions = new XmlOptions();
            xmlOptions.setSavePrettyPrint();
            doc.save(os, xmlOptions);
        } catch (IOException e) {
            // The message names the filename field, which is the export target when the call comes
            // from doExport.
            log.error(new L10nSecurity("role.unableToExport", filename).toString());
            log.error(e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Export role definitions into the file whose name is in filename.
     */
    private void doExport() {

        try {
          // The output stream is closed in the finally block whether or not serialization
          // succeeds; failures to open or close it are logged and rethrown unchecked.
          OutputStream os = new FileOutputStream(filename);
          try {
            serialize(roleDao.getAllRoles(), os);
          } finally {
            os.close();
          }
        } catch (IOException ex) {
            log.error(new L10nSecurity("role.unableToExport", filename).toString());
            log.error(ex);
            throw new RuntimeException(ex);
        }
    }

    /**
     * inherited doc
     * 
     * @see ApplicationContextAware.setApplicationContext
     * @see #instanceRef
     */
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        // The context itself is not used; the callback only records this bean for the static main.
        RoleEIMain.instanceRef = this;
    }

    public static void main(String[] args) {
        // Spring must start before instanceRef is checked, because creating this bean is what sets
        // it.
        ImportMain.initSpring();
        try {

            // A null reference means the loaded context did not create this bean, so the tool
            // prints a message and exits with -1.
            if (RoleEIMain.instanceRef == null) {
                System.err.println(new L10nSecurity("role.incorrectInitilization"));
                System.exit(-1);
            }

            GetoptManager getoptManager = new GetoptManager("ImportImpl", args, RoleEIMain.instanceRef,
                    "optionErrorHandler");

            // Two or four arguments fit one or two options that each take a value, such as -f
            // roles.xml -a export; any other count shows help, which exits.
            if (args.length == 2 || args.length == 4) {
                // Each option is registered with the name of the method on instanceRef that
                // receives its value, and the long and short forms share one method.
                getoptManager.addOption("file", GetoptManager.REQUIRED_ARGUMENT, "setFilename");
                getoptManager.addOption('f', GetoptManager.REQUIRED_ARGUMENT, "setFilename");
                getoptManager.addOption("action", GetoptManager.REQUIRED_ARGUMENT, "setAction");
                getoptManager.addOption('a', GetoptManager.REQUIRED_ARGUMENT, "setAction");
                getoptManager.addOption("help", GetoptManager.NO_ARGUMENT, "optionHelp");
                getoptManager.addOption('h', GetoptManager.NO_ARGUMENT, "optionHelp");

                getoptManager.process();

                RoleEIMain.instanceRef.go();

            } else
                RoleEIMain.instanceRef.optionHelp(null);

        } finally {
            ImportMain.destroySpring();
        }
    }

    /**
     * Prints the usage text and ends the process with status 0; the argument is ignored.
     */
    public void optionHelp(String help) {
        System.err.println(new L10nSecurity("role.defaultEIHelp"));
        System.exit(0);
    }

    /**
     * Any option parsing error ends the process with status -1 and prints nothing.
     */
    public void optionErrorHandler(int getopt, int optopt) {
        System.exit(-1);
    }

}
