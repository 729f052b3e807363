/*
 * Stand-in for the solveLin tools library (org.solvelin.tools): only the conversion VCSGis calls.
 */
package org.solvelin.tools.dataTypes;

import java.sql.Timestamp;
import java.util.Date;

public class DataTypeUtils {

    /**
     * Reads "yyyy-mm-dd hh:mm:ss[.f...]" as a java.sql.Timestamp. Null or any other text gives
     * defaultValue.
     */
    public static Date toTimestamp(String value, Date defaultValue) {
        try {
            return Timestamp.valueOf(value.trim());
        } catch (IllegalArgumentException | NullPointerException ex) {
            return defaultValue;
        }
    }
}
