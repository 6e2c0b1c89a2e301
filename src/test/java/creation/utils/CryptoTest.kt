package creation.utils

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Hashing, encoding and crypto (MD5, SHA, MessageDigest, Base64, DES/3DES, Guid, Utils). */
@RunWith(RobolectricTestRunner::class)
class CryptoTest {
    private val abc = "abc".toByteArray()
    private val key = "k1y2k3y4".toByteArray()
    private val key3 = "0123456789abcdefABCDEFGH".toByteArray()
    private val iv = "iv_iv_iv".toByteArray()

    @Test
    fun utilsHashesEncodesAndEncrypts() {
        // The known digests of "abc"; any change in hex formatting shows here first.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Utils.toMD5String(abc))
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Utils.toSHA1String(abc))
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Utils.toSHA256String(abc))
        assertTrue(Utils.toSHA512String(abc).startsWith("ddaf35a193617aba"))
        assertEquals(listOf(16, 20, 32, 64), listOf(Utils.toMD5ByteArray(abc), Utils.toSHA1ByteArray(abc),
            Utils.toSHA256ByteArray(abc), Utils.toSHA512ByteArray(abc)).map { it.size })
        // The encoded string ends with a line break, and decoding accepts input without one.
        assertEquals("YWJj\n", Utils.base64Encode(abc))
        assertArrayEquals(abc, Utils.base64Decode("YWJj"))
        val data = "ten bytes!".toByteArray()
        val des = Utils.desEncrypt(data, key, iv)!!
        // Ten bytes pad up to the next 8-byte block: 16.
        assertEquals(16, des.size)
        assertArrayEquals(data, Utils.desDecrypt(des, key, iv))
        val des3 = Utils.desTripleEncrypt(data, key3, iv)!!
        assertArrayEquals(data, Utils.desTripleDecrypt(des3, key3, iv))
        // 32 lowercase hex characters, different on each call.
        assertTrue(Utils.newGuid().matches(Regex("[0-9a-f]{32}")))
        assertNotEquals(Utils.newGuid(), Utils.newGuid())
    }

    @Test
    fun digestEdgeCases() {
        // bytes below 0x10 keep their leading zero; an unknown algorithm gives nothing
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5.toMD5String(ByteArray(0)))
        // An unknown algorithm gives an empty array or an empty string, never an exception.
        assertEquals(0, MessageDigest.toByteArray("NO-SUCH", abc).size)
        assertEquals("", MessageDigest.toString("NO-SUCH", abc))
        // Input that is not valid Base64 gives null.
        assertNull(Base64.base64Decode("Y*=="))
        assertEquals("", Base64.base64Encode(ByteArray(0)))
    }

    @Test
    fun desFailures() {
        val enc = DES.encrypt(abc, key, iv, DES.DESPKCS5)!!
        // wrong key, wrong IV, truncated data, bad key length, short IV, unknown mode
        assertNull(DES.decrypt(enc, "other_ky".toByteArray(), iv, DES.DESPKCS5))
        // Decrypting with the wrong IV may return null or garbage; either way the input does not
        // come back.
        assertNotEquals(String(abc), DES.decrypt(enc, key, "iv_iv_ix".toByteArray(), DES.DESPKCS5)?.let { String(it) })
        // Five bytes is not a whole 8-byte block.
        assertNull(DES.decrypt(enc.copyOf(5), key, iv, DES.DESPKCS5))
        // A DES key needs 8 bytes; "short" has 5.
        assertNull(DES.encrypt(abc, "short".toByteArray(), iv, DES.DESPKCS5))
        assertNull(DES.encrypt(abc, key, "iv".toByteArray(), DES.DESPKCS5))
        assertNull(DES.encrypt(abc, key, iv, "AES/CBC/PKCS5Padding"))
        // 3DES with the DES key's ciphertext does not give the input back; empty input pads to one block
        assertNull(DES.decrypt(enc, key3, iv, DES.DESedePKCS5))
        val empty = DES.encrypt(ByteArray(0), key3, iv, DES.DESedePKCS5)!!
        // PKCS5 pads empty input to one full 8-byte block, and decrypting strips it back to 0
        // bytes.
        assertEquals(8, empty.size)
        assertEquals(0, DES.decrypt(empty, key3, iv, DES.DESedePKCS5)!!.size)
        // an IV longer than 8 bytes is cut to its first 8
        assertArrayEquals(enc, DES.encrypt(abc, key, "iv_iv_iv_extra".toByteArray(), DES.DESPKCS5))
    }
}
