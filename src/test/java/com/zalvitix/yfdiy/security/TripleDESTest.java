package com.zalvitix.yfdiy.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The stored password is real 3DES with the class's fixed key/IV: stable and decryptable. */
@RunWith(RobolectricTestRunner.class)
public class TripleDESTest {

    @Test
    public void encryptsStablyAndDecryptsBack() throws Exception {
        String enc = TripleDES.encryptIfNotEmptyStr("secret123");
        assertNotEquals("secret123", enc);
        assertEquals(enc, TripleDES.encryptIfNotEmptyStr("secret123"));
        Cipher c = Cipher.getInstance(TripleDES.TRANSFORMATION);
        c.init(Cipher.DECRYPT_MODE,
                SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(TripleDES.KEY.getBytes(StandardCharsets.UTF_8))),
                new IvParameterSpec(TripleDES.IV.getBytes(StandardCharsets.UTF_8)));
        assertEquals("secret123", new String(c.doFinal(Base64.decode(enc, Base64.NO_WRAP)), StandardCharsets.UTF_8));
        assertEquals("", TripleDES.encryptIfNotEmptyStr(""));
    }
}
