/*
 * Reads a device id from two sources in turn: ReflectiveIdReader first, then ProviderStringReader
 * when the first returns null.
 */
package ms.bz.bd.c.Pgl;

import android.content.Context;

/** The device id: from the reflective id source, else from the content provider. */
public final class IdProviderFactory {
    private final ReflectiveIdReader reflectiveReader;
    private final ProviderStringReader providerReader;

    private IdProviderFactory(Context context) {
        reflectiveReader = new ReflectiveIdReader(context);
        providerReader = new ProviderStringReader(context);
    }

    public static IdProviderFactory get(Context context) {
        return new IdProviderFactory(context);
    }

    public String readId() {
        String id = reflectiveReader.fetchId();
        // Only null falls through to the provider; an empty string from the reflective reader is
        // returned as it is.
        return id != null ? id : providerReader.queryValue();
    }
}
