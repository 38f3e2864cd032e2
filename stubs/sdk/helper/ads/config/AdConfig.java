// Stand-in for the ads SDK's key configuration: the setters only keep the values; nothing reads them.
package sdk.helper.ads.config;

public class AdConfig {

    public static String primaryKey, primaryValue, secondaryKey, secondaryValue;
    public static String primaryShortKey, primaryShortValue, secondaryShortKey, secondaryShortValue;
    public static String optionalKey, optionalValue, spareKey, spareValue, backupKey, backupValue;
    public static String reserveKey;

    public static void setPrimaryKey(String value) {
        primaryKey = value;
    }

    public static void setPrimaryValue(String value) {
        primaryValue = value;
    }

    public static void setSecondaryKey(String value) {
        secondaryKey = value;
    }

    public static void setSecondaryValue(String value) {
        secondaryValue = value;
    }

    public static void setPrimaryShortKey(String value) {
        primaryShortKey = value;
    }

    public static void setPrimaryShortValue(String value) {
        primaryShortValue = value;
    }

    public static void setSecondaryShortKey(String value) {
        secondaryShortKey = value;
    }

    public static void setSecondaryShortValue(String value) {
        secondaryShortValue = value;
    }

    public static void setOptionalKey(String value) {
        optionalKey = value;
    }

    public static void setOptionalValue(String value) {
        optionalValue = value;
    }

    public static void setSpareKey(String value) {
        spareKey = value;
    }

    public static void setSpareValue(String value) {
        spareValue = value;
    }

    public static void setBackupKey(String value) {
        backupKey = value;
    }

    public static void setBackupValue(String value) {
        backupValue = value;
    }

    public static void setReserveKey(String value) {
        reserveKey = value;
    }
}
