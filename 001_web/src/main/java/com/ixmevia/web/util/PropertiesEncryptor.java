package com.ixmevia.web.util;

import com.ixmevia.interactions.foundation.security.cert.CertificateFactory;
import com.ixmevia.interactions.foundation.security.cert.CertificateSet;
import com.ixmevia.interactions.foundation.security.cert.IEncryptCertificateProvider;
import com.ixmevia.interactions.foundation.security.core.CryptoFactory;
import com.ixmevia.interactions.foundation.security.core.EnvelopeVersion;
import com.ixmevia.interactions.foundation.security.core.IDecryptor;
import com.ixmevia.interactions.foundation.security.core.IEncryptor;
import com.ixmevia.interactions.foundation.security.r4.Envelope;
import com.ixmevia.interactions.foundation.text.StringUtil;
import com.ixmevia.interactions.foundation.utility.EncodingUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.util.Assert;

/**
 * Plain text properties with convenient encryption method when storing new encrypted values.
 */
public class PropertiesEncryptor {
  /**
   * Marks stored values as encrypted; values without it are returned unchanged by decryptValue, so
   * plain and encrypted values can sit in the same Properties.
   */
  private static final String PREFIX = "_-_encryptedValue_-_";

  private final Properties properties;

  /**
   * Create encryptor for given properties.
   * 
   * @param properties
   *          properties
   */
  public PropertiesEncryptor(final Properties properties) {
    Assert.notNull(properties);
    this.properties = properties;
  }

  /**
   * Set new encrypted property.
   * 
   * @param key
   *          key
   * @param value
   *          value in clear text
   */
  public void setPropertyEncrypted(final String key, final String value) {
    properties.setProperty(key, encryptValue(value));
  }

  /**
   * Property exists?
   * 
   * @param key
   *          key
   * @return true if exists
   */
  public boolean hasProperty(final String key) {
    return properties.containsKey(key);
  }

  /**
   * Set (NOT encrypted) property value.
   * 
   * @param key
   *          key
   * @param value
   *          value
   */
  public void setProperty(final String key, final String value) {
    properties.setProperty(key, value);
  }

  /**
   * Get (encrypted) property. This method will automatically decrypt if the value has been stored by setPropertyEncrypted.
   * 
   * @param key
   *          key
   * @return value
   */
  public String getProperty(final String key) {
    // Values are decrypted on every read, and a new decryptor is built each time.
    return decryptValue(properties.getProperty(key));
  }

  /**
   * Get (encrypted) property.
   * 
   * @param key
   *          key
   * @param defaultValue
   *          default value to return if unavailable
   * @return property value or default
   */
  public String getProperty(final String key, final String defaultValue) {
    // The default value also goes through decryption, so an encrypted default is returned
    // decrypted.
    return decryptValue(properties.getProperty(key, defaultValue));
  }

  /**
   * Get all properties available
   * 
   * @return properties including encrypted.
   */
  public Properties getProperties() {
    return properties;
  }

  /**
   * Get properties which names start with prefix.
   * 
   * @param prefix
   *          name prefix
   * @return properties items with prefix
   */
  public Properties getProperties(final String prefix) {
    final Properties result = new Properties();
    // Keys are cast to String, so a non-String key put directly into the Properties throws
    // ClassCastException.
    for (Object r : properties.keySet()) {
      final String name = (String) r;
      if (name.startsWith(prefix)) {
        // The copied values are decrypted, so the result holds clear text, unlike getProperties().
        result.setProperty(name, getProperty(name));
      }
    }
    return result;
  }

  /**
   * Decrypted encrypted value. Method can be used as well directly for given values.
   * 
   * @param value
   *          value that is maybe encrypted
   * @return decrypted value or same value
   */
  public static String decryptValue(final String value) {
    if (value == null) {
      return value;
    }
    if (!value.startsWith(PREFIX)) {
      // no special encryption
      return value;
    }

    final IDecryptor decryptor = new CryptoFactory(EnvelopeVersion.R4_2_1, CERTS).createDecryptor();
    // Only the text after the prefix forms the envelope; the prefix length is stripped first.
    final Envelope envelope = new Envelope(EncodingUtil.encodeUTF8String(value.substring(PREFIX.length())));
    decryptor.decrypt(envelope);

    final String decryptedValue = envelope.getPayloadAsString();
    return decryptedValue;
  }

  /**
   * Encrypt a value. Also used internally for storing properties.
   * 
   * @param value
   *          clear text
   * @return encrypted text
   */
  public static String encryptValue(final String value) {
    // Null and empty values are stored as they are, without the prefix, and read back unchanged.
    if (StringUtil.isEmpty(value)) {
      return value;
    }

    final IEncryptor encryptor = new CryptoFactory(EnvelopeVersion.R4_2_1, CERTS).createEncryptor();

    final Envelope envelope = new Envelope(EncodingUtil.encodeUTF8String(value));
    encryptor.encrypt(envelope);

    final String encodedPropertyValue = envelope.getPayloadAsString();
    // The prefix is prepended so decryptValue can tell this value was encrypted.
    return PREFIX + encodedPropertyValue;
  }

  // Base64 encoded key material used for encrypting and decrypting property values.
  private static final CertificateSet CERTS = CertificateFactory.createWriteSet(new IEncryptCertificateProvider() {
    
    public InputStream getPublicKeyAsStream() throws IOException {
      final String pub = "MIIBuDCCASwGByqGSM44BAEwggEfAoGBAP1/U4EddRIpUt9KnC7s5Of2EbdSPO9EAMMeP4C2USZpRV1AIlH7WT2NWPq/xfW6MPbLm1Vs14E7gB00b/JmYLdrmVClpJ+f6AR7ECLCT7up1/63xhv4O1fnxqimFQ8E+4P208UewwI1VBNaFpEy9nXzrith1yrv8iIDGZ3RSAHHAhUAl2BQjxUjC8yykrmCouuEC/BYHPUCgYEA9+GghdabPd7LvKtcNrhXuXmUr7v6OuqC+VdMCz0HgmdRWVeOutRZT+ZxBxCBgLRJFnEj6EwoFhO3zwkyjMim4TwWeotUfI0o4KOuHiuzpnWRbqN/C/ohNWLx+2J6ASQ7zKTxvqhRkImog9/hWuWfBpKLZl6Ae1UlZAFMO/7PSSoDgYUAAoGBAO6yz51D+w1QY+7bEeL59NatwGORO4br1PCVRz4HmCtw+lcLCsgU/T7zxQHbP/QxZOljQmAaGrRkKi15bxQ66aODtHSyjlRpTuSoFFLLLvN8O4Cax0b/tX+5WzzmxbLV4zVA0AXO/jhd2lXLTmzOoprxuHgYZ4BUtX+hezge5Vwk";
      return new ByteArrayInputStream(EncodingUtil.decodeBase64String(pub));
    }
    
    public InputStream getSecretKeyAsStream() throws IOException {
      final String sec = "SECRET_KEY_BASE64_PLACEHOLDER";
      return new ByteArrayInputStream(EncodingUtil.decodeBase64String(sec));
    }
    
    public InputStream getPrivateKeyAsStream() throws IOException {
      final String priv = "PRIVATE_KEY_BASE64_PLACEHOLDER";
      return new ByteArrayInputStream(EncodingUtil.decodeBase64String(priv));
    }
  });

}
