/*
 * Declares two enums: the slot order of an instance's property array, and the selectable character
 * sets with their stored names.
 */
package com.telvirel.areka.util.model;

/**
 * Connection information of a database instance. DbProperties must keep the order of the
 * Developer's copy, because both index the same String[] of an instance.
 */
public interface IConnInfo {

    /**
     * ModelManager writes these names as file keys, so renaming a constant leaves stored values
     * unread, and reordering shifts the array slots.
     */
    public enum DbProperties {
        ADDRESS, PORT, DBTYPE, DBNAME, USERID, PASSWORD, LANGUAGE, DRIVERLOCATION
    };

    /**
     * Character sets an instance can be asked to talk in. The first one is the default; the
     * name goes into the LANGUAGE property.
     */
    public enum NlsType {
        UTF8("UTF8"),
        US7ASCII("US7ASCII"),
        KSC5601("KSC5601"),
        MS949("MS949"),
        SHIFTJIS("SHIFTJIS"),
        GB231280("GB231280"),
        BIG5("BIG5");

        /**
         * Equals the constant's own name for every value as written.
         */
        private String mNlsName;

        private NlsType(String aNlsName) {
            mNlsName = aNlsName;
        }

        public String getNlsName() {
            return mNlsName;
        }
    }
}
