package app.model.data.bundle;

/** A result: its count (0 or 2 for success) and its name. */
public class NamedCount {
    public int count;
    public String name;
}
