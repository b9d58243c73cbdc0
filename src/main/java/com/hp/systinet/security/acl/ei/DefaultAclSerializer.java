package com.hp.systinet.security.acl.ei;

import com.hp.systinet.security.acl.DefaultAce;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Defines a common interface for serializing and deserializing a list of default ACEs.
 * It could be used as an API for implementing the export/import functionality.
 * 
 */
public interface DefaultAclSerializer {

    /**
     * Serialize a list of default ACEs into an external serialized form
     * @param defaultAcesList Default ACEs to serialize
     * @param outputStream Stream where the serialized data is to be placed
     * @throws IOException
     */
    public void serializeToStream(List<DefaultAce> defaultAcesList, OutputStream outputStream)
            throws IOException;

    /**
     * Parse InputStream containing external serialized form of default ACEs. ACEs that violate
     * some restrictions are ignored.
     * @param inputStream Stream from where the serialized data is to be read
     * @return List of deserialized default ACEs
     * @throws IOException
     */
    public List<DefaultAce> deserializeFromStream(InputStream inputStream) throws IOException;
}
