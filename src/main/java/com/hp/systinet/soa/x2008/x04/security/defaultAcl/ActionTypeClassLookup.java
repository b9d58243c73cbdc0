package com.hp.systinet.soa.x2008.x04.security.defaultAcl;

class ActionTypeClassLookup {

    static Class actionTypeClass; 

    /**
     * @param className String

     * @exception NoClassDefFoundError If ClassNotFoundException thrown 

     * @return The requested Class 
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch( ClassNotFoundException cnfe) {
            throw (NoClassDefFoundError) (new NoClassDefFoundError()).initCause(cnfe);
        }
    }
}
