package app.model.data.bundle;

/** An order as the pay service describes it: its key, owner, label, title and detail. */
public class OrderInfo {
    public String key;
    public String owner;
    public String label;
    public String title;
    public String detail;

    public String getKey() {
        return key;
    }

    public String getOwner() {
        return owner;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }
}
