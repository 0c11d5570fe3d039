/*
 * Exposes one conversion from a byte array and an integer to a String, through several static
 * names callable from Java; each routes through Base64 decoding and StringDecoder3.
 */
package app.crypto

object StringDecoder {

    // Base64-decodes the input, then decrypts it with the given key
    @JvmStatic
    fun decryptString(src: ByteArray, i:Int): String {
        return StringDecoder3.instance(Base64Codec.decode(src, 0), i);
    }

    /**
     * This and every alias below pass both arguments unchanged to decryptString, so all of them
     * return identical results for the same input.
     */
    @JvmStatic
    fun decode(src: ByteArray, i: Int): String = decryptString(src, i)

    @JvmStatic
    fun decodeString(src: ByteArray, i: Int): String = decryptString(src, i)

    @JvmStatic
    fun getString(src: ByteArray, i: Int): String = decryptString(src, i)

    @JvmStatic
    fun instance(src: ByteArray, i: Int): String = decryptString(src, i)

}
