/*
 * Encrypts and decrypts strings with a key pair held in a java.security.KeyStore and passes
 * ciphertext around as Base64 text. Both public methods load the store, call ensureKeyPair to
 * create the pair when its alias is missing, then encrypt with the public key of the stored
 * certificate or decrypt with the stored private key. Key creation depends on the Android version:
 * KeyPairGeneratorSpec for API 18 to 22, a reflection-built parameter object for API 23 and later,
 * and nothing below API 18. Both entry points are synchronized on the class, so one call's
 * check-and-create of the pair cannot interleave with another call through these methods.
 */
package com.xiaomi.onetrack.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

import app.shield.strings.crypto.codec.StringDecoder;
import app.crypto.StringDecryptor;

public class KeyStoreCipher {

    /**
     * Always ends up as an empty string: createEmptyString builds it from zero bytes and falls
     * back to "" if the charset lookup fails.
     */
    public static final String EMPTY = createEmptyString();
    private static final String FIRST_TEXT = StringDecryptor.decryptString(new byte[]{}, 56);
    private static final String SECOND_TEXT = StringDecryptor.decryptString(new byte[]{}, 46);
    private static final String THIRD_TEXT = StringDecryptor.decryptString(new byte[]{}, 201);
    private static final String FOURTH_TEXT = StringDecoder.decodeString(new byte[]{}, 180);

    public static synchronized String encryptWithKeyStore(Context context, String str) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecryptor.decryptString(new byte[]{}, 27));
        KeyStore keyStore = KeyStore.getInstance(StringDecryptor.decryptString(new byte[]{}, 117));
        // A KeyStore must be loaded before containsAlias or getCertificate can be used; passing
        // null loads it without an input stream or password.
        keyStore.load(null);
        // Errors during key creation are logged inside ensureKeyPair and never reach here, so a
        // pair that could not be created shows up as a null certificate below.
        ensureKeyPair(context, keyStore);
        Certificate certificate = keyStore.getCertificate(StringDecryptor.decryptString(new byte[]{}, 226));
        if (certificate == null) {
            // Null tells the caller that no certificate exists under this alias, for example when
            // ensureKeyPair created nothing.
            return null;
        }
        cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
        // The plaintext bytes use the charset named by the decoded string, and the output uses
        // Base64.DEFAULT, which inserts line breaks; decryptWithKeyStore decodes with the same
        // flag.
        return Base64.encodeToString(cipher.doFinal(str.getBytes(StringDecoder.decodeString(new byte[]{}, 232))), Base64.DEFAULT);
    }

    public static synchronized String decryptWithKeyStore(Context context, String str) throws Exception {
        Cipher cipher = Cipher.getInstance(StringDecryptor.decryptString(new byte[]{}, 224));
        KeyStore keyStore = KeyStore.getInstance(StringDecryptor.decryptString(new byte[]{}, 47));
        keyStore.load(null);
        ensureKeyPair(context, keyStore);
        // The private key is fetched with a null password; unlike encryption there is no null
        // check, so any exception from getKey, init or doFinal propagates to the caller.
        cipher.init(Cipher.DECRYPT_MODE, (PrivateKey) keyStore.getKey(StringDecoder.decodeString(new byte[]{}, 151), null));
        // The decrypted bytes are turned back into text using the charset from the decoded string.
        return new String(cipher.doFinal(Base64.decode(str, Base64.DEFAULT)), StringDecryptor.decryptString(new byte[]{}, 17));
    }

    private static String createEmptyString() {
        String str = "";
        try {
            return new String(new byte[0], StringDecoder.decodeString(new byte[]{}, 162));
        } catch (Exception e) {
            Logger2.logError(StringDecryptor.decryptString(new byte[]{}, 210), e.getMessage());
            return str;
        }
    }

    private static void ensureKeyPair(Context context, KeyStore keyStore) {
        try {
            // A pair is only created when the alias is absent, so an existing pair is reused by
            // later calls.
            if (!keyStore.containsAlias(StringDecryptor.decryptString(new byte[]{}, 206))) {
                int i = Build.VERSION.SDK_INT;
                // Below API 18 no pair is created at all.
                if (i >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    if (i < Build.VERSION_CODES.M) {
                        generateKeyPairWithSpec(context);
                    } else {
                        // API 23 and later build the parameters by reflection instead of through
                        // KeyPairGeneratorSpec.
                        generateKeyPairReflective();
                    }
                }
            }
        } catch (Throwable e) {
            // Catching Throwable also stops reflective errors and LinkageError from escaping; the
            // failure is only logged.
            Logger2.logError(StringDecryptor.decryptString(new byte[]{}, 79), StringDecoder.decodeString(new byte[]{}, 47), e);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void generateKeyPairWithSpec(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The certificate validity runs from the current time to the same moment one year later.
        end.add(Calendar.YEAR, 1);
        // The builder sets the alias, the certificate subject, serial number 1337 and the validity
        // dates; this builder needs the Context.
        KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context).setAlias(StringDecryptor.decryptString(new byte[]{}, 46)).setSubject(new X500Principal(StringDecoder.decodeString(new byte[]{}, 3))).setSerialNumber(BigInteger.valueOf(1337)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
        KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder.decodeString(new byte[]{}, 127), StringDecoder.decodeString(new byte[]{}, 192));
        generator.initialize(spec);
        // The returned KeyPair is discarded; callers read the pair back through the KeyStore by
        // alias.
        generator.generateKeyPair();
    }

    // Builds the key pair parameters through reflection and generates the key pair.
    private static void generateKeyPairReflective() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, InvocationTargetException, InstantiationException, NoSuchMethodException, InvalidAlgorithmParameterException, NoSuchProviderException, NoSuchAlgorithmException, LinkageError {
        // Each class, constructor, field and method is looked up by a decoded name, so a missing
        // one throws a reflective exception that ensureKeyPair catches.
        Class builderClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 176));
        if (builderClass != null) {
            Constructor constructor = builderClass.getConstructor(new Class[]{String.class, Integer.TYPE});
            Class<?> constantsClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 151));
            int i = constantsClass.getDeclaredField(StringDecryptor.decryptString(new byte[]{}, 52)).getInt(null);
            int i2 = constantsClass.getDeclaredField(StringDecoder.decodeString(new byte[]{}, 76)).getInt(null);
            // The builder's constructor takes a string and an int whose bits are the two constants
            // read above, combined with bitwise OR.
            Object builder = constructor.newInstance(new Object[]{StringDecoder.decodeString(new byte[]{}, 74), Integer.valueOf(i | i2)});
            Method method = builderClass.getMethod(StringDecoder.decodeString(new byte[]{}, 21), new Class[]{String[].class});
            // Two string constants from the same class are passed together as one String[]
            // argument to the method found above.
            String[] values = new String[2];
            values[0] = (String) constantsClass.getDeclaredField(StringDecryptor.decryptString(new byte[]{}, 157)).get(null);
            values[1] = (String) constantsClass.getDeclaredField(StringDecoder.decodeString(new byte[]{}, 231)).get(null);
            method.invoke(builder, new Object[]{values});
            // A second builder method that takes String[] receives a single constant.
            builderClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 36), new Class[]{String[].class}).invoke(builder, new Object[]{new String[]{(String) constantsClass.getDeclaredField(StringDecryptor.decryptString(new byte[]{}, 80)).get(null)}});
            // The no-argument builder method returns the finished parameter object, which is later
            // passed as an AlgorithmParameterSpec.
            Object spec = builderClass.getMethod(StringDecoder.decodeString(new byte[]{}, 126), new Class[0]).invoke(builder, new Object[0]);
            Class generatorClass = Class.forName(StringDecoder.decodeString(new byte[]{}, 215));
            if (generatorClass != null) {
                // A static factory taking two strings returns the KeyPairGenerator, which is then
                // initialized through a reflected method taking AlgorithmParameterSpec.
                KeyPairGenerator keyPairGenerator = (KeyPairGenerator) generatorClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 29), new Class[]{String.class, String.class}).invoke(null, new Object[]{StringDecryptor.decryptString(new byte[]{}, 213), StringDecryptor.decryptString(new byte[]{}, 248)});
                generatorClass.getMethod(StringDecryptor.decryptString(new byte[]{}, 74), new Class[]{AlgorithmParameterSpec.class}).invoke(keyPairGenerator, new Object[]{spec});
                // As in the other path, the pair is not returned here and is read back through the
                // KeyStore by alias.
                keyPairGenerator.generateKeyPair();
            }
        }
    }
}
