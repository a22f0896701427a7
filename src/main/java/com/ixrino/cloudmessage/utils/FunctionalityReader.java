/*
 * Reads feature settings by name from two sources: public static fields of the app's generated
 * constants class, found by reflection on the package name plus ".Functionality", and overrides
 * stored in AppPreference. Boolean reads and one int read use the stored preference when present
 * and the class field as the default. Other int reads use preferences only, while string and class
 * reads use the field only. The setDynamicCloudConfig overloads write preferences, which changes
 * later boolean and int reads but never string or class reads. Any reflection failure is reported
 * to DebugHelper and the getter returns false, 0, "" or null.
 */
package com.ixrino.cloudmessage.utils;

import com.ixrino.cloudmessage.MessageApplication;
import com.ixrino.cloudmessage.base.AppPreference;

import java.util.List;

public final class FunctionalityReader {

    /**
     * Appended to the runtime package name, for example "com.example.app" becomes
     * "com.example.app.Functionality", so the class must sit at the top level of the app package.
     */
    private static final String CONSTANT_FILE_NAME = ".Functionality";

    private static FunctionalityReader functionalityReader;

    private String packageName;

    /**
     * Uses the running application's package, so flavors with different application ids look in
     * different classes.
     */
    private FunctionalityReader() {
        packageName = MessageApplication.getMessageApplicationContext().getPackageName();
    }

    /**
     * Created lazily on first use; later calls reuse the same package name.
     */
    public static FunctionalityReader getInstance() {
        if (functionalityReader == null) {
            functionalityReader = new FunctionalityReader();
        }
        return functionalityReader;
    }

    public boolean getConstantBooleanValue(String constantName) {
        return getConstantBooleanValue(CONSTANT_FILE_NAME, constantName);
    }


    public String getConstantStringValue(String constantName) {
        return getConstantStringValue(CONSTANT_FILE_NAME, constantName);
    }

    public int getConstantIntValue(String constantName) {
        return getConstantIntValue(CONSTANT_FILE_NAME, constantName);
    }

    /**
     * configNumber is the fallback both when nothing is stored and when the stored value is 0.
     */
    public int getConstantIntValue(String constantName, int configNumber) {
        return getConstantIntValueWithDefaultValue(CONSTANT_FILE_NAME, constantName, configNumber);
    }

    public int getConstantIntValueFromLocal(String constantName) {
        return getConstantIntValueFromLocal(CONSTANT_FILE_NAME, constantName);
    }

    private int getConstantIntValueFromLocal(String filePath, String constantName) {
        int res = 0;
        try {
            // The class field supplies the default that the preference falls back to; the argument
            // to getInt is ignored because the field is static. If reflection fails, the
            // preference is never read and 0 is returned.
            res = AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), constantName, Class.forName(this.packageName + filePath).getField(constantName).getInt(0));
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | ClassNotFoundException e) {
            DebugHelper.trackException(e);
        }
        return res;
    }

    private int getConstantIntValue(String filePath, String constantName) {
        int res = 0;
        try {
            // Reads only the stored preference, so the constants class has no effect on this path.
            res = AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), constantName);
        } catch (IllegalArgumentException e) {
            DebugHelper.trackException(e);
        }
        return res;
    }

    private int getConstantIntValueWithDefaultValue(String filePath, String constantName, int number) {
        int res = 0;
        try {
            res = AppPreference.getInstance().getInt(MessageApplication.getMessageApplicationContext(), constantName, number);
        } catch (IllegalArgumentException e) {
            DebugHelper.trackException(e);
        }
        // A stored 0 cannot be told apart from "unset"; for example, stored 0 with number 25
        // returns 25, and stored 7 returns 7.
        if (res == 0) res = number;
        return res;
    }

    private boolean getConstantBooleanValue(String filePath, String constantName) {
        boolean res = false;
        try {
            // A stored boolean wins over the class field; a missing class or field returns false
            // even if a preference is stored.
            res = AppPreference.getInstance().getBoolean(MessageApplication.getMessageApplicationContext(), constantName, Class.forName(this.packageName + filePath).getField(constantName).getBoolean(false));
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | ClassNotFoundException e) {
            DebugHelper.trackException(e);
        }
        return res;
    }

    private String getConstantStringValue(String filePath, String constantName) {
        String res = "";
        try {
            // Returns the field value directly; a non-String field would throw ClassCastException,
            // which is not among the caught exceptions.
            res = (String) Class.forName(this.packageName + filePath).getField(constantName).get("");
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | ClassNotFoundException e) {
            DebugHelper.trackException(e);
        }
        return res;
    }

    /**
     * Stored under the same key the getters use, so a later getConstantBooleanValue returns this
     * value over the class default.
     */
    public void setDynamicCloudConfig(String constantName, boolean value) {
        AppPreference.getInstance().putBoolean(MessageApplication.getMessageApplicationContext(), constantName, value);
    }

    public void setDynamicCloudConfig(String constantName, int value) {
        AppPreference.getInstance().putInt(MessageApplication.getMessageApplicationContext(), constantName, value);
    }

    /**
     * None of the getters here read lists back; this only stores the value under the key.
     */
    public void setDynamicCloudConfig(String constantName, List<String> value) {
        AppPreference.getInstance().putList(MessageApplication.getMessageApplicationContext(), constantName, value);
    }

    /*
     * Returns Class which contains ClassName defined in constants
     */
    @SuppressWarnings("rawtypes")
    public Class getConstantClassValue(String constantName) {
        return getConstantClassValue(CONSTANT_FILE_NAME, constantName);
    }

    @SuppressWarnings("rawtypes")
    private Class getConstantClassValue(String filePath, String constantName) {
        Class res = null;
        try {
            // The field must hold a Class object; null is returned when it is missing or
            // inaccessible.
            res = (Class) Class.forName(this.packageName + filePath).getField(constantName).get(null);
        } catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | ClassNotFoundException e) {
            DebugHelper.trackException(e);
        }
        return res;
    }
}
