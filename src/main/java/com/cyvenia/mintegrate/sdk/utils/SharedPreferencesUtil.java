/*
 * Persists the SDK's settings, reader details and the current app-switch transaction in one
 * private SharedPreferences file named after the app's package name. init has to run first: it
 * puts that file name in keyPrefix and builds the key names, and until then those fields are null.
 * Each private get and save helper opens the same file. Saves go through commit, so every write is
 * synchronous and a multi-field save is several separate commits. Getters return fixed defaults
 * for missing keys, and a few methods take caller-supplied keys instead of the built ones.
 */
package com.cyvenia.mintegrate.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvenia.mintegrate.core.responses.SubmitPaymentResponse;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

public class SharedPreferencesUtil {

    /**
     * Serves as the preferences file name and as the prefix of most keys; init sets it.
     */
    private static String keyPrefix;
    private static String pinKey;
    private static String signatureStatusKey;
    private static String pinEnableKey;
    private static String readerSerialKey;
    private static String readerTypeKey;
    private static String readerDeviceInfoKey;
    private static String appSwitchPidKey;

    private static String transactionRequestIdKey;
    private static String transactionStatusKey;
    private static String transactionDateKey;
    private static String transactionAmountKey;
    private static String transactionAccountTypeKey;

    public static String mPackageNameKey;
    public static String mOperationKey;
    public static String mReturnUrlKey;
    public static String mExternalRefIdKey;
    public static String mUserNameKey;
    public static String mTerminalSettingsFileName;
    public static String mTerminalSettingsFileVersion;

    private static String transactionSurchargeAmountKey;

    private static String logTag = "SharedPreferencesUtil";

    /**
     * Value written by defaultMaxChipRetryCountAllow. It equals the default
     * getMaxChipRetryCountAllow returns when nothing is stored, so in both cases the count reads
     * as 0.
     */
    private static final int DEFAULT_INT_VALUE = 0;

    private static String maxChipRetryCountKey;
    /**
     * Default for getSignatureStatus when the key is missing; isSignatureStatusKeyFound separates
     * a stored true from this default.
     */
    private static final Boolean signatureStatusDefault = true;

    public static final String DEVICE_INFO_TMS_DEVICE_SERIAL = "serialnumber";
    public static final String DEVICE_INFO_TMS_SIGNATURE = "signature";
    public static final String DEVICE_INFO_TMS_DATE = "date";

    private static int getIntPref( String key, Context context, final int defValue ) {
        SharedPreferences sharedPrefs = context.getSharedPreferences( keyPrefix, Context.MODE_PRIVATE );
        return sharedPrefs.getInt( key, defValue );
    }

    /**
     * A missing value comes back as "[]", so getDeviceInfo parses an empty array instead of
     * failing.
     */
    private static String getStringPrefOrEmptyArray( String key, Context context ) {
        SharedPreferences sharedPrefs = context.getSharedPreferences( keyPrefix, Context.MODE_PRIVATE );
        return sharedPrefs.getString( key, "[]" );
    }

    private static String getStringPref( String key, Context context, final String defValue ) {
        SharedPreferences sharedPrefs = context.getSharedPreferences( keyPrefix, Context.MODE_PRIVATE );
        return sharedPrefs.getString( key, defValue );
    }

    /**
     * commit writes synchronously to storage before returning, and the other save helpers below
     * work the same way.
     */
    private static void saveIntPref( String key, int val, Context context ) {
        SharedPreferences sp = context.getSharedPreferences( keyPrefix, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt( key, val );
        editor.commit();
    }

    private static void saveStringPref( String key, String val, Context context ) {
        SharedPreferences sp = context.getSharedPreferences( keyPrefix, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.putString( key, val );
        editor.commit();
    }

    /**
     * Stores the array as its JSON text, which getDeviceInfo parses back.
     */
    private static void saveJsonArrayPref( String key, JSONArray val, Context context ) {
        SharedPreferences sp = context.getSharedPreferences( keyPrefix, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.putString( key, val.toString() );
        editor.commit();
    }

    private static void saveBooleanPref( String key, boolean val, Context context ) {
        SharedPreferences sp = context.getSharedPreferences( keyPrefix, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean( key, val );
        editor.commit();
    }

    private static boolean getBooleanPref( String key, Context context, boolean defValue ) {
        SharedPreferences sp = context.getSharedPreferences( keyPrefix, Context.MODE_PRIVATE );
        return sp.getBoolean( key, defValue );
    }

    /**
     * Reports whether the key has been saved at all, whatever its value.
     */
    private static boolean hasPref( String key, Context context ) {
        SharedPreferences sp = context.getSharedPreferences( keyPrefix, Context.MODE_PRIVATE );
        return sp.contains( key );
    }

    /**
     * Removes one key by its full name; a key that is not stored leaves the file's contents
     * unchanged.
     */
    public static void clearSharedPreferences( String key, Context context ) {
        SharedPreferences sp = context.getSharedPreferences( keyPrefix, Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = sp.edit();
        editor.remove( key );
        editor.commit();
    }

    /**
     * Removes the eleven app-switch and transaction keys, each in its own commit. The user name,
     * PIN, reader and settings values stay stored.
     */
    public static void clearTransactionDetails( Context context ) {
        clearSharedPreferences( mExternalRefIdKey, context );
        clearSharedPreferences( mPackageNameKey, context );
        clearSharedPreferences( mOperationKey, context );
        clearSharedPreferences( mReturnUrlKey, context );
        clearSharedPreferences( transactionStatusKey, context );
        clearSharedPreferences( transactionDateKey, context );
        clearSharedPreferences( transactionAmountKey, context );
        clearSharedPreferences( transactionRequestIdKey, context );
        clearSharedPreferences( appSwitchPidKey, context );
        clearSharedPreferences( transactionAccountTypeKey, context );
        clearSharedPreferences( transactionSurchargeAmountKey, context );
    }

    public static void defaultMaxChipRetryCountAllow( Context context ) {

        saveMaxChipRetryCountAllow( DEFAULT_INT_VALUE, context );
    }

    public static String getAppSwitchAppPID( Context context ) {

        return getStringPref( appSwitchPidKey, context, "" );
    }

    public static String getAppSwitchUserName( Context context ) {

        return getStringPref( mUserNameKey, context, "" );
    }

    /**
     * The device name itself is the key, with no prefix, so it shares the file with the built
     * keys; an unknown device gives "".
     */
    public static String getCachedSignatureHashValue( String deviceName, Context context ) {

        return getStringPref( deviceName, context, "" );
    }

    /**
     * Returns an empty array when nothing is stored, and null after printing the stack trace when
     * the stored text is not a JSON array.
     */
    public static JSONArray getDeviceInfo( Context context ) {

        JSONArray result = null;
        String val = getStringPrefOrEmptyArray( readerDeviceInfoKey, context );

        try {
            result = new JSONArray( val );
        } catch ( JSONException e ) {
            e.printStackTrace();
        }

        return result;
    }

    public static String getExternalRefId( Context context ) {

        return getStringPref( mExternalRefIdKey, context, "" );
    }

    /**
     * Both a missing key and the value from defaultMaxChipRetryCountAllow read as 0.
     */
    public static int getMaxChipRetryCountAllow( Context context ) {

        return getIntPref( maxChipRetryCountKey, context, 0 );
    }

    public static String getOperation( Context context ) {

        return getStringPref( mOperationKey, context, "" );
    }

    public static String getPackageName( Context context ) {

        return getStringPref( mPackageNameKey, context, "" );
    }

    public static String getPin( Context context ) {

        return getStringPref( pinKey, context, "" );
    }

    /**
     * Reads true until savePinEnable stores false.
     */
    public static boolean getPinEnable( Context context ) {

        return getBooleanPref( pinEnableKey, context, true );
    }

    public static String getReaderType( Context context ) {

        return getStringPref( readerTypeKey, context, "" );
    }

    public static String getReturnUrl( Context context ) {

        return getStringPref( mReturnUrlKey, context, "" );
    }

    public static String getSerialNumber( Context context ) {

        return getStringPref( readerSerialKey, context, "" );
    }

    public static boolean getSignatureStatus( Context context ) {

        return getBooleanPref( signatureStatusKey, context, signatureStatusDefault );
    }

    /**
     * Reads the string under dateKey plus "-date" as milliseconds. A missing or zero value gives
     * the current time: saving 5000 and reading it back gives Date(5000), while an unsaved key
     * gives now. A stored value that is not a whole number makes Long.valueOf throw
     * NumberFormatException.
     */
    public static Date getTMSUpdateDate( String dateKey, Context context ) {

        Long savedTime = Long.valueOf( getStringPref( dateKey + "-date", context, "0" ) );
        Long lastUpdateTime = savedTime == 0 ? System.currentTimeMillis() : savedTime;

        return new Date( lastUpdateTime );
    }

    public static String getTerminalSettingsFileName( Context context ) {
        return getStringPref( mTerminalSettingsFileName, context, "" );
    }

    public static String getTerminalSettingsFileVersion( Context context ) {
        return getStringPref( mTerminalSettingsFileVersion, context, "" );
    }

    /**
     * Reads "CREDIT" when no transaction has been saved or after clearTransactionDetails.
     */
    public static String getTransactionAccountType( Context context ) {

        return getStringPref( transactionAccountTypeKey, context, "CREDIT" );
    }

    public static String getTransactionAmount( Context context ) {

        return getStringPref( transactionAmountKey, context, "" );
    }

    public static String getTransactionDate( Context context ) {

        return getStringPref( transactionDateKey, context, "" );
    }

    public static String getTransactionRequestId( Context context ) {

        return getStringPref( transactionRequestIdKey, context, "" );
    }

    public static String getTransactionStatus( Context context ) {

        return getStringPref( transactionStatusKey, context, "" );
    }

    public static String getTransactionSurchargeAmount( Context context ) {

        // Defaults to "0" rather than "", so a missing surcharge reads as zero.
        return getStringPref( transactionSurchargeAmountKey, context, "0" );
    }

    /**
     * True only while a non-empty package name is stored; savePackageName sets it and
     * clearTransactionDetails removes it.
     */
    public static boolean hasContents( Context context ) {

        return getPackageName( context ).length() > 0;
    }

    /**
     * Sets the file name and the key names the other methods use; before it runs they are null.
     */
    public static void init( Context context ) {

        keyPrefix = context.getPackageName();
        pinKey = keyPrefix + ".pin";
        mPackageNameKey = keyPrefix + ".packagename";
        mExternalRefIdKey = keyPrefix + ".externalRefId";
        signatureStatusKey = keyPrefix + ".signatureStatus";
        mUserNameKey = keyPrefix + ".appswitchusername";
        mReturnUrlKey = keyPrefix + ".returnurl";
        mOperationKey = keyPrefix + ".operation";
        transactionAmountKey = keyPrefix + ".transactionAmount";
        transactionDateKey = keyPrefix + ".transactionDate";
        transactionRequestIdKey = keyPrefix + ".transactionRequestId";
        transactionStatusKey = keyPrefix + ".transactionStatus";
        transactionAccountTypeKey = keyPrefix + ".transactionAccountType";
        transactionSurchargeAmountKey = keyPrefix + ".transactionSurchargeAmount";
        maxChipRetryCountKey = keyPrefix + ".mMaxChipRetryCountAllow";
        pinEnableKey = keyPrefix + ".mPinEnableKey";
        readerTypeKey = keyPrefix + ".mReaderDeviceKey";
        readerSerialKey = keyPrefix + ".mReaderSerialKey";
        readerDeviceInfoKey = keyPrefix + ".mReaderDeviceInfo";
        appSwitchPidKey = keyPrefix + ".mAppSwitchAppsPid";
        // Unlike the other keys, these two get no package-name prefix, so they are the bare
        // strings ".terminalSettingsFileName" and ".terminalSettingsFileVersion".
        mTerminalSettingsFileName = ".terminalSettingsFileName";
        mTerminalSettingsFileVersion = ".terminalSettingsFileVersion";
    }

    /**
     * Tells a saved signature status apart from the default getSignatureStatus falls back to.
     */
    public static boolean isSignatureStatusKeyFound( Context context ) {

        return hasPref( signatureStatusKey, context );
    }

    /**
     * Writes seven stored values through Logger.info, each read by its own getter, so a missing
     * value shows as that getter's default.
     */
    public static void log( Context context ) {

        Logger.info( logTag, "PackageName: " + getPackageName( context ) );
        Logger.info( logTag, "externalId: " + getExternalRefId( context ) );
        Logger.info( logTag, "Operation: " + getOperation( context ) );
        Logger.info( logTag, "Transaction Amount: " + getTransactionAmount( context ) );
        Logger.info( logTag, "Transaction Date: " + getTransactionDate( context ) );
        Logger.info( logTag, "Transaction Request Id: " + getTransactionRequestId( context ) );
        Logger.info( logTag, "Transaction Status: " + getTransactionStatus( context ) );
    }

    public static void putDeviceInfo( JSONArray val, Context context ) {

        // Replaces any previously stored array as a whole.
        saveJsonArrayPref( readerDeviceInfoKey, val, context );
    }

    public static void saveAppSwitchAppPID( String val, Context context ) {
        saveStringPref( appSwitchPidKey, val, context );
    }

    /**
     * Saves six fields in order, one commit each. The status and account type are converted with
     * toString, so a null there throws NullPointerException after the earlier fields are already
     * stored.
     */
    public static void saveAppSwitchTranDetails( SubmitPaymentResponse respData, Context context ) {
        saveStringPref( transactionAmountKey, respData.getTransactionAmount(), context );
        saveStringPref( transactionDateKey, respData.getTransactionDate(), context );
        saveStringPref( transactionRequestIdKey, respData.getTransactionRequestID(), context );
        saveStringPref( transactionStatusKey, respData.getTransactionStatus().toString(), context );
        saveStringPref( transactionAccountTypeKey, respData.getAccountType().toString(), context );
        saveStringPref( transactionSurchargeAmountKey, respData.getSurchargeAmount(), context );
    }

    public static void saveAppSwitchUserName( String val, Context context ) {
        saveStringPref( mUserNameKey, val, context );
    }

    public static void saveCachedSignatureHashValue( String deviceName, String val, Context context ) {
        // The key is the device name exactly as given, matching getCachedSignatureHashValue.
        saveStringPref( deviceName, val, context );
    }

    public static void saveExternalRefId( String val, Context context ) {
        saveStringPref( mExternalRefIdKey, val, context );
    }

    public static void saveMaxChipRetryCountAllow( int maxChipRetryCountAllow, Context context ) {
        saveIntPref( maxChipRetryCountKey, maxChipRetryCountAllow, context );
    }

    public static void saveOperation( String val, Context context ) {
        saveStringPref( mOperationKey, val, context );
    }

    public static void savePackageName( String val, Context context ) {
        saveStringPref( mPackageNameKey, val, context );
    }

    public static void savePin( String val, Context context ) {
        saveStringPref( pinKey, val, context );
    }

    public static void savePinEnable( boolean pinEnable, Context context ) {
        saveBooleanPref( pinEnableKey, pinEnable, context );
    }

    public static void saveReaderType( String readerType, Context context ) {
        saveStringPref( readerTypeKey, readerType, context );
    }

    public static void saveReturnUrl( String val, Context context ) {
        saveStringPref( mReturnUrlKey, val, context );
    }

    public static void saveSerialNumber( String val, Context context ) {
        saveStringPref( readerSerialKey, val, context );
    }

    public static void saveSignatureStatus( boolean signatureStatus, Context context ) {
        saveBooleanPref( signatureStatusKey, signatureStatus, context );
    }

    /**
     * Stores the milliseconds as decimal text under dateKey plus "-date", the form
     * getTMSUpdateDate parses; saving 0 makes later reads return the current time.
     */
    public static void saveTMSUpdateDate( String dateKey, long lastUpdateTime, Context context ) {

        String val = String.valueOf( lastUpdateTime );
        saveStringPref( dateKey + "-date", val, context );
    }

    /**
     * Takes the context before the value, unlike the other save methods.
     */
    public static void saveTerminalSettingsFileName( Context context, String val ) {
        saveStringPref( mTerminalSettingsFileName, val, context );
    }

    public static void saveTerminalSettingsFileVersion( Context context, String val ) {
        saveStringPref( mTerminalSettingsFileVersion, val, context );
    }
}
