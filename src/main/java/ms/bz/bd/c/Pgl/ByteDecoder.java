package ms.bz.bd.c.Pgl;

/**
 * The module's second step of hiding names (applied to what Dispatcher gives). It decodes nothing: the hidden text
 * stays hidden, and this hands back the bytes of the text it is given.
 */
public final class ByteDecoder {
    private ByteDecoder() {
    }

    public static byte[] decode(String text) { return text.getBytes(); }
}
