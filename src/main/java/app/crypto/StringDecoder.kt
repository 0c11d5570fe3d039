package app.crypto

/**
 * JvmStatic lets Java callers skip the INSTANCE field when calling decryptString.
 */
object StringDecoder {

    // Base64-decodes the input, then decrypts it with the given key
    @JvmStatic
    fun decryptString(src: ByteArray, i:Int): String {
        return StringDecoder3.instance(Base64Codec.decode(src, 0), i);
    }

}
