package com.hp.systinet.security.role.ei;

import com.hp.systinet.security.role.RoleAssignment;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Converts role assignments to and from their XML form.
 */
public interface RoleAssignmentSerializer {

    /**
     * Writes the assignments as XML. The stream is not closed.
     */
    void serialize(List<RoleAssignment> roleAssignments, OutputStream outputStream);

    /**
     * Reads assignments from XML.
     */
    List<RoleAssignment> deserialize(InputStream inputStream);
}
