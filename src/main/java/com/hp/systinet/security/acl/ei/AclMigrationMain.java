/*
 * Converts the default document ACL found in an XML configuration file into a DefaultAcesDocument
 * and writes it to another file. main reads the -i and -o arguments and builds a
 * collection-to-resource-type map by SAX-parsing the classpath resource /collectionMapping.xml. It
 * then takes the string value of the defaultDocumentAcl element by XPath, hands both to
 * AclPropertyParser.parseAclBundle and saves the returned document. The map lives in one static
 * field shared by every caller of getPath2TypeMapping. error ends the process with exit status -1
 * when a file name or the mapping resource is missing.
 */
package com.hp.systinet.security.acl.ei;

import com.hp.systinet.security.l10n.L10nSecurity;
import com.hp.systinet.soa.x2008.x04.security.defaultAcl.DefaultAcesDocument;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.apache.commons.lang.Validate;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Main class for converting xml configuration file
 * to generate ACL xml files.
 *
 */
public class AclMigrationMain {
    private static final Log log = LogFactory.getLog(AclMigrationMain.class.getName());

    public static final String NS_ART = "http://systinet.com/2007/10/soa/xmlschema/platform/artifactcollectionmapping";
    public static final String ELEMENT_ARTIFACT_MAPPING = "artifactMapping";
    public static final String ELEMENT_ARTIFACT_NAME = "artifactName";
    public static final String ELEMENT_ARTIFACT_DEFAULT_COLLECTION = "artifactDefaultCollection";


    /**
     * Holds the one static map that initializeMapping fills; as a nested class, its map is created
     * when MappingHolder is first used.
     */
    static class MappingHolder {
        static Map<String, String> wrappedMapping = new HashMap<String, String>();
    }

    /**
     * Parses /collectionMapping.xml into the shared map on every call and returns that same map
     * instance, so a second call puts the parsed pairs again into the existing map rather than
     * building a fresh one; keys are collection paths and values are artifact names.
     */
    public static Map<String, String> getPath2TypeMapping() throws Exception{
        Map<String, String> mapping = MappingHolder.wrappedMapping;
        initializeMapping(mapping);
        return mapping;
    }

    /**
     * Input file is xml configuration file. Only parts needed for migration are reused
     * and dumped to output file in proper format.
     * <p/>
     * Default document acl is loaded from /properties/platform/repository/defaultDocumentAcl
     * xpath.
     * <p/>
     * Collection (directory) path is associated with ResourceType acl criteria.
     * Mapping is used from collectionMapping.xml file.
     * <p/>
     * Only Resource Type is determined from directory path (Collection).
     * Other parts are simply copied.
     */
    public static void main(String[] args) throws Exception {
        String inputFile = null;
        String outputFile = null;
        // A flag takes the next argument as its value only if one follows, so a trailing -i or -o
        // is ignored, and a repeated flag keeps its last value. Example:
        // {"-i","in.xml","-o","out.xml"} sets both names, and advancing i skips each value.
        for (int i = 0; i < args.length; i++) {
            String arg = args[i];
            if ("-i".equals(arg) && i < args.length - 1) {
                inputFile = args[++i];
            }
            if ("-o".equals(arg) && i < args.length - 1) {
                outputFile = args[++i];
            }
        }
        // error prints the help text and calls System.exit, so the code below never runs without
        // both file names.
        if (inputFile == null || outputFile == null) {
            error(null);
        }

        Map<String, String> mapping = getPath2TypeMapping();
        log.debug("Collection -> resource type: " + mapping);

        XPathFactory xPathFactory = XPathFactory.newInstance();
        XPath xPath = xPathFactory.newXPath();
        FileInputStream is = new FileInputStream(inputFile);

        // Evaluating as a string gives the text content of the first matching defaultDocumentAcl
        // element; the input stream is needed only for this, so it is closed right after.
        String defaultDocumentAcl = xPath.evaluate("/properties/platform/repository/defaultDocumentAcl", new InputSource(is));
        is.close();
        log.debug("Default document ACL: " + defaultDocumentAcl);

        // Passing null as the target makes the parser create a new document and return it.
        DefaultAcesDocument defaultAces = AclPropertyParser.parseAclBundle(defaultDocumentAcl, null, mapping);
        log.debug("Default ACEs: \n"+defaultAces);

        FileOutputStream fos = new FileOutputStream(outputFile);
        defaultAces.save(fos);
        fos.close();

    }

    private static void initializeMapping(final Map<String, String> mapping) throws Exception {
        Validate.notNull(mapping, "mapping");
        // Precondition: the resource must be on the classpath; if it is absent, error ends the
        // process before any parsing.
        InputStream inputStream = AclMigrationMain.class.getResourceAsStream("/collectionMapping.xml");
        if (inputStream == null) {
            error(new L10nSecurity("AclMigrationMain.NullInputStream", "/collectionMapping.xml"));
        }

        SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
        // Namespace awareness is required because processElement matches on the namespace URI;
        // without it, the parser would not report the URI and no element would match.
        saxParserFactory.setNamespaceAware(true);
        SAXParser saxParser = saxParserFactory.newSAXParser();
        saxParser.parse(inputStream, new DefaultHandler() {


            // The three flags record whether the parser is inside an artifactMapping and, within
            // it, inside its artifactName or artifactDefaultCollection child.
            boolean inMapping = false;
            public boolean inArtifactName = false;

            public boolean inCollection = false;

            public String artifactName = null;
            public String collection = null;


            @Override
            public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
                processElement(uri, localName, true);
            }

            @Override
            public void endElement(String uri, String localName, String qName) throws SAXException {
                // This check runs before processElement clears the flag for the closing tag. At an
                // artifactMapping end tag, inMapping is still true and the child flags were
                // cleared by their own end tags, so the collected collection -> artifact name pair
                // is stored and reset. At an artifactName or artifactDefaultCollection end tag,
                // that element's own flag is still set, so nothing is stored yet.
                if (!(inArtifactName || inCollection) && inMapping) {
                    mapping.put(collection, artifactName);

                    artifactName = null;
                    collection = null;
                }

                processElement(uri, localName, false);
            }

            private void processElement(String uri, String localName, boolean start) {
                // Elements in other namespaces are ignored, so same-named elements there never
                // change the state.
                if (!NS_ART.equals(uri)) {
                    return;
                }
                // start is true for an opening tag and false for a closing one, so each flag
                // mirrors whether the parser is currently inside that element; name and collection
                // only count inside a mapping.
                if (ELEMENT_ARTIFACT_MAPPING.equals(localName)) {
                    inMapping = start;
                } else if (inMapping && ELEMENT_ARTIFACT_NAME.equals(localName)) {
                    inArtifactName = start;
                } else if (inMapping && ELEMENT_ARTIFACT_DEFAULT_COLLECTION.equals(localName)) {
                    inCollection = start;
                }
            }


            @Override
            public void characters(char[] ch, int start, int length) throws SAXException {
                // Text is stored as received, without trimming. The parser may deliver it in
                // several chunks, so each call appends to the value.
                if (inArtifactName) {
                    artifactName = (artifactName == null ? "" : artifactName) + new String(ch, start, length);
                } else if (inCollection) {
                    collection = (collection == null ? "" : collection) + new String(ch, start, length);
                }
            }
        });
    }

    /**
     * A null argument prints only the help message; the process then exits with status -1, so no
     * caller continues after this call.
     */
    private static void error(L10nSecurity l10nSecurity) {
        if (l10nSecurity != null) {
            System.err.println(l10nSecurity);
        }
        System.err.println(new L10nSecurity("AclMigrationMain.HELP"));
        System.exit(-1);
    }
}
